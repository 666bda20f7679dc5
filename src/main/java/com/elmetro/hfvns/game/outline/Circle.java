/*
 * Builds a filled, untextured circle as a triangle fan around the origin and draws it with
 * texturing switched off.
 */
package com.elmetro.hfvns.game.outline;

import android.util.FloatMath;

import com.game.core.game.graphics.Drawable;
import com.game.core.game.texture.mesh.VertexWriter;
import com.game.core.game.util.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

public final class Circle extends Drawable {
	protected float radius;
	
	protected Circle () {
		
	}
	
	private Circle (float radius) {
		this.radius = radius;
		
		width = height = 2 * radius;
		halfWidth = halfHeight = radius;
		
		// The fan has one centre vertex, 60 rim vertices, and a repeat of the first rim vertex to
		// close it.
		vertexCount = 62;
		mode = GL10.GL_TRIANGLE_FAN;
		vertices = BufferUtil.allocate(12 * vertexCount);
		
		VertexWriter.writeVertex(vertices, 0, 0);
		
		float angle = 5156.62f;
		final int count = vertexCount - 2;
		for(int i = 0; i < count; i++) {
			final float x = FloatMath.cos(angle) * radius;
			final float y = FloatMath.sin(angle) * radius;
			
			VertexWriter.writeVertex(vertices, x, y);
			
			// Sixty steps of 0.10471976 radians span one full turn, running clockwise as the angle
			// decreases.
			angle -= 0.10471976f;
		}
		
		// Close the fan on the first rim vertex
		final float x = FloatMath.cos(5156.62f) * radius;
		final float y = FloatMath.sin(5156.62f) * radius;
		
		VertexWriter.writeVertex(vertices, x, y);
		
		vertices.position(0);
	}
	
	public Circle (float radius, byte flag) {
		this(radius);
	}
	
	@Override
	public final void draw (GL10 gl) {
		// The fan has no texture coordinates, so texturing is off while it is drawn and turned
		// back on afterwards.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		
		gl.glPushMatrix();
		
		// Without scaling, the position and offset fold into a single translation.
		if(scaleX == 1.0f && scaleY == 1.0f) {
			gl.glTranslatef(posX + offsetX, posY + offsetY, 0.0f);
		} else {
			gl.glTranslatef(posX, posY, depth);
			gl.glScalef(scaleX, scaleY, 1);
			gl.glTranslatef(offsetX, offsetY, 0.0f);
		}
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		
		gl.glDrawArrays(mode, 0, vertexCount);
		
		gl.glPopMatrix();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
