/*
 * Drawing goes through draw, which calls redrawIfDirty before the base draw. A rebuild happens
 * when the dirty flag is set or when renderer.storeIfChanged reports true for this sprite. After a
 * rebuild the anchor transform is recomputed and the flag is cleared. The flag starts set and is
 * set again by markDirty or by subclasses through the protected field. Sprites built without a
 * group share one static default Group.
 */
package com.elmetro.hfvns.game.render.sprite;

import com.game.core.game.graphics.Drawable;
import com.elmetro.hfvns.game.render.Group;
import com.elmetro.hfvns.game.render.Renderer;
import com.elmetro.hfvns.game.render.Texture;
import com.elmetro.hfvns.game.texture.ImageInfo;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable whose buffers are rebuilt by its Renderer when it is marked dirty
 * or the renderer's stamp changes.
 **/
public class Sprite extends Drawable {
	/**
	 * Used as a default parent for Sprite objects which are not associated with
	 * a Group.
	 **/
	private static final Group DEFAULT_PARENT;

	static {
		Group temp = new Group();
		// Every sprite built with the shorter constructor points at this single group, so a change
		// made to it reaches all of them.
		temp.reset();
		temp.setDepth(0f);
		DEFAULT_PARENT = temp;
	}

	/**
	 * Starts true so the first draw always rebuilds.
	 */
	protected boolean dirty = true;
	protected Group parent = DEFAULT_PARENT;
	protected Renderer renderer;
	protected Texture texture;
	/**
	 * Taken from the renderer's stamp at construction; isDirty compares it against the current
	 * stamp.
	 */
	protected long lastTime;

	public Sprite(Renderer renderer, ImageInfo image, Texture texture) {
		mode = GL10.GL_TRIANGLES;
		this.renderer = renderer;
		this.lastTime = renderer.getStamp();
		this.texture = texture;
		this.imageInfo = image;
	}

	public Sprite(Renderer renderer, ImageInfo image, Texture texture,
			Group parent) {
		mode = GL10.GL_TRIANGLES;
		this.renderer = renderer;
		this.lastTime = renderer.getStamp();
		this.texture = texture;
		this.imageInfo = image;
		this.parent = parent;
	}

	public final void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * The count passed as indexCount is stored in vertexCount.
	 */
	public final void setBuffers(ByteBuffer vertexBuffer, ByteBuffer indexBuffer, int indexCount) {
		this.vertices = vertexBuffer;
		this.indexBuffer = indexBuffer;
		this.vertexCount = indexCount;
	}

	public final long getLastTime() {
		return lastTime;
	}

	@Override
	public final void draw(GL10 gl) {
		// Rebuilding first means the base draw never uses buffers left over from before a change.
		redrawIfDirty(gl);
		super.draw(gl);
	}

	public final boolean isDirty() {
		// A read-only check that changes nothing, unlike redrawIfDirty, which goes through
		// storeIfChanged.
		return dirty || renderer.isChangedFrom(lastTime);
	}

	public final Group getParent() {
		return parent;
	}

	public final void markDirty() {
		dirty = true;
	}

	public final void redrawIfDirty(GL10 gl) {
		// When dirty is already true, the || skips storeIfChanged, so that call is not made for
		// this frame.
		if (dirty || renderer.storeIfChanged(this)) {
			renderer.rebuild(this, texture, gl);
			// Recomputed after the rebuild so the offsets follow the width and height the rebuild
			// leaves.
			updateTransform(anchorX, anchorY);
			dirty = false;
		}
	}

	public final void setSizeAndPosition(float width, float height, float posX, float posY) {
		this.width = width;
		this.height = height;
		this.posX = posX;
		this.posY = posY;
		// Offsets are recomputed at once, but the sprite is not marked dirty, so the buffers stay
		// as they are.
		updateTransform(anchorX, anchorY);
	}
}
