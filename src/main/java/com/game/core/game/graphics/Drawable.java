package com.game.core.game.graphics;

import com.elmetro.hfvns.game.graphics.Container;
import com.elmetro.hfvns.game.texture.ImageInfo;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A container drawn from vertex buffers: vertices hold three floats per vertex and texCoords,
 * when set, two floats per vertex on the page of imageInfo. With an indexBuffer (unsigned
 * shorts) vertexCount indices are drawn, otherwise vertexCount vertices in order.
 */
public class Drawable extends Container {
	public ImageInfo imageInfo;
	public ByteBuffer vertices, texCoords, indexBuffer;
	public int mode, vertexCount;
	public float halfWidth, halfHeight;
	public boolean clipped;

	@Override
	public void draw(GL10 gl) {
		if (!visible || vertexCount == 0) {
			return;
		}
		pushTransform(gl);
		applyColor(gl);
		if (imageInfo != null) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, imageInfo.getTextureId());
		}
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		if (texCoords != null) {
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		if (indexBuffer != null) {
			gl.glDrawElements(mode, vertexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		} else {
			gl.glDrawArrays(mode, 0, vertexCount);
		}
		gl.glPopMatrix();
	}
}
