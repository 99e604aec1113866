/*
 * Immutable flag telling whether a Service exists, set by the constructor only.
 */
package unnamed;

/**
 * Service是否存在标记
 */
public class ServiceExistFlag {
    private boolean serviceExist = false;

    public ServiceExistFlag(boolean serviceExist){
        this.serviceExist = serviceExist;
    }
    public boolean getServiceExist(){
        return serviceExist;
    }
}
