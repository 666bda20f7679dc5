/*
 * Builds an untextured rectangle from the origin with one colour written to all four vertices, and
 * draws it with a per-vertex colour array. The colour is given either as a byte alpha over black
 * or as a packed int.
 */
package com.elmetro.hfvns.game.shape;

import com.game.core.game.graphics.Drawable;
import com.game.core.game.texture.mesh.VertexBatch;
import com.game.core.game.texture.mesh.VertexWriter;
import com.game.core.game.util.BufferUtil;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Quad extends Drawable {
	protected ByteBuffer	colors;
	
	private Quad (float width, float height) {
		vertices = BufferUtil.allocate(4 * 3 * 4);
		// Four vertices of RGBA floats take 64 bytes.
		colors   = BufferUtil.allocate(4 * 4 * 4);
		mode = GL10.GL_TRIANGLE_STRIP;
		vertexCount = 4;
		setSize(width, height);
	}
	
	public Quad (float w, float h, byte alpha) {
		this(w,h);
		// Masking makes the byte unsigned, so (byte)-1 gives 255 and an alpha of 1.0.
		setVertexColor(0f, 0f, 0f, (alpha & 0x000000FF)/255.0f);
	}
	
	public Quad (float w, float h, int color) {
		this(w,h);
		// The int is packed as alpha, red, green, blue from the top byte down; for example,
		// 0x80FF0000 gives red 1.0 and alpha 128/255 ≈ 0.5. The masks remove any sign extension
		// left by the shifts.
		int green = color>>8;
		int red = green>>8;
		setVertexColor(
			(red & 0x000000FF)/255.0f,
			(green & 0x000000FF)/255.0f,
			(color & 0x000000FF)/255.0f,
			((red>>8) & 0x000000FF)/255.0f
		);
	}
	
	public final void setSize (float w, float h) {
		width = w;
		height = h;
		
		VertexBatch b = VertexWriter.batch;
		b.clear();
		b.addRect(0, 0, width, height);
		b.copyVertices(vertices);
		vertices.position(0);
	}
	
	/**
	 * Sets the color of the <code>Quad</code>'s vertices.
	 * 
	 * @param r Red value between <code>0</code> and <code>1</code>.
	 * @param g Green value between <code>0</code> and <code>1</code>.
	 * @param b Blue value between <code>0</code> and <code>1</code>.
	 * @param a Alpha value between <code>0</code> and <code>1</code>.
	 */
	public final void setVertexColor (float r, float g, float b, float a) {
		for(int i=0; i<4; i++) {
			VertexWriter.writeColor(colors, r, g, b, a);
		}
		
		// Each write advances the position, so rewinding lets the next call overwrite the same
		// four slots.
		colors.position(0);
	}
	
	@Override
	public final void draw (GL10 gl) {
		// Texturing is off and the colour array on only for this draw; both are restored
		// afterwards.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glPushMatrix();
		
		if(scaleX == 1.0f && scaleY == 1.0f) {
			gl.glTranslatef(posX + offsetX, posY + offsetY, depth);
		} else {
			gl.glTranslatef(posX, posY, depth);
			gl.glScalef(scaleX, scaleY, 1);
			gl.glTranslatef(offsetX, offsetY, 0.0f);
		}
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
		
		gl.glDrawArrays(mode, 0, vertexCount);
		
		gl.glPopMatrix();
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
