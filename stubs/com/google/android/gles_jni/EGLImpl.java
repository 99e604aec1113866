// Stand-in for the Android framework's binding to the device's EGL driver (part of the GPU driver, which no
// host JVM has). It offers one display with one config (RGBA 8888, 16-bit depth, OpenGL ES 2.0, window
// surfaces) and answers config queries against it. With no GPU to draw on it creates no context or surface:
// those calls fail with EGL_BAD_ALLOC, and so does every call that needs one.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_WINDOW_BIT = 4;

    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    /** The one config, as attribute and value pairs. */
    private static final int[] CONFIG_ATTRIBUTES = {EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8,
            EGL_ALPHA_SIZE, 8, EGL_DEPTH_SIZE, 16, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL_SURFACE_TYPE, EGL_WINDOW_BIT};

    private int error = EGL_SUCCESS;

    private static int configAttribute(int attribute) {
        for (int i = 0; i < CONFIG_ATTRIBUTES.length; i += 2) {
            if (CONFIG_ATTRIBUTES[i] == attribute) {
                return CONFIG_ATTRIBUTES[i + 1];
            }
        }
        return 0;
    }

    private boolean fail(int code) {
        error = code;
        return false;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        boolean matches = true;
        for (int i = 0; attrib_list != null && attrib_list[i] != EGL_NONE; i += 2) {
            int attribute = attrib_list[i];
            int wanted = attrib_list[i + 1];
            int have = configAttribute(attribute);
            if (attribute == EGL_RENDERABLE_TYPE || attribute == EGL_SURFACE_TYPE) {
                matches &= (have & wanted) == wanted;
            } else if (wanted != EGL_DONT_CARE) {
                matches &= have >= wanted;
            }
        }
        num_config[0] = matches ? 1 : 0;
        if (matches && configs != null && config_size > 0) {
            configs[0] = CONFIG;
        }
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        value[0] = configAttribute(attribute);
        return true;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object native_display) {
        return DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null) {
            major_minor[0] = 1;
            major_minor[1] = 4;
        }
        return true;
    }

    @Override
    public int eglGetError() {
        int code = error;
        error = EGL_SUCCESS;
        return code;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // releasing the current context always works; making one current needs a context, and none is made
        return context == EGL_NO_CONTEXT || fail(EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return fail(EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return fail(EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return name == EGL_VERSION ? "1.4" : "";
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
