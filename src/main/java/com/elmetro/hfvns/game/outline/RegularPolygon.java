/*
 * Builds a regular polygon as a triangle fan in which every triangle is textured with the same
 * wedge of the image. The wedge's apex sits at the image's centre-bottom point and its base runs
 * across the image's top. The image's top edge sets the distance from the centre to the midpoint
 * of each side.
 */
package com.elmetro.hfvns.game.outline;

import android.util.FloatMath;

import com.game.core.game.graphics.Drawable;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.game.core.game.texture.mesh.VertexWriter;
import com.game.core.game.util.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

public final class RegularPolygon extends Drawable {
	private float radius;
	
	public RegularPolygon (ImageInfo texture, int noOfSides) {
		this.imageInfo = texture;
		
		// For 6 sides: rads ≈ 1.047, halfRads ≈ 0.524 and a ≈ 0.866, so corners lie at radius /
		// 0.866, and b, half a side, is radius × 0.577.
		final float rads = 6.2831855f / noOfSides;
		final float halfRads = 0.5f * rads;
		
		final float a = FloatMath.cos(halfRads);
		
		this.radius = imageInfo.getTop();
		final float c = 0.5f * (imageInfo.getLeft() + imageInfo.getRight());
		final float b = this.radius / a * FloatMath.sin(halfRads);
		
		width = height = 2 * radius;
		halfWidth = halfHeight = radius;
		
		vertexCount = noOfSides + 2; // Add 2 for the center vertex and the duplicated closing vertex
		mode = GL10.GL_TRIANGLE_FAN;

		byte[] rimTexCoords = new byte[16];
		BufferUtil.putFloat(imageInfo.toU(c - b), rimTexCoords, 0);
		BufferUtil.putFloat(imageInfo.toV(radius), rimTexCoords, 4);
		BufferUtil.putFloat(imageInfo.toU(c + b), rimTexCoords, 8);
		BufferUtil.putFloat(imageInfo.toV(radius), rimTexCoords, 12);
		
		vertices  = BufferUtil.allocate(12 * vertexCount);
		texCoords = BufferUtil.allocate( 8 * vertexCount);
		
		// The first rim corner is the left end of the top side; the loop then walks clockwise
		// starting from that side's right end.
		final float x = -b;
		final float y = radius;
		
		VertexWriter.writeVertex(vertices, 0, 0);
		byte[] center = new byte[8];
		BufferUtil.putFloat(imageInfo.toU(c), center, 0);
		BufferUtil.putFloat(imageInfo.toV(0), center, 4);
		texCoords.put(center);
		
		VertexWriter.writeVertex(vertices, x, y);
		texCoords.put(rimTexCoords, 0, 2 * 4);
		
		float angle = 1.5707964f - halfRads;
		
		final int count = noOfSides - 1;
		int nextPair = 1;
		for(int i = 0; i < count; i++) {
			final float x2 = FloatMath.cos(angle) * this.radius / a;
			final float y2 = FloatMath.sin(angle) * this.radius / a;
			
			VertexWriter.writeVertex(vertices, x2, y2);
			
			// Rim corners alternate between the wedge's left and right top texture points, so each
			// fan triangle spans both; the closing corner follows the same alternation.
			if (nextPair == 0) {
				texCoords.put(rimTexCoords, 0, 2 * 4);
				nextPair = 1;
			} else {
				texCoords.put(rimTexCoords, 2 * 4, 2 * 4);
				nextPair = 0;
			}
			
			angle -= rads;
		}
		
		VertexWriter.writeVertex(vertices, x, y);
		
		if (nextPair == 0) {
			texCoords.put(rimTexCoords, 0, 2 * 4);
		} else {
			texCoords.put(rimTexCoords, 2 * 4, 2 * 4);
		}
		
		vertices.position(0);
		texCoords.position(0);
	}
	
	public final float getRadius() {
		return radius;
	}
	
}
