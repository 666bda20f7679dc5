package com.game.core.game;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Tries the added colour/stencil sizes in the order they were added and takes the first one the
 * display offers.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private final ArrayList<int[]> configs = new ArrayList<int[]>();

	public final void addConfig(int red, int green, int blue, int stencil) {
		configs.add(new int[] { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green,
				EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_STENCIL_SIZE, stencil, EGL10.EGL_NONE });
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig[] found = new EGLConfig[1];
		int[] count = new int[1];
		for (int[] spec : configs) {
			if (egl.eglChooseConfig(display, spec, found, 1, count) && count[0] > 0)
				return found[0];
		}
		throw new IllegalArgumentException("No EGL config matches");
	}
}
