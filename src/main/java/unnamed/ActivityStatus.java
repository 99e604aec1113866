/*
 * Immutable flag telling whether an Activity exists, fixed at construction and read through
 * getActivityExist.
 */
package unnamed;

/**
 * Description:
 *      Activity是否存在标记
 */
public class ActivityStatus {
    private boolean activityExist;
    public ActivityStatus(boolean mActivityExist){
        this.activityExist = mActivityExist;
    }

    public boolean getActivityExist(){
        return activityExist;
    }
}
