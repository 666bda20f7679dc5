/*
 * Builds a row of up to capacity equally spaced cells, each made of two triangles, and shows a
 * chosen run of glyphs in it. The constructor writes every cell's positions once, stepping right
 * by cell width plus spacing. setDigits then only rewrites texture coordinates from the image's
 * per-glyph data and sets how many cells are drawn, so nothing shows until it is called.
 */
package com.elmetro.hfvns.game.label;

import com.game.core.game.graphics.Drawable;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.game.core.game.texture.mesh.ColorCursor;
import com.game.core.game.texture.mesh.VertexBatch;
import com.game.core.game.texture.mesh.VertexWriter;
import com.game.core.game.util.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

public class GlyphRow extends Drawable{
	
	public int capacity = 0;
	public int size     = 0;
	protected float cellWidth   = 0;
	protected float cellHeight  = 0;
	public float spacing = 0;
	protected Glyphs font = DefaultGlyphs.DEFAULT;
	
	public GlyphRow (ImageInfo image, float space, int maxLength) {
		float w = (image.width / image.columns);
		float h = (image.height / image.rows);
		
		this.capacity = maxLength;
		this.spacing = space;
		
		imageInfo = image;
		
		mode = GL10.GL_TRIANGLES;
		// Each cell takes 48 bytes of texture coordinates and 72 bytes of positions, which is six
		// vertices of three floats each.
		texCoords = BufferUtil.allocate(12 * 4 * maxLength);
		vertices = BufferUtil.allocate(12 * 6 * maxLength);
		
		width = w;
		height = h;
		
		this.cellWidth = w;
		this.cellHeight = h;
		
		vertexCount = 0;
		
		final ColorCursor cursor = VertexWriter.colorCursor;
		cursor.clear();
		
		VertexBatch batch = VertexWriter.batch;
		final float step = this.cellWidth + spacing;
		for(int i = 0, len = capacity; i < len; i++) {
			batch.clear();
			
			float cw = this.cellWidth, ch = this.cellHeight;
			
			// One cell, written out as two triangles
			batch.addVertex(0, ch, cursor);
			batch.addVertex(0, 0, cursor);
			batch.addVertex(cw, ch, cursor);
			batch.addVertex(cw, 0, cursor);
			batch.copyAsTriangles(vertices);
			
			cursor.advance(step);
		}
		
		vertices.position(0);
	}
	
	// Copies the texture coordinates of the given glyphs and resizes the row to show them
	public final void setDigits(int[] glyphs, int start, int size) {
		texCoords.position(0);
		final int end = start + size;
		for(int i = start; i<end; i++) {
			texCoords.put(imageInfo.vertexData, glyphs[i] * 12 * 4, 12 * 4);
		}
		
		
		texCoords.position(0);
		
		width = widthOf(size);
		this.vertexCount = size * 6;
		// Width changes with the glyph count, so the transform is rebuilt around the current
		// anchor.
		this.updateTransform(anchorX, anchorY);
	}
	
	/**
	 * Counts the cells plus the gaps between them; for example, cell width 10 and spacing -2 over
	 * 3 cells gives 3 × 8 + 2 = 26.
	 */
	public final float widthOf (int count) {
		return count * (cellWidth + spacing) - spacing;
	}
	
}
