// Stand-in for the libGDX backend's JNI binding to the device's OpenGL ES driver (libgdx.so), which
// no host JVM has: init() binds nothing. The GL calls themselves are made only on the GL surface's
// thread, which runs once the device gives the view a surface; this host never does.
package com.badlogic.gdx.backends.android;

public class AndroidGL20 {

    public static void init() {
    }
}
