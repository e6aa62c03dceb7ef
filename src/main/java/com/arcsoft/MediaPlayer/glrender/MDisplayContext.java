/*
 * Keeps the output rectangle and render target for one display and, once an EGL backend is built,
 * caches its display, config, current surface and context. newInstance validates the holder;
 * createEGL builds the backend and records whether OpenGL is usable; resume forwards to the
 * backend and refreshes the cache.
 */
package com.arcsoft.MediaPlayer.glrender;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

public final class MDisplayContext {
	
	private MRect mFrameOutputRect;
	private Object mHolderOrSurface;

	private Object mEglDpy;
	private Object mEglCfg;
	private Object mEglSur;
	private Object mEglCtx;
	private boolean bUseOpenGL;
	
	private MOpenGL mOpenGL;
	
	@SuppressLint("NewApi")
	public static MDisplayContext newInstance(MRect rect, Object holder) {
		
		MDisplayContext display = null;
		// A null rect yields null without touching the holder.
		if (rect == null) display = null;
		else {
			// Throws ClassCastException if holder is not a SurfaceHolder.
			SurfaceHolder holderEx = (SurfaceHolder)holder;
			if (!holderEx.getSurface().isValid()) {
				throw new RuntimeException("SurfaceHolder is invalid!!!");
			}
			display = new MDisplayContext();
			display.mFrameOutputRect = rect;
			// From API 18 the Surface is stored, otherwise the SurfaceHolder, matching MOpenGL's
			// version split; the pre-18 backend rejects anything but a SurfaceHolder.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				display.mHolderOrSurface = holderEx.getSurface();
			}else
			{
				display.mHolderOrSurface = holder;
			}
			
			display.bUseOpenGL = false;
		}
		return display;
	}
	
	public int getWidth()
	{		
		// For left 10 and right 650 this gives 640; no rect gives 0.
		return (mFrameOutputRect==null)?0:(mFrameOutputRect.right-mFrameOutputRect.left);
	}
	
	public int getHeight()
	{
		return (mFrameOutputRect==null)?0:(mFrameOutputRect.bottom-mFrameOutputRect.top);
	}
	
	public boolean isUseOpenGL()
	{
		return bUseOpenGL;
	}
	
	private MDisplayContext() {
		
	}
	
	private int createEGL(Object obj) {
		int result = 0;
		
		boolean bInitGl = false;
		// Init runs only when no backend is held, and the result is 0 only if that init succeeded.
		if (mOpenGL == null) {
			mOpenGL = MOpenGL.getIntance();
			bInitGl = mOpenGL.initOpenGL(obj, null);
		}
		this.get4Components();
		if (!bInitGl) {
			Log.e("MDisplayContext", "createEgl MOpenGL initOpenGL failed");
			bUseOpenGL = false;
			result = -1;
		} else{
			bUseOpenGL = true;
		}
		
		return result;
	}
	
	private void destroyEGL() {
		
		if (mOpenGL != null) {
			mOpenGL.uninitOpenGL();
			mOpenGL = null;
		}
	}
	
	private void suspend() {
		if (mOpenGL != null) {
			mOpenGL.suspendOpenGL();
		}
	}

	private void resume(Object obj) {
		if (mOpenGL != null) {
			mOpenGL.resumeOpenGL(obj);
		}
		// Refreshes the cache so it points at the newly created surface.
		this.get4Components();
	}
	
	private void get4Components() {
		if (mOpenGL != null) {
			mEglCtx = mOpenGL.getContext();
			mEglDpy = mOpenGL.getDisplay();
			mEglSur = mOpenGL.getSurface();
			mEglCfg = mOpenGL.getConfig();
		}
	}
}
