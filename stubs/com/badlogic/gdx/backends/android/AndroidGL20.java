// Stand-in for the libGDX backend's JNI binding to the device's OpenGL ES driver (libgdx.so), which
// no host JVM has: init() binds nothing. The GL calls themselves are made only on the GL surface's
// thread once EGL has made a context for a surface; the EGL stand-in (gles_jni.EGLImpl) makes none.
package com.badlogic.gdx.backends.android;

public class AndroidGL20 {

    public static void init() {
    }
}
