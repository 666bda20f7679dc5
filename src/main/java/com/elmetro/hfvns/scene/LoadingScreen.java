/*
 * Shows a cover image, a bar and a sliding fill sprite while textures of the engine atlas are
 * loaded one at a time. loadAssets uploads its own sprites, uses SceneFlags to mark which of the
 * 44 atlas textures the child scene needs, queues texture 0 and starts the BackgroundLoader.
 * preload decodes the queued bitmap and sets bitmapReady. draw then uploads it, recycles it and
 * queues the next flagged texture, or stops the loader and reports the scene finished once none is
 * left. pendingTexture, pendingBitmap and bitmapReady carry this hand-off between preload and draw
 * and are declared volatile.
 */
package com.elmetro.hfvns.scene;

import android.graphics.Bitmap;

import com.game.core.GameEngine;
import com.game.core.TripleLayer;
import com.elmetro.hfvns.game.BackgroundLoader;
import com.elmetro.hfvns.game.LoadTask;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.texture.ImageInfo;
import com.elmetro.hfvns.game.texture.ImageRegion;
import com.elmetro.hfvns.game.texture.SourceImage;
import com.elmetro.hfvns.game.texture.TextureAtlas;

import java.io.IOException;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public final class LoadingScreen extends TimedScene implements LoadTask {
    private BackgroundLoader loader = new BackgroundLoader(this);
    /**
     * One entry per atlas texture; a value of 1 means the texture is loaded after the one at
     * currentIndex.
     */
    private int[] loadFlags = new int[44];
    private TripleLayer spriteSet;
    private Box barSprite;
    private Box fillSprite;
    private Box coverSprite;
    private float startX;
    private float endX;
    private float scrollX;
    private volatile SourceImage pendingTexture;
    private volatile boolean bitmapReady;
    private volatile Bitmap pendingBitmap;
    private int currentIndex;

    public LoadingScreen(GameEngine engine, SceneListener listener) {
        super(engine, 3, listener);
        this.spriteSet = new TripleLayer(engine.getResources());
        SourceImage[] textures = new SourceImage[]{new SourceImage("gdx/loading.png", 512.0F, 128.0F), new SourceImage("gdx/loading_bote.png", 64.0F, 64.0F), new SourceImage("gdx/coverbg.jpg", 1024.0F, 512.0F)};
        this.spriteSet.configure(textures, new ImageInfo[]{new ImageRegion(textures[2], 1.0F, 1.0F, 800.0F, 480.0F, 0.0F, 0.0F, 800.0F, 480.0F), new ImageInfo(textures[0], 273.0F, 111.0F), new ImageInfo(textures[1], 48.0F, 48.0F)});
        this.barSprite = new Box(this.spriteAt(1));
        this.barSprite.reset();
        this.fillSprite = new Box(this.spriteAt(2));
        this.fillSprite.setAnchor(0.5F, 0.0F);
        this.coverSprite = new Box(this.spriteAt(0));
        this.coverSprite.reset();
        // The fill slides from 40% of the bar's width left of its aligned position to 40% right,
        // since endX mirrors startX.
        this.startX = -0.4F * this.barSprite.getWidth();
        this.endX = -this.startX;
        float[] borderPos = GameEngine.toVertex(0.5F, 0.2F);
        this.barSprite.setPosition(borderPos[0], borderPos[1]);
        this.fillSprite.setPosition(borderPos[0], borderPos[1]);
        GameEngine.fillTexture(this.coverSprite);
        GameEngine.centerSprite(this.coverSprite);
        SpriteLayout.align(this.fillSprite, 0.5F, 0.0F, this.barSprite, 0.5F, 0.5F, 0.0F, -5.0F);
    }

    private ImageInfo spriteAt(int index) {
        return this.spriteSet.getImageInfo(index);
    }

    @Override
    public final void update(GameEngine engine) {
        // scrollX grows by twice the frame delta and stops at endX; only loadAssets sets it back
        // to startX.
        this.scrollX += 2.0F * engine.getDelta();
        if (this.scrollX > this.endX) {
            this.scrollX = this.endX;
        }

    }

    @Override
    public final void draw(GL10 gl) {
        this.coverSprite.draw(gl);
        gl.glPushMatrix();
        gl.glTranslatef(this.scrollX, 0.0F, 0.0F);
        this.fillSprite.draw(gl);
        gl.glPopMatrix();
        this.barSprite.draw(gl);
        TextureAtlas atlas = this.engine.atlas;
        SourceImage[] textures = atlas.getTextures();
        // Nothing is uploaded until preload has produced the bitmap for the queued texture.
        if (this.bitmapReady) {
            SourceImage texture = this.pendingTexture;
            if (texture != null) {
                atlas.upload(gl, texture, this.pendingBitmap);
                Bitmap bitmap = this.pendingBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }

                // Queue the next texture that still has to be loaded.
                for (int i = this.currentIndex + 1; i < 44; ++i) {
                    if (this.loadFlags[i] == 1) {
                        this.pendingTexture = textures[i];
                        this.bitmapReady = false;
                        this.currentIndex = i;
                        this.pendingBitmap = null;
                        this.loader.next();
                        return;
                    }
                }
            }

            // Reached when no flagged texture remains or no texture was queued; the screen frees
            // its own sprite textures and tells the listener it is done.
            this.loader.stop();
            this.spriteSet.release(gl);
            this.listener.onSceneFinished(this);
        }

    }

    public final void loadAssets(GL10 gl) {
        this.engine.playSoundEffect(10);

        try {
            this.spriteSet.loadBitmaps(gl);
            this.spriteSet.uploadTexture(gl);
            // Clearing the flags first keeps flags from an earlier load out of this one; without a
            // child, only texture 0 is loaded.
            Arrays.fill(this.loadFlags, 0);
            if (this.child != null) {
                SceneFlags.fillFlags(this.child.kind, this.loadFlags);
            }

            this.pendingTexture = this.engine.atlas.getTextures()[0];
            this.bitmapReady = false;
            this.currentIndex = 0;
            this.loader.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.active = true;
        this.scrollX = this.startX;
    }

    @Override
    public final void preload() {
        // The flag check makes repeat calls do nothing until draw queues the next texture and
        // clears bitmapReady.
        if (!this.bitmapReady) {
            SourceImage texture = this.pendingTexture;
            if (texture != null) {
                try {
                    this.pendingBitmap = TripleLayer.loadBitmap(this.engine.getContext().getAssets(), texture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Set even when decoding fails or nothing is queued, so draw still moves on instead of
            // waiting.
            this.bitmapReady = true;
        }

    }
}
