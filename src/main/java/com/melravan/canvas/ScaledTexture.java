/*
 * Texture loaded from a file that also carries a uniform scale, a drawing offset and a public
 * dirty flag for callers to use.
 */
package com.melravan.canvas;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/**
 * 带缩放的图片操作
 */
public final class ScaledTexture extends Texture {

	private float scaleX = 1.0f, scaleY = 1.0f;
	private float offsetX = 0.0f, offsetY = 0.0f;
	public boolean dirty = false;

	public ScaledTexture(FileHandle f) {
		super(f);
	}

	/**
	 * The texture width times the scale from setUniformScale. For example, a scale of 0.5 on a
	 * 200-pixel-wide texture gives 100.
	 */
	public final float getScaledWidth() {
		return getWidth() * scaleX;
	}

	public final float getScaledHeight() {
		return getHeight() * scaleX;
	}

	public final float getOffsetX() {
		return offsetX;
	}

	public final float getOffsetY() {
		return offsetY;
	}

	public final void setUniformScale(float s) {
		scaleX = scaleY = s;
	}

	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
}
