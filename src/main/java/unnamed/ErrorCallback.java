/*
 * Callback whose failure also hands back the data, an error code and message.
 */
package unnamed;

public interface ErrorCallback<T> {

    void onSuccess(T t);

    void onFailure(T data, int errorCode, String errMsg);
}
