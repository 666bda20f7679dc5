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

/**
 * Runs the three tutorial steps in order on top of the game scene, then hands control back to it.
 */
public final class TutorialScene extends BaseScene {
    private int stepIndex;
    private GameScene listener;
    private TouchGuide inputHandler;
    private Marker[] handlers;

    public TutorialScene(GameEngine engine, GameScene listener) {
        super(engine, 12);
        this.listener = listener;
        this.inputHandler = new TouchGuide(engine);
        this.handlers = new Marker[]{new FirstStep(engine, this, listener, this.inputHandler), new MiddleStep(engine, this, listener, this.inputHandler), new LastStep(engine, this, listener, this.inputHandler)};
    }

    @Override
    public final void begin() {
        super.begin();
        this.inputHandler.reset();
        this.listener.setOverlay(this);
        // Restarts from the first step every time the scene starts.
        this.stepIndex = 0;
        this.handlers[this.stepIndex].begin();
    }

    public final void onDrag(float dx, float dy) {
        this.listener.resize(dx, dy);
        this.inputHandler.moveTo(dx, dy);
    }

    @Override
    public final void tick(long dt) {
        super.tick(dt);
        this.listener.tick(dt);
    }

    @Override
    public final void update(GameEngine engine) {
        if (this.stepIndex < this.handlers.length) {
            this.handlers[this.stepIndex].update((com.elmetro.hfvns.game.scene.GameScene) engine);
            // Advance to the next step once the current one is done.
            if (this.handlers[this.stepIndex].isDone() && ++this.stepIndex != this.handlers.length) {
                ((GameEngine) this.engine).updateFonts();
                // Not reached after the last step, because stepIndex then equals handlers.length.
                this.handlers[this.stepIndex].begin();
            }
        }

        // Becomes true in the same update that completes the last step. From then on every update
        // resumes the session and returns spawning to the game scene.
        if (this.isFinished()) {
            ((GameEngine) this.engine).getSessionHandler().showPlay();
            this.listener.update(engine);
            this.listener.resumeSpawn();
            ((GameEngine) this.engine).markHelpShown();
        } else {
            // stepIndex is below handlers.length here since the scene is not finished.
            int state = this.handlers[this.stepIndex].getState();
            this.listener.updateTutorial(engine, state, this.handlers[this.stepIndex]);
        }

    }

    public final void handleCollision(Hitbox event, ActorGroup group) {
        if (this.stepIndex < this.handlers.length) {
            this.handlers[this.stepIndex].onCollision(event, group);
        }
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        if (this.stepIndex < this.handlers.length) {
            int state = this.handlers[this.stepIndex].onTouch(x, y, event);
            this.listener.onTutorialTouch(x, y, event, state, this.handlers[this.stepIndex]);
        } else {
            this.listener.onTouch(x, y, event);
        }

        // Always reports the touch as handled, during and after the tutorial.
        return true;
    }

    public final boolean isFinished() {
        return this.stepIndex >= this.handlers.length;
    }

    /**
     * Creates fresh step objects. stepIndex is left as is until begin resets it.
     */
    public final void rebuildHandlers() {
        this.handlers = new Marker[]{new FirstStep((GameEngine) this.engine, this, this.listener, this.inputHandler), new MiddleStep((GameEngine) this.engine, this, this.listener, this.inputHandler), new LastStep((GameEngine) this.engine, this, this.listener, this.inputHandler)};
    }

    @Override
    public final void draw(GL10 gl10) {
        // The game scene draws first so the current step's overlay lands on top.
        this.listener.draw(gl10);
        if (this.stepIndex < this.handlers.length) {
            this.handlers[this.stepIndex].draw(gl10);
        }

    }

    @Override
    public final void pause() {
        this.listener.pause();
    }

    @Override
    public final void onResume() {
        ((GameEngine) this.engine).updateFonts();
    }
}
