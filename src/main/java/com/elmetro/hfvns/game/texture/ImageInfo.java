package com.elmetro.hfvns.game.texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An image on an atlas page. Local space has its origin at the bottom left of the image, y up;
 * width and height are the image's full size. The pixels taken from the page may be a trimmed
 * part of it, placed from left to right and top to bottom by the edges.
 */
public class ImageInfo {
	public SourceImage source;
	public float width;
	public float height;
	/** Glyph grid of a strip image; each cell's texture coordinates are in vertexData. */
	public int columns;
	public int rows;
	/** Per cell: six vertices (two triangles, as VertexBatch.copyAsTriangles) of u,v floats. */
	public byte[] vertexData;
	protected float left, bottom, right, top;
	protected float u0, v0, u1, v1;

	public ImageInfo(SourceImage source, float width, float height) {
		this(source, 0, 0, width, height, 0, 0, width, height);
	}

	/**
	 * The pixels at x, y (from the page's top left) of size w, h, placed at offsetX, offsetY
	 * (from the top left) of an image of size fullWidth, fullHeight.
	 */
	protected ImageInfo(SourceImage source, float x, float y, float w, float h,
			float offsetX, float offsetY, float fullWidth, float fullHeight) {
		this.source = source;
		this.width = fullWidth;
		this.height = fullHeight;
		this.left = offsetX;
		this.right = offsetX + w;
		this.top = fullHeight - offsetY;
		this.bottom = this.top - h;
		this.u0 = x / source.width;
		this.v0 = y / source.height;
		this.u1 = (x + w) / source.width;
		this.v1 = (y + h) / source.height;
	}

	public final float getLeft() {
		return left;
	}

	public final float getTop() {
		return top;
	}

	public final float getRight() {
		return right;
	}

	public final float getBottom() {
		return bottom;
	}

	/** Texture u of a local x. */
	public final float toU(float x) {
		return u0 + (x - left) / (right - left) * (u1 - u0);
	}

	/** Texture v of a local y; the page's rows run top to bottom, local y bottom to top. */
	public final float toV(float y) {
		return v1 - (y - bottom) / (top - bottom) * (v1 - v0);
	}

	public final int getTextureId() {
		return source.textureId;
	}

	/**
	 * Splits the image into a grid of columns x rows glyph cells, numbered left to right, then
	 * top to bottom, and fills vertexData with each cell's texture coordinates.
	 */
	public final void setGrid(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		ByteBuffer data = ByteBuffer.allocate(columns * rows * 12 * 4).order(ByteOrder.nativeOrder());
		float cw = (right - left) / columns;
		float ch = (top - bottom) / rows;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < columns; col++) {
				float l = toU(left + col * cw);
				float r = toU(left + (col + 1) * cw);
				float t = toV(top - row * ch);
				float b = toV(top - (row + 1) * ch);
				// top left, bottom left, top right; top right, bottom left, bottom right
				data.putFloat(l).putFloat(t);
				data.putFloat(l).putFloat(b);
				data.putFloat(r).putFloat(t);
				data.putFloat(r).putFloat(t);
				data.putFloat(l).putFloat(b);
				data.putFloat(r).putFloat(b);
			}
		}
		this.vertexData = data.array();
	}
}
