/*
 * Immutable flag telling whether a Service exists, fixed at construction and read through
 * getServiceExist.
 */
package unnamed;

/**
 * Description:
 *      Service是否存在标记
 */
public class ServiceStatus {
    private boolean serviceExist;

    public ServiceStatus(boolean mServiceExist) {
        this.serviceExist = mServiceExist;
    }

    public boolean getServiceExist() {
        return serviceExist;
    }
}
