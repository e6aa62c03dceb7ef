/*
 * EGL10-based backend, chosen below API 18. initOpenGL sets up the display, config, an ES 2
 * context and a window surface from a valid SurfaceHolder, then binds them; suspendOpenGL drops
 * only the window surface and resumeOpenGL builds a new one on the kept context. The handle
 * getters read named fields from the EGL objects' implementation classes by reflection.
 */
package com.arcsoft.MediaPlayer.glrender;

import android.opengl.EGL14;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MOpenGL10 extends MOpenGL {
	private static final String EGLDISPLAY = "com.google.android.gles_jni.EGLDisplayImpl";
    private static final String EGLCONTEXT = "com.google.android.gles_jni.EGLContextImpl";
    private static final String EGLSURFACE = "com.google.android.gles_jni.EGLSurfaceImpl";
    private static final String EGLCONFIG = "com.google.android.gles_jni.EGLConfigImpl";
    
    /**
     * Set only by initOpenGL; uninitOpenGL treats null as never initialized.
     */
    private EGL10 mEGL;
	
	MOpenGL10() {}
	
	@Override
	public boolean initOpenGL(Object holderOrSurface, int[] config) {
		boolean ret = true;
		if (holderOrSurface == null
				|| !(holderOrSurface instanceof SurfaceHolder)
				|| !((SurfaceHolder)holderOrSurface).getSurface().isValid()) {
			return false;
		}
		mEGL = (EGL10) EGLContext.getEGL();
		mDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] ver = new int[2];
		if (!mEGL.eglInitialize((EGLDisplay)mDisplay, ver)) {
			Log.e("MOpenGL10", "failed to eglInitialize");
			ret = false;
			return ret;
		}
		// A list holding only EGL_NONE sets no constraints, and only the first matching config is
		// kept.
		int[] configAttribs = {
				EGL10.EGL_NONE
		};
		EGLConfig[] configs = { null };
		int[] numConfig = new int[1];
		if (!mEGL.eglChooseConfig((EGLDisplay)mDisplay, 
								configAttribs, configs, 1, numConfig)) {
			Log.e("MOpenGL10", "failed to eglChooseConfig");
			ret = false;
			return ret;
		}
		mConfig = configs[0];
		// Requests an OpenGL ES 2 context that shares with no other context.
		int[] contextAttrs = {
				EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
				EGL10.EGL_NONE
		};
		mContext = mEGL.eglCreateContext((EGLDisplay)mDisplay, (EGLConfig)mConfig, 
										EGL10.EGL_NO_CONTEXT, contextAttrs);
		// Early returns leave whatever was already created in the fields, and uninitOpenGL
		// releases those.
		if (mContext == EGL10.EGL_NO_CONTEXT) {
			Log.e("MOpenGL10", "failed to create context");
			ret = false;
			return ret;
		}
		
		mSurface = createEGLSurface(holderOrSurface);
		
		if (mSurface == null) {
			Log.e("MOpenGL10", "failed to create egl surface");
			ret = false;
			return ret;
		}
		
		if (!makeEGLSurfaceCurrent(mSurface))	{
			Log.e("MOpenGL10", "failed to make current surface");
			ret = false;
			return ret;
		}
		
		mSuspend = false;
		return ret;
	}
	
	
	@Override
	public  void uninitOpenGL() {
		if (mEGL == null) {
			return;
		}
		
		// Unbinding first lets the surface and context be destroyed at once rather than deferred
		// while current.
		mEGL.eglMakeCurrent((EGLDisplay)mDisplay, 
				EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		if (mSurface != null) {
			destroyEGLSurface(mSurface);
			mSurface = null;
		}
		if (mContext != null) {
			mEGL.eglDestroyContext((EGLDisplay)mDisplay, (EGLContext)mContext);
			mContext = null;
		}
		mEGL.eglTerminate((EGLDisplay)mDisplay);
	}


	@Override
	public boolean suspendOpenGL() {
		if(mSuspend) {
			return false;
		}
		// Display and context stay alive, so resume only needs a new window surface.
		mEGL.eglMakeCurrent((EGLDisplay)mDisplay, 
				EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		// Clearing mCurSurf makes getSurface report null while suspended.
		mCurSurf = null;
		destroyEGLSurface(mSurface);
		mSurface = null;
		mSuspend = true;
		return true;
	}


	@Override
	public boolean resumeOpenGL(Object holderOrSurface) {
		// Acts only after a suspend; otherwise returns false and leaves the current surface alone.
		if (!mSuspend) return false;
		
		if (holderOrSurface == null
				|| !(holderOrSurface instanceof SurfaceHolder)
				|| !((SurfaceHolder)holderOrSurface).getSurface().isValid()) {
			return false;
		}
		
		mSurface = createEGLSurface(holderOrSurface);	
		makeEGLSurfaceCurrent(mSurface);
		mSuspend = false;
		return true;
	}


	@Override
	public Object createEGLSurface(Object holderOrSurface) {
		
		EGLSurface surface = null;
		if (holderOrSurface == null
				|| !(holderOrSurface instanceof SurfaceHolder)
				|| !((SurfaceHolder)holderOrSurface).getSurface().isValid()) {
			return null;
		}
		
		// EGL10 accepts the SurfaceHolder itself as the native window; EGL_NO_SURFACE is turned
		// into null so callers test only for null.
		surface = mEGL.eglCreateWindowSurface((EGLDisplay)mDisplay, 
				(EGLConfig)mConfig, holderOrSurface, null);
		if (surface == EGL10.EGL_NO_SURFACE) {
			surface = null;
		}
		return surface;
	}


	@Override
	public void destroyEGLSurface(Object EGLSurface) {
		mEGL.eglDestroySurface((EGLDisplay)mDisplay, (EGLSurface)EGLSurface);
	}


	@Override
	public boolean makeEGLSurfaceCurrent(Object EGLSurface) {
		// Recorded before eglMakeCurrent, so getSurface returns it whatever the call's result; the
		// surface is bound for both drawing and reading.
		mCurSurf = EGLSurface;
		return mEGL.eglMakeCurrent((EGLDisplay)mDisplay, (EGLSurface)EGLSurface, 
				(EGLSurface)EGLSurface, (EGLContext)mContext);
	}


	

	/**
	 * getFieldValue already catches, so this returns null on any failure, including a null class
	 * from findClass.
	 */
	private Object getObjectHandle(Class c,Object object,String name){
		Object ret = null;
		try{
			ret = this.getFieldValue(c, object, name);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public Object getDisplayHandle(Object EGLDisplay){
		// Reads the mEGLDisplay field through the implementation class; the other three getters
		// follow the same pattern for context, surface and config.
		Class c = this.findClass(EGLDISPLAY);
		return this.getObjectHandle(c, EGLDisplay, "mEGLDisplay");
	}
	@Override
	public Object getContextHandle(Object EGLContext){
		Class c = this.findClass(EGLCONTEXT);
		return this.getObjectHandle(c, EGLContext, "mEGLContext");
	}
	@Override
	public Object getSurfaceHandle(Object EGLSurface){
		Class c = this.findClass(EGLSURFACE);
		return this.getObjectHandle(c, EGLSurface, "mEGLSurface");
	}
	@Override
	public Object getConfigHandle(Object EGLConfig){
		Class c = this.findClass(EGLCONFIG);
		return this.getObjectHandle(c, EGLConfig, "mEGLConfig");
	}
	
}
