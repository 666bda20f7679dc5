/*
 * Draws the child level, a full-screen dimming quad and a background, then three buttons turned by
 * angle degrees about a pivot placed relative to the background. onTouch turns touch points back
 * by the same angle around the same pivot before the base class hit-tests them, so draw and
 * onTouch must keep using the same angle and pivot. The sound toggle writes directly to the
 * engine, and onResume resets the toggle from the engine's setting.
 */
package com.elmetro.hfvns.scene;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.game.Level;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.shape.Quad;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.ui.ToggleButton;
import com.elmetro.hfvns.game.ui.ToggleListener;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu buttons are drawn tilted by angle degrees around (pivotX, pivotY). Touches are turned
 * back the other way before hit testing.
 */
public final class RotatedMenu extends TimedScene implements ToggleListener {
    private Box background;
    private Quad shadow;
    private Button resumeButton;
    private Button menuButton;
    private ToggleButton soundToggle;
    /**
     * In degrees; draw rotates by +angle, and the rotation matrix built in the constructor uses
     * -angle to undo it.
     */
    private float angle = 7.0F;
    private float pivotX = 181.0F;
    private float pivotY = 37.0F;
    private float[] rotation;
    private float[] scratch;

    public RotatedMenu(GameEngine engine, SceneListener listener) {
        super(engine, 2, listener);
        this.background = engine.createSprite(409);
        GameEngine.placeSprite(this.background, 0.5F, 0.5F, 0.5F);
        // Replaces the initial pivotX and pivotY. The pivot sits 131, 66 from the background's
        // origin in world space.
        this.pivotX = 131.0F + this.background.toWorldX(0.0F);
        this.pivotY = 66.0F + this.background.toWorldY(0.0F);
        this.shadow = new Quad(GameEngine.getScreenWidth(), GameEngine.getScreenHeight(), 855638016);
        this.shadow.reset();
        this.resumeButton = new Button(engine.getFrame(121), engine.getFrame(120), 3);
        this.menuButton = new Button(engine.getFrame(383), engine.getFrame(382), 2);
        this.soundToggle = new ToggleButton(engine.getFrame(387), engine.getFrame(388), this.engine.isSoundOn(), this);
        SpriteLayout.align(this.resumeButton, 0.0F, 0.0F, this.menuButton, 0.0F, 1.0F);
        SpriteLayout.align(this.soundToggle, 0.0F, 0.0F, this.resumeButton, 1.0F, 0.0F);
        this.initOverlay(new Button[]{this.resumeButton, this.menuButton, this.soundToggle});
        // With angle 7, this is -7 degrees, so the matrix maps the drawn, rotated frame back to
        // the overlay's own frame.
        float radians = (float) Math.toRadians(-this.angle);
        float cos = FloatMath.cos(radians);
        float sin = FloatMath.sin(radians);
        // A 2 by 2 matrix stored row by row: first row (cos, -sin), second row (sin, cos).
        this.rotation = new float[]{cos, -sin, sin, cos};
        // Slots 0 and 1 hold the offset from the pivot, and slots 2 and 3 hold the rotated result;
        // the array is reused on every touch.
        this.scratch = new float[4];
    }

    @Override
    public final void onButtonClick(Panel button) {
        // Clicks from the panel with id 1 are swallowed here; all others reach the base class
        // handler.
        if (button.getId() != 1) {
            super.onButtonClick(button);
        }

    }

    @Override
    public final void setSoundEnabled(boolean enabled) {
        this.engine.setSound(enabled);
    }

    // Maps the touch point into the rotated menu's local coordinates.
    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Subtracting the pivot first matches draw, which translates to the pivot before rotating;
        // with angle 0, the touch (pivotX + 10, pivotY + 5) would map to (10, 5).
        this.scratch[0] = x - this.pivotX;
        this.scratch[1] = y - this.pivotY;
        this.scratch[2] = this.scratch[0] * this.rotation[0] + this.scratch[1] * this.rotation[1];
        this.scratch[3] = this.rotation[2] * this.scratch[0] + this.scratch[1] * this.rotation[3];
        return super.onTouch(this.scratch[2], this.scratch[3], event);
    }

    @Override
    public final void draw(GL10 gl) {
        Level child = this.child;
        if (child != null) {
            child.draw(gl);
        }

        // Drawing the shadow after the child dims the level beneath the menu, and the background
        // and buttons go on top.
        this.shadow.draw(gl);
        this.background.draw(gl);
        gl.glPushMatrix();
        gl.glTranslatef(this.pivotX, this.pivotY, 0.0F);
        gl.glRotatef(this.angle, 0.0F, 0.0F, 1.0F);
        this.drawOverlay(gl);
        gl.glPopMatrix();
        // When active is set, the first draw clears it and calls onSceneFinished once; tick still
        // runs every frame.
        if (this.active) {
            this.active = false;
            this.listener.onSceneFinished(this);
        }

        this.tick();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the toggle in step with the engine's current sound setting after a resume.
        this.soundToggle.setChecked(this.engine.isSoundOn());
    }
}
