/*
 * A width and height in pixels, fixed in the constructor and read only through the two getters.
 */
package com.solletor.game;

/**
 * A width and a height in pixels.
 */
public class RectSize {

	private int mWidth;
	private int mHeight;

	public RectSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
