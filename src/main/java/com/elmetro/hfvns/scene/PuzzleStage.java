/*
 * Plays a pick-the-cell minigame on a CellGrid. One random cell is shown, the grid is covered, and
 * a PairSwapEffect plays its swap; the player's touch is then checked against the answer the
 * sequencer gives for the shown cell. update counts down a timer or advances an effect for the
 * current state and moves on when it ends, draw picks what the grid shows for that state, and
 * onTouch acts only in state 3. A fresh round begins only when requestStart is followed by reset;
 * a reset without a pending request leaves the round where it was.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.game.core.GameEngine;
import com.game.core.PairSwapEffect;
import com.game.core.PositionTween;
import com.elmetro.hfvns.effect.ParallelEffect;
import com.elmetro.hfvns.effect.SequenceEffect;
import com.elmetro.hfvns.effect.motion.Projectile;
import com.elmetro.hfvns.effect.motion.Value;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.input.InputListener;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.game.util.RandomUtil;
import com.elmetro.hfvns.widget.CellGrid;
import com.elmetro.hfvns.widget.HudWidget;

import javax.microedition.khronos.opengles.GL10;

/**
 * 选格小游戏场景。
 *
 * <p>状态（从 0 开始）：
 * <ol>
 *   <li>展示随机一格</li>
 *   <li>全部遮盖，短暂停留</li>
 *   <li>播放交换动画</li>
 *   <li>等待玩家点选一格</li>
 *   <li>播放选中动画</li>
 *   <li>等待后显示对错结果</li>
 *   <li>播放结果动画</li>
 *   <li>结束，已加时</li>
 * </ol>
 */
public final class PuzzleStage extends TimedScene implements InputListener {

    /**
     * REVEAL_VISIBLE_TIME times state 1, when all cells are covered, and INTRO_DELAY times state
     * 0, when the random cell is shown; update counts both down by the frame delta.
     */
    private static final float REVEAL_VISIBLE_TIME = 6.0f;
    private static final float INTRO_DELAY = 40.0f;

    private float introTimer; // 状态 0 的计时

    private float revealTimer;// 状态 1 的计时

    private Box boardSprite;

    private Box markerSprite;

    private Box frameSprite;

    private Box gridSprite;

    private Box backgroundSprite;

    private CellGrid cellGrid;

    private PairSwapEffect sequencer;  // 交换动画

    private Projectile highlighter;

    private SequenceEffect sequenceRunner;   // 结果动画

    private ParallelEffect tileGroup;  // 选中动画

    private Box resultSprite;

    private HudWidget cursorView;

    private boolean startPending; // 下次进入时重新开始

    private int selectedIndex;    // 玩家选中

    private int answerIndex;      // 正确答案

    private int randomIndex;      // 开头展示的随机格

    private float delayTimer;

    public PuzzleStage(GameEngine game, SceneListener listener) {
        super(game, 9, listener);

        boardSprite = game.createSprite(558);
        markerSprite = game.createSprite(553);
        frameSprite = game.createSprite(410);
        backgroundSprite = game.createSprite(627);
        cursorView = new HudWidget(game);
        gridSprite = game.createSprite(93);
        cellGrid = new CellGrid(game);
        sequencer = new PairSwapEffect(cellGrid);
        highlighter = new Projectile();
        // The pick animation tints gridSprite from 0.7 to 1.0 while the highlighter runs beside
        // it; onTouch attaches the highlighter to the chosen cell before each run.
        tileGroup = new ParallelEffect(gridSprite);
        tileGroup.add(new TintedSprite(0.7f, 1.0f, 10));
        tileGroup.add(highlighter);
        // The result animation moves its sprite between 127 and 327, pulses it from 1.0 to 1.4 and
        // back, then runs Value(8); its target is swapped for the correct or wrong sprite when
        // state 5 ends.
        sequenceRunner = new SequenceEffect(game.createSprite(98));
        PositionTween tween = new PositionTween();
        tween.setFromTo(127.0f, 327);
        sequenceRunner.add(tween);
        sequenceRunner.add(new TintedSprite(1.0f, 1.4f, 2));
        sequenceRunner.add(new TintedSprite(1.4f, 1.0f, 2));
        sequenceRunner.add(new Value(8));
        // 设置固定参数
        markerSprite.setPosition(13.0f, -27.0f);
        cursorView.setPosition(448.0f, -31.0f);
        SpriteLayout.alignTo(frameSprite, boardSprite, 0.0f, 1.0f);
        backgroundSprite.setPosition(114.0f, 346.0f);
        cellGrid.layout();
        GameEngine.fitCamera(boardSprite);
    }

    @Override
    public void update(GameEngine game) {
        cursorView.update(game);

        switch (state) {
            case 0: // 展示随机一格
                introTimer -= game.getDelta();
                if (introTimer <= 0)
                    state = 1;
                break;
            case 1:
                revealTimer -= game.getDelta();
                // sequencer.reset comes before pairPartner is read, so answerIndex is taken from
                // the sequencer after its reset, for the cell shown in state 0.
                if (revealTimer <= 0) {
                    sequencer.reset();
                    answerIndex = sequencer.pairPartner(randomIndex);
                    state = 2;
                }
                break;
            case 2:
                sequencer.advance(game.getDelta());
                if (sequencer.isFinished())
                    state = 3;
                break;
            case 3:
                break;
            case 4:
                tileGroup.advance(game.getDelta());
                // The grid fades out as the pick animation runs: at progress 0.25 the cells are
                // drawn at alpha 0.75, and at the end at 0.
                float progress = tileGroup.getProgress();
                cellGrid.setAlpha(1 - progress);
                if (tileGroup.isFinished())
                    state = 5;
                break;
            case 5:
                delayTimer -= game.getDelta();
                // delayTimer was set to 6 by onTouch, so the result appears 6 time units after the
                // pick animation ends.
                if (delayTimer <= 0) {
                    if (selectedIndex == answerIndex)
                        resultSprite = engine.createSprite(596);
                    else
                        resultSprite = engine.createSprite(595);
                    // Each result gets a newly created sprite, so it needs its own reset, x
                    // position and runner target before the runner restarts.
                    resultSprite.reset();
                    resultSprite.posX = 237.5f;
                    sequenceRunner.setTarget(resultSprite);
                    sequenceRunner.reset();
                    engine.playSoundEffect(13);
                    state = 6;
                }
                break;
            case 6:
                sequenceRunner.advance(game.getDelta());
                if (sequenceRunner.isFinished()) {
                    // State goes to 7 first, and state 7 has no update case, so the reward and the
                    // return happen only once. A correct pick gives 600 and a wrong one 200.
                    // The coins, the level points and the score all get the same amount.
                    state = 7;
                    if (selectedIndex == answerIndex) {
                        engine.addCoins(600);
                        engine.getLevelTracker().addPoints(600);
                        engine.getSessionHandler().getPlayScene().addScore(600);
                    } else {
                        engine.addCoins(200);
                        engine.getLevelTracker().addPoints(200);
                        engine.getSessionHandler().getPlayScene().addScore(200);
                    }
                    engine.getSessionHandler().resumeGame();
                }
                break;
        }
    }

    @Override
    public void draw(GL10 gl) {
        drawChild(gl);

        boardSprite.pushTransform(gl);
        boardSprite.applyColor(gl);
        backgroundSprite.draw(gl);
        cursorView.draw(gl);
        frameSprite.draw(gl);

        // The marker appears from state 5 on, together with the result.
        if (state >= 5)
            markerSprite.draw(gl);

        switch (state) {
            case 0:
                cellGrid.drawRevealed(gl, randomIndex);
                break;
            case 1:
                cellGrid.drawCovered(gl);
                break;
            case 2:
                sequencer.draw(gl);
                break;
            // State 3 draws the same as state 2 while the player picks.
            case 3:
                sequencer.draw(gl);
                break;
            case 4:
                cellGrid.drawSelected(gl, selectedIndex);
                gridSprite.draw(gl);
                break;
            case 5: {
                boolean correct = (selectedIndex == answerIndex);
                cellGrid.drawResult(gl, correct);
                break;
            }
            // resultSprite is assigned only when state 5 ends, so states 6 and 7 are the only ones
            // that draw it.
            case 6:
            case 7: {
                boolean correct = (selectedIndex == answerIndex);
                cellGrid.drawResult(gl, correct);
                resultSprite.draw(gl);
                break;
            }
        }

        gl.glPopMatrix();

        tick();
    }

    @Override
    public boolean onTouch(float x, float y, MotionEvent event) {
        // Touches are ignored outside state 3; the point is turned into board-local coordinates
        // before hitTest, which gives -1 for a miss.
        if (state == 3) {
            float localX = boardSprite.toLocalX(x);
            float localY = boardSprite.toLocalY(y);

            int index = cellGrid.hitTest(localX, localY);
            if (index != -1) {
                selectedIndex = index;
                cellGrid.attach(highlighter, index);
                tileGroup.reset();
                delayTimer = 6;
                state = 4;
            }
        }
        // true is returned in every state, so the touch counts as handled even when nothing
        // happens.
        return true;
    }

    @Override
    public void onButtonClick(Panel p) {
        // 暂不处理
    }

    @Override
    public void reset() {
        super.reset();

        // 收到开始请求时从头开始
        if (startPending) {
            startPending = false;

            // A fresh round clears the grid, restores both timers and picks the shown cell with
            // RandomUtil.nextInt(4).
            cellGrid.clear();
            introTimer = INTRO_DELAY;
            revealTimer = REVEAL_VISIBLE_TIME;
            randomIndex = RandomUtil.nextInt(4);
            state = 0;
        }
    }

    /**
     * 请求下次进入时重新开始小游戏。
     */
    public void requestStart() {
        startPending = true;
    }

}
