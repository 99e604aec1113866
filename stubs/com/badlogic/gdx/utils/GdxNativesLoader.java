// Stand-in for libGDX's native loader (it loads the device library libgdx.so): where the host says that
// this JVM has no device library (system property gdx.natives.none=true), loading is passed by.
package com.badlogic.gdx.utils;

public class GdxNativesLoader {
    public static boolean disableNativesLoading = Boolean.getBoolean("gdx.natives.none");

    private static boolean nativesLoaded;

    public static synchronized void load() {
        if (nativesLoaded) {
            return;
        }
        nativesLoaded = true;
        if (disableNativesLoading) {
            return;
        }
        new SharedLibraryLoader().load("gdx");
    }
}
