/*
 * Abstract EGL backend: getIntance picks MOpenGL14 on API 18 and up and MOpenGL10 below, and
 * subclasses fill the protected display, context, surface and config fields in initOpenGL. The
 * reflection helpers hand back null on any failure instead of throwing.
 */
package com.arcsoft.MediaPlayer.glrender;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class MOpenGL {

	protected Object mDisplay;
	protected Object mContext;
	protected Object mSurface;
	protected Object mConfig;
	
	/**
	 * Surface last passed to makeEGLSurfaceCurrent; getSurface returns this rather than mSurface,
	 * and MOpenGL10 clears it on suspend.
	 */
	protected Object mCurSurf;
	public Object getDisplay() {
		return mDisplay;
	}
	
	public Object getContext() {
		return mContext;
	}
	
	public Object getConfig() {
		return mConfig;
	}
	
	public Object getSurface() {
		return mCurSurf;
	}
	
	/**
	 * True between suspendOpenGL and resumeOpenGL; guards both against repeated calls.
	 */
	protected boolean mSuspend;
	
	public static MOpenGL getIntance() {
        int v = Build.VERSION.SDK_INT;
        MOpenGL ogl = null;
        if (v >= 18) {
        	ogl = new MOpenGL14();
        } else {
        	ogl = new MOpenGL10();
        }
        return ogl;
	}
	
	public MOpenGL() {}
	
	public abstract boolean initOpenGL(Object holderOrSurface, int[] config);
	public abstract void uninitOpenGL();
	public abstract boolean suspendOpenGL();
	public abstract boolean resumeOpenGL(Object holderOrSurface);
	public abstract Object createEGLSurface(Object holderOrSurface);
	public abstract void destroyEGLSurface(Object EGLSurface);
	public abstract boolean makeEGLSurfaceCurrent(Object EGLSurface);
	public abstract Object getDisplayHandle(Object EGLDisplay);
	public abstract Object getContextHandle(Object EGLContext);
	public abstract Object getSurfaceHandle(Object EGLSurface);
	public abstract Object getConfigHandle(Object EGLConfig);
	

	/**
	 * Returns null and prints the trace when the class is absent.
	 */
	protected Class findClass(String name) {
		Class c = null;
		try {
			c = Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}		
		return c;
	}

	
	protected Object getFieldValue(Class c, Object target, String name) {
		
		Object ret = null;
		try {
			// getField sees only public fields; a missing field or a null c ends in the catch and
			// returns null.
			Field f = c.getField(name);
			ret = f.get(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	protected Object getStaticFieldValue(Class c, String name) {
		
		Object ret = null;
		try {
			Field f = c.getField(name);
			ret = f.get(null);//null is required to get static field!
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	protected Method getStaticMethod(Class c,String name,Class... parameters){
		Method m = null;
		try {
			// Public methods only; a failed lookup yields null, which invokeStaticMethod treats as
			// a no-op.
			m = c.getMethod(name, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}
	
	protected Object invokeStaticMethod(Method m,Object... parameters){
		Object ret = null;
		if(m != null){
			try {
				// A null receiver means only static methods work; any exception is printed and
				// null returned, which looks the same as a null result.
				ret = m.invoke(null, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
