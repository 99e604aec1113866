/*
 * Actions a lock screen view implements for unlocking, camera and password screens.
 */
package unnamed;

public interface LockScreenView
{
    void goBack();

    void prepareCamera();

    void showForget();

    void showPwdView();

    void takeCamera();

    void unlockScreen();
}
