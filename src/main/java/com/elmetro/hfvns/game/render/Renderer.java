package com.elmetro.hfvns.game.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.render.sprite.Sprite;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.timing.Timestamp;
import com.game.core.game.util.BufferUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the text of labels with android.graphics into slots of an atlas image's area and
 * uploads them onto its page. The slots are handed out in rows; refresh (called after the pages
 * were loaded again) starts a new stamp, which frees every slot and makes each sprite draw its
 * text again before it is shown.
 */
public final class Renderer extends Timestamp {
	private static final int PADDING = 2;
	private final ImageInfo area;
	private final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
	private final int areaX, areaY, areaWidth, areaHeight;
	private int cursorX, cursorY, rowHeight;

	public Renderer(ImageInfo area) {
		this.area = area;
		SourceImage page = area.source;
		this.areaX = Math.round(area.toU(area.getLeft()) * page.width);
		this.areaY = Math.round(area.toV(area.getTop()) * page.height);
		this.areaWidth = Math.round(area.toU(area.getRight()) * page.width) - areaX;
		this.areaHeight = Math.round(area.toV(area.getBottom()) * page.height) - areaY;
	}

	public void registerTypeface(String name, Typeface typeface) {
		typefaces.put(name, typeface);
	}

	public OffsetSprite createText(Font font, String text) {
		Texture texture = new Texture();
		setText(font, text, texture);
		OffsetSprite sprite = new OffsetSprite(this, area, font, texture);
		measure(sprite, texture);
		return sprite;
	}

	public OffsetSprite createText(Font font, String text, Group group) {
		Texture texture = new Texture();
		setText(font, text, texture);
		OffsetSprite sprite = new OffsetSprite(this, area, font, texture, group);
		measure(sprite, texture);
		return sprite;
	}

	/** Stores the text and measures it: the widest line by the number of lines. */
	public void setText(Font font, String text, Texture texture) {
		font.setTypeface(typefaces.get(font.face));
		texture.font = font;
		texture.text = text;
		texture.lines = text.split("\n", -1);
		float width = 0f;
		for (String line : texture.lines) {
			width = Math.max(width, font.paint.measureText(line));
		}
		texture.width = (float) Math.ceil(width);
		texture.height = (float) Math.ceil(texture.lines.length * font.lineHeight);
	}

	/** Gives the sprite the size of its text. */
	public void measure(OffsetSprite sprite, Texture texture) {
		sprite.setSizeAndPosition(texture.width, texture.height, sprite.posX, sprite.posY);
	}

	/**
	 * Draws the text into its slot on the page and gives the sprite a quad of the text's size
	 * showing that slot.
	 */
	public void rebuild(Sprite sprite, Texture texture, GL10 gl) {
		sprite.setLastTime(stamp);
		int w = (int) texture.width + PADDING;
		int h = (int) texture.height + PADDING;
		if (texture.generation != stamp || Math.min(w, areaWidth) > texture.slotWidth
				|| Math.min(h, areaHeight) > texture.slotHeight) {
			if (!allocate(texture, w, h)) {
				// The area is full: start over, every other label takes a new slot when drawn.
				refresh();
				sprite.setLastTime(stamp);
				allocate(texture, w, h);
			}
		}
		SourceImage page = area.source;
		if (page.textureId != 0) {
			Bitmap bitmap = Bitmap.createBitmap(texture.slotWidth, texture.slotHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = texture.font.paint;
			float ascent = paint.getFontMetrics().ascent;
			for (int i = 0; i < texture.lines.length; i++) {
				canvas.drawText(texture.lines[i], 0f, i * texture.font.lineHeight - ascent, paint);
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, page.textureId);
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, texture.slotX, texture.slotY, bitmap);
			bitmap.recycle();
		}

		float z = sprite.getParent().depth;
		float l = texture.slotX / page.width;
		float r = (texture.slotX + Math.min(texture.width, texture.slotWidth)) / page.width;
		float t = texture.slotY / page.height;
		float b = (texture.slotY + Math.min(texture.height, texture.slotHeight)) / page.height;
		ByteBuffer vertices = BufferUtil.allocate(4 * 3 * 4);
		vertices.putFloat(0f).putFloat(texture.height).putFloat(z);
		vertices.putFloat(0f).putFloat(0f).putFloat(z);
		vertices.putFloat(texture.width).putFloat(texture.height).putFloat(z);
		vertices.putFloat(texture.width).putFloat(0f).putFloat(z);
		vertices.position(0);
		ByteBuffer texCoords = BufferUtil.allocate(4 * 2 * 4);
		texCoords.putFloat(l).putFloat(t);
		texCoords.putFloat(l).putFloat(b);
		texCoords.putFloat(r).putFloat(t);
		texCoords.putFloat(r).putFloat(b);
		texCoords.position(0);
		ByteBuffer indices = BufferUtil.allocate(6 * 2);
		indices.putShort((short) 0).putShort((short) 1).putShort((short) 2);
		indices.putShort((short) 2).putShort((short) 1).putShort((short) 3);
		indices.position(0);
		sprite.texCoords = texCoords;
		sprite.setBuffers(vertices, indices, 6);
		sprite.width = texture.width;
		sprite.height = texture.height;
	}

	/**
	 * Records the stamp in the sprite: true once for each stamp the sprite has not been drawn
	 * with yet.
	 */
	public boolean storeIfChanged(Sprite sprite) {
		if (sprite.getLastTime() != stamp) {
			sprite.setLastTime(stamp);
			return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		long last = stamp;
		super.refresh();
		if (stamp <= last) {
			stamp = last + 1;
		}
		cursorX = 0;
		cursorY = 0;
		rowHeight = 0;
	}

	/** A text larger than the area keeps only the part that fits. */
	private boolean allocate(Texture texture, int w, int h) {
		w = Math.min(w, areaWidth);
		h = Math.min(h, areaHeight);
		if (cursorX + w > areaWidth) {
			cursorX = 0;
			cursorY += rowHeight;
			rowHeight = 0;
		}
		if (cursorY + h > areaHeight) {
			return false;
		}
		texture.slotX = areaX + cursorX;
		texture.slotY = areaY + cursorY;
		texture.slotWidth = w;
		texture.slotHeight = h;
		texture.generation = stamp;
		cursorX += w;
		rowHeight = Math.max(rowHeight, h);
		return true;
	}
}
