// Stand-in for the media player SDK's EGL14 backend (missing from the tree): MOpenGL10's steps on android.opengl.EGL14,
// for the Surface that MDisplayContext keeps from API 18 on.
package com.arcsoft.MediaPlayer.glrender;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLObjectHandle;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * initOpenGL takes the default display, the first config EGL offers, an OpenGL ES 2 context and a
 * window surface, then makes that surface current; it returns false at the first step that fails.
 * suspendOpenGL drops only the surface and keeps the context, so resumeOpenGL can attach a new
 * valid Surface. uninitOpenGL releases the surface and context and terminates the display. The
 * handle getters give native handles only for EGL14 objects.
 */
public class MOpenGL14 extends MOpenGL {

	MOpenGL14() {}

	private static boolean isValid(Object surface) {
		return surface instanceof Surface && ((Surface) surface).isValid();
	}

	@Override
	public boolean initOpenGL(Object holderOrSurface, int[] config) {
		if (!isValid(holderOrSurface)) return false;
		mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] ver = new int[2];
		if (!EGL14.eglInitialize((EGLDisplay) mDisplay, ver, 0, ver, 1)) {
			Log.e("MOpenGL14", "failed to eglInitialize");
			return false;
		}
		EGLConfig[] configs = { null };
		int[] numConfig = new int[1];
		if (!EGL14.eglChooseConfig((EGLDisplay) mDisplay, new int[] { EGL14.EGL_NONE }, 0, configs, 0, 1, numConfig, 0)) {
			Log.e("MOpenGL14", "failed to eglChooseConfig");
			return false;
		}
		mConfig = configs[0];
		int[] contextAttrs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		mContext = EGL14.eglCreateContext((EGLDisplay) mDisplay, (EGLConfig) mConfig, EGL14.EGL_NO_CONTEXT, contextAttrs, 0);
		if (mContext == null || EGL14.EGL_NO_CONTEXT.equals(mContext)) {
			Log.e("MOpenGL14", "failed to create context");
			return false;
		}
		mSurface = createEGLSurface(holderOrSurface);
		if (mSurface == null) {
			Log.e("MOpenGL14", "failed to create egl surface");
			return false;
		}
		if (!makeEGLSurfaceCurrent(mSurface)) {
			Log.e("MOpenGL14", "failed to make current surface");
			return false;
		}
		mSuspend = false;
		return true;
	}

	@Override
	public void uninitOpenGL() {
		EGLDisplay dpy = (EGLDisplay) mDisplay;
		EGL14.eglMakeCurrent(dpy, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		if (mSurface != null) {
			destroyEGLSurface(mSurface);
			mSurface = null;
		}
		if (mContext != null) {
			EGL14.eglDestroyContext(dpy, (EGLContext) mContext);
			mContext = null;
		}
		EGL14.eglTerminate(dpy);
	}

	@Override
	public boolean suspendOpenGL() {
		if (mSuspend) return false;
		EGL14.eglMakeCurrent((EGLDisplay) mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		mCurSurf = null;
		destroyEGLSurface(mSurface);
		mSurface = null;
		mSuspend = true;
		return true;
	}

	@Override
	public boolean resumeOpenGL(Object holderOrSurface) {
		if (!mSuspend || !isValid(holderOrSurface)) return false;
		mSurface = createEGLSurface(holderOrSurface);
		makeEGLSurfaceCurrent(mSurface);
		mSuspend = false;
		return true;
	}

	@Override
	public Object createEGLSurface(Object holderOrSurface) {
		if (!isValid(holderOrSurface)) return null;
		EGLSurface surface = EGL14.eglCreateWindowSurface((EGLDisplay) mDisplay, (EGLConfig) mConfig,
				holderOrSurface, new int[] { EGL14.EGL_NONE }, 0);
		return surface == null || EGL14.EGL_NO_SURFACE.equals(surface) ? null : surface;
	}

	@Override
	public void destroyEGLSurface(Object EGLSurface) {
		EGL14.eglDestroySurface((EGLDisplay) mDisplay, (EGLSurface) EGLSurface);
	}

	@Override
	public boolean makeEGLSurfaceCurrent(Object EGLSurface) {
		mCurSurf = EGLSurface;
		return EGL14.eglMakeCurrent((EGLDisplay) mDisplay, (EGLSurface) EGLSurface, (EGLSurface) EGLSurface, (EGLContext) mContext);
	}

	/** The native EGL handle of an EGL14 object, or null for anything else. */
	private static Object handle(Object eglObject) {
		if (!(eglObject instanceof EGLObjectHandle)) return null;
		return ((EGLObjectHandle) eglObject).getNativeHandle();
	}

	@Override
	public Object getDisplayHandle(Object EGLDisplay) { return handle(EGLDisplay); }

	@Override
	public Object getContextHandle(Object EGLContext) { return handle(EGLContext); }

	@Override
	public Object getSurfaceHandle(Object EGLSurface) { return handle(EGLSurface); }

	@Override
	public Object getConfigHandle(Object EGLConfig) { return handle(EGLConfig); }
}
