/*
 * Builds a textured four-vertex triangle strip from an image's edges, using either a cleared
 * colour cursor or a given Mode. It fills a shared vertex batch and copies the result into its own
 * buffers. setRegion swaps in another image and rebuilds from that image's edges.
 */
package com.elmetro.hfvns.game.shape;

import com.game.core.game.graphics.Drawable;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.game.core.game.texture.mesh.ColorCursor;
import com.game.core.game.texture.mesh.Mode;
import com.game.core.game.texture.mesh.VertexBatch;
import com.game.core.game.texture.mesh.VertexWriter;
import com.game.core.game.util.BufferUtil;

import javax.microedition.khronos.opengles.GL10;

public class Box extends Drawable {
	/** Turn rate that the effects drawing this box apply to it. */
	public float spin;
	
	public Box () {
		initBuffers();
	}
	
	public Box (ImageInfo image) {
		initBuffers();
		
		this.imageInfo = image;
		width = this.imageInfo.width;
		height = this.imageInfo.height;
		
		float l = this.imageInfo.getLeft();
		float t = this.imageInfo.getTop();
		float r = this.imageInfo.getRight();
		float b = this.imageInfo.getBottom();
		setBounds(l, b, r, t);
	}
	
	public Box (ImageInfo image, Mode mode) {
		initBuffers();
		
		this.imageInfo = image;
		
		width = this.imageInfo.width;
		height = this.imageInfo.height;
		
		fillBuffers(
			this.imageInfo.getLeft(),
			this.imageInfo.getBottom(),
			this.imageInfo.getRight(),
			this.imageInfo.getTop(),
			mode
		);
	}
	
	// Initializes the fixed parts of the buffers
	private void initBuffers () {
		// Four vertices need 48 bytes of xyz floats and 32 bytes of uv floats.
		vertices = BufferUtil.allocate(4 * 3 * 4);
		texCoords = BufferUtil.allocate(4 * 2 * 4);
		mode = GL10.GL_TRIANGLE_STRIP;
		vertexCount = 4;
	}
	
	protected final void setBounds (float l, float b, float r, float t) {
		ColorCursor cursor = VertexWriter.colorCursor;
		cursor.clear();
		// A ColorCursor is accepted here as the Mode argument, so it must be a Mode.
		fillBuffers(l, b, r, t, cursor);
	}
	
	private void fillBuffers (float l, float b, float r, float t, Mode mode) {
		VertexBatch batch = VertexWriter.batch;
		// The batch is static and shared, so it is cleared before use and copied out straight
		// away; both buffers are then rewound for GL.
		batch.clear();
		batch.addQuad(l, b, r, t, mode, imageInfo);
		batch.copyTo(vertices, texCoords);
		vertices.position(0);
		texCoords.position(0);
	}
	
	public final void setRegion (ImageInfo region) {
		this.imageInfo = region;
		
		ColorCursor cursor = VertexWriter.colorCursor;
		cursor.clear();
		fillBuffers(
			imageInfo.getLeft(),
			imageInfo.getBottom(),
			imageInfo.getRight(),
			imageInfo.getTop(),
			cursor
		);
	}
	
}
