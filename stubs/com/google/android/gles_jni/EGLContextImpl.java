// Stand-in for the Android framework's EGL context handle, whose GL binding (GLImpl) is the device's OpenGL ES
// driver, which no host JVM has: it holds the handle and a GL with nothing behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return new GL() {
        };
    }
}
