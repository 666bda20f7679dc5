/*
 * Runs a three-step tutorial on top of a live play scene, passing updates, touches, collisions and
 * drawing to the current step and then to the play scene. stepIndex selects the step: update
 * begins the next step when the current one reports done, and once stepIndex reaches the step
 * count, the scene counts as finished and hands control back to normal play. begin must run before
 * update, because it resets stepIndex and begins the first step; rebuildSteps relies on a later
 * begin to restart the new steps.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.elmetro.hfvns.collision.Hitbox;

import com.elmetro.hfvns.game.group.ActorGroup;
import com.elmetro.hfvns.tutorial.FirstStep;
import com.elmetro.hfvns.tutorial.LastStep;
import com.elmetro.hfvns.tutorial.Marker;
import com.elmetro.hfvns.tutorial.MiddleStep;
import com.elmetro.hfvns.tutorial.TouchGuide;

import javax.microedition.khronos.opengles.GL10;

public final class TutorialScene extends BaseScene {
    private int stepIndex;
    private GameScene playScene;
    private TouchGuide guide;
    private Marker[] steps;

    public TutorialScene(GameEngine engine, GameScene playScene) {
        super(engine, 12);
        this.playScene = playScene;
        this.guide = new TouchGuide(engine);
        this.steps = new Marker[]{new FirstStep(engine, this, playScene, this.guide), new MiddleStep(engine, this, playScene, this.guide), new LastStep(engine, this, playScene, this.guide)};
    }

    @Override
    public final void begin() {
        super.begin();
        this.guide.reset();
        // Registers this scene as the play scene's overlay before the first step begins.
        this.playScene.setOverlay(this);
        this.stepIndex = 0;
        this.steps[this.stepIndex].begin();
    }

    public final void resize(float width, float height) {
        this.playScene.resize(width, height);
        this.guide.resize(width, height);
    }

    @Override
    public final void tick(long dt) {
        super.tick(dt);
        // The play scene's tick keeps running throughout the tutorial, not only after it ends.
        this.playScene.tick(dt);
    }

    @Override
    public final void update(GameEngine engine) {
        if (this.stepIndex < this.steps.length) {
            this.steps[this.stepIndex].update(engine);
            // Advance to the next step once the current one is done.
            if (this.steps[this.stepIndex].isDone() && ++this.stepIndex != this.steps.length) {
                this.engine.updateFonts();
                // Not reached after the last step, because stepIndex then equals steps.length.
                this.steps[this.stepIndex].begin();
            }
        }

        // Checked again in the same call, so the hand-back runs in the very update that finishes
        // the last step, and it repeats on each later update while stepIndex stays at
        // steps.length.
        if (this.isFinished()) {
            this.engine.getSessionHandler().showPlay();
            this.playScene.update(engine);
            this.playScene.resumeSpawn();
            this.engine.markHelpShown();
        } else {
            // stepIndex is below steps.length here since the scene is not finished.
            int state = this.steps[this.stepIndex].getState();
            // The play scene receives both the step's state and the step itself, so it can act on
            // the current tutorial stage.
            this.playScene.updateTutorial(engine, state, this.steps[this.stepIndex]);
        }

    }

    public final void handleCollision(Hitbox event, ActorGroup group) {
        // Collisions after the last step are ignored here rather than passed on.
        if (this.stepIndex < this.steps.length) {
            this.steps[this.stepIndex].onCollision(event, group);
        }
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        if (this.stepIndex < this.steps.length) {
            // During the steps, the step sees the touch first and the play scene gets the
            // resulting state; afterwards, raw touches go to the play scene, and the touch always
            // counts as handled.
            int state = this.steps[this.stepIndex].onTouch(x, y, event);
            this.playScene.onTutorialTouch(x, y, event, state, this.steps[this.stepIndex]);
        } else {
            this.playScene.onTouch(x, y, event);
        }

        return true;
    }

    public final boolean isFinished() {
        return this.stepIndex >= this.steps.length;
    }

    /**
     * Creates fresh step objects. stepIndex is left as is until begin resets it.
     */
    public final void rebuildSteps() {
        this.steps = new Marker[]{new FirstStep(this.engine, this, this.playScene, this.guide), new MiddleStep(this.engine, this, this.playScene, this.guide), new LastStep(this.engine, this, this.playScene, this.guide)};
    }

    @Override
    public final void draw(GL10 gl) {
        this.playScene.draw(gl);
        // The step's guide is drawn over the play scene, and nothing extra is drawn once all steps
        // are done.
        if (this.stepIndex < this.steps.length) {
            this.steps[this.stepIndex].draw(gl);
        }

    }

    @Override
    public final void pause() {
        // Only the play scene is paused; the base class pause is not called.
        this.playScene.pause();
    }

    @Override
    public final void onResume() {
        // Only refreshes fonts; the base class onResume is not called.
        this.engine.updateFonts();
    }
}
