/*
 * Returns the single SystemFingerprintHelper instance, typed as FingerprintAuthHelper, to callers
 * that pass the expected name string.
 */
package unnamed;

/**
 * 智能指纹 --- 指纹识别接口服务提供者
 */

public class FingerprintProvider {

    /**
     * Only this exact string, compared with equals, returns the instance; null or any other value
     * throws IllegalArgumentException.
     */
    final static String NAME_FINGERPRINT_AVTIVATE = "com.lionmobi.screenlocker.fingerprint_native";

    /**
     * 设置单例的FingerprintHandler实例
     */

    private final static SystemFingerprintHelper instance = SystemFingerprintHelper.SingletonHolder
            .getInstance();

    /**
     * 获取FingerprintManager
     */
    public static FingerprintAuthHelper getFingerprintManager(String manager){

        // 只有匹配的 name 才返回单例，否则抛出异常

        if (NAME_FINGERPRINT_AVTIVATE.equals(manager)){

            return instance;

        } else {
            throw new IllegalArgumentException(
                  "Arguments not equal. Cannot find the given name.");
        }

    }

}
