package galaxy.iphone.hd.wallpaper.live.screen.lock.view.screenlock;

/**
 * A boolean held by reference, so one view can read a flag that another view keeps changing
 * (the under panel tells its seek bars whether it is pulled up).
 */
public class MyBoolean {
    public boolean value;
}
