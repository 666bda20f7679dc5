package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.game.core.LockableView;
import com.game.core.PositionTween;
import com.elmetro.hfvns.effect.SequenceEffect;
import com.elmetro.hfvns.effect.motion.Value;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.widget.Wheel;

import javax.microedition.khronos.opengles.GL10;

/**
 * 选项场景。
 *
 * <p>设计要点：
 * <ul>
 *   <li>玩家在转盘上前后切换选项</li>
 *   <li>选定后按索引加载对应精灵并播放动画</li>
 *   <li>动画结束后按选项加时，并返回</li>
 * </ul>
 */
public final class ChoiceStage extends TimedScene implements InputListener {

    private LockableView brakeButton;

    private Button spinButton;

    private Box backdrop;

    private Box title;

    private Box camera;

    private Box panel;

    private Wheel wheel;

    private Box prizeSprite;

    // 选定后的动画
    private SequenceEffect runner;
    private PositionTween path;    // 位置移动


    private boolean startPending;
    private int prize;

    // 各选项的奖励
    private static final int prizes[] = {
            100,
            300,
            180,
            400,
            150,
            500
    };

    public ChoiceStage(GameEngine game, SceneListener listener) {
        super(game, 8, listener);

        // 精灵初始化
        backdrop = game.createSprite(549);
        spinButton = new Button(game.getFrame(597),
                game.getFrame(598), 1);
        brakeButton = new LockableView(game.getFrame(600),
                game.getFrame(601),
                game.getFrame(602));
        initOverlay(new Button[]{spinButton, brakeButton});
        camera = game.createSprite(558);
        panel = game.createSprite(202);
        title = game.createSprite(413);
        wheel = new Wheel(game, this);

        // 动画初始化
        prizeSprite = game.createSprite(87);
        runner = new SequenceEffect(prizeSprite);
        path = new PositionTween();
        runner.add(path);
        runner.add(new TintedSprite(1.0f, 1.4f, 2));
        runner.add(new TintedSprite(1.4f, 1.0f, 2));
        runner.add(new Value(8));

        // 精灵调整位置
        GameEngine.fitCamera(camera);
        title.setPosition(213, 347);
        panel.setPosition(186, 85);
        backdrop.setPosition(-3, 16);
        spinButton.setPosition(188, 26);
        // Both buttons share one spot. draw shows only one of them, chosen by wheel.canSpin().
        brakeButton.setPosition(188, 26);
        wheel.setPosition(309.0f, 24.0f);
    }

    /**
     * State 1 drives the wheel. Every other state runs the selection animation, and once it
     * finishes the scene returns and grants prize to the coins, the level points and the
     * score alike.
     */
    @Override
    public void update(GameEngine game) {
        if (state == 1) {
            wheel.update(game);
        } else {
            runner.advance(game.getDelta());
            if (runner.isFinished()) {
                engine.getSessionHandler().resumeGame();
                engine.addCoins(prize);
                engine.getLevelTracker().addPoints(prize);
                engine.getSessionHandler().getPlayScene().addScore(prize);
            }
        }

        // This is re-evaluated every frame in every state, so the lock set in reset holds only
        // until the first update.
        if (wheel.canBrake())
            brakeButton.setLocked(false);
        else
            brakeButton.setLocked(true);
    }

    @Override
    public void draw(GL10 gl) {
        drawChild(gl);

        camera.pushTransform(gl);
        camera.applyColor(gl);
        title.draw(gl);
        panel.draw(gl);
        backdrop.draw(gl);
        wheel.draw(gl);
        if (wheel.canSpin())
            spinButton.draw(gl);
        else
            brakeButton.draw(gl);

        if (state == 2)
            prizeSprite.draw(gl);

        gl.glPopMatrix();

        tick();
    }

    /**
     * Panel id 0 brakes the wheel and id 1 spins it. Each is checked first, so a spin starts
     * only from rest and a brake only at full speed.
     */
    @Override
    public void onButtonClick(Panel p) {
        int id = p.getId();
        switch (id) {
            case 0:
                if (wheel.canBrake())
                    wheel.brake();
                break;
            case 1:
                if (wheel.canSpin()) {
                    wheel.spin();
                    // spinButton stays hidden until the next started reset makes it visible again.
                    spinButton.visible = false;
                }
                break;
        }
    }

    @Override
    public boolean onTouch(float x, float y, MotionEvent event) {
        // Touches are mapped into camera-local space, matching the transform pushed in draw,
        // before the base class hit-tests the buttons.
        return super.onTouch(camera.toLocalX(x), camera.toLocalY(y), event);
    }

    @Override
    public void reset() {
        super.reset();

        // Restarts only after requestStart; otherwise the wheel and state are left as they were.
        if (startPending) {
            startPending = false;
            wheel.restart();

            state = 1;
            brakeButton.setLocked(true);
            spinButton.visible = true;
        }
    }

    /**
     * index must be 0 to 5 because prizes is read first. Index 5 falls through to the default
     * sprite.
     */
    public void selectOption(int index) {
        prize = prizes[index];

        // Load resource
        switch (index) {
            case 0:
                prizeSprite = engine.createSprite(87);
                break;
            case 1:
                prizeSprite = engine.createSprite(90);
                break;
            case 2:
                prizeSprite = engine.createSprite(89);
                break;
            case 3:
                prizeSprite = engine.createSprite(91);
                break;
            case 4:
                prizeSprite = engine.createSprite(88);
                break;
            default:
                prizeSprite = engine.createSprite(92);
                break;
        }
        // reset comes before setPosition so that the new start point is kept.
        prizeSprite.reset();

        float startX = wheel.getX(0.5f);
        float startY = wheel.getY(0.7f);
        prizeSprite.setPosition(startX, startY);
        // The runner was built around sprite 87 but is retargeted to the sprite chosen here.
        runner.setTarget(prizeSprite);

        // Moves 100 units on from startY; for example, a startY of 200 runs to 300.
        path.setFromTo(startY, startY + 100);
        runner.reset();
        runner.setTarget(prizeSprite);
        state = 2;
    }

    /**
     * 请求下次进入时重新开始选项场景。
     */
    public void requestStart() {
        startPending = true;
    }
}
