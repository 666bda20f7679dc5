package com.elmetro.hfvns.game.texture;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Images packed on pages. Each page is an asset image that is decoded (loadBitmaps, or
 * loadBitmap off the GL thread), uploaded to one GL texture and deleted again (release) as the
 * scenes need it. Subclasses call configure with their pages and images.
 */
public class TextureAtlas {
	protected final Resources resources;
	private final int pageCount;
	private SourceImage[] textures;
	private ImageInfo[] images;
	/** Decoded pages waiting for uploadTexture, one slot per page. */
	private Bitmap[] bitmaps;

	public TextureAtlas(Resources resources, int pageCount) {
		this.resources = resources;
		this.pageCount = pageCount;
		this.textures = new SourceImage[0];
		this.images = new ImageInfo[0];
		this.bitmaps = new Bitmap[0];
	}

	public int getPageCount() {
		return pageCount;
	}

	public void configure(SourceImage[] textures, ImageInfo[] images) {
		this.textures = textures;
		this.images = images;
		this.bitmaps = new Bitmap[textures.length];
	}

	public final ImageInfo getImageInfo(int index) {
		return images[index];
	}

	public final ImageInfo[] getImages() {
		return images;
	}

	public final SourceImage[] getTextures() {
		return textures;
	}

	/** The number of images. */
	public final int size() {
		return images.length;
	}

	public static Bitmap loadBitmap(AssetManager assets, SourceImage source) throws IOException {
		InputStream in = assets.open(source.path);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException("cannot decode " + source.path);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	/** Decodes every page that is not on the GPU yet; uploadTexture then uploads them. */
	public final void loadBitmaps(GL10 gl) throws IOException {
		AssetManager assets = resources.getAssets();
		for (int i = 0; i < getPageCount(); i++) {
			if (!textures[i].isLoaded() && bitmaps[i] == null) {
				bitmaps[i] = loadBitmap(assets, textures[i]);
			}
		}
	}

	public final void uploadTexture(GL10 gl) {
		for (int i = 0; i < getPageCount(); i++) {
			Bitmap bitmap = bitmaps[i];
			if (bitmap != null) {
				bitmaps[i] = null;
				upload(gl, textures[i], bitmap);
				bitmap.recycle();
			}
		}
	}

	/** Puts the bitmap on the GPU as the page's texture, replacing the one it had. */
	public final void upload(GL10 gl, SourceImage page, Bitmap bitmap) {
		if (page.textureId == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			page.textureId = ids[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, page.textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/** Deletes the texture of the page that holds the image. */
	public final void deleteTexture(GL10 gl, int imageIndex) {
		deletePage(gl, images[imageIndex].source);
	}

	/** Deletes every page texture, and drops decoded pages not uploaded yet. */
	public final void release(GL10 gl) {
		for (int i = 0; i < getPageCount(); i++) {
			deletePage(gl, textures[i]);
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
	}

	/** Pages start to end - 1 are not needed: their textures are deleted. */
	public final void unloadPages(GL10 gl, int start, int end) {
		for (int i = start; i < end; i++) {
			deletePage(gl, textures[i]);
		}
	}

	/** Pages start to end - 1 are needed: those not on the GPU are decoded and uploaded. */
	public final void loadPages(GL10 gl, int start, int end) {
		AssetManager assets = resources.getAssets();
		for (int i = start; i < end; i++) {
			SourceImage page = textures[i];
			if (!page.isLoaded()) {
				try {
					Bitmap bitmap = loadBitmap(assets, page);
					upload(gl, page, bitmap);
					bitmap.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void deletePage(GL10 gl, SourceImage page) {
		if (page.textureId != 0) {
			gl.glDeleteTextures(1, new int[] { page.textureId }, 0);
			page.textureId = 0;
		}
	}
}
