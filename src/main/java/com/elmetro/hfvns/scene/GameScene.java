/*
 * Runs the main play screen. Each update charges coins for fired shots, advances level progress,
 * guns and the item bar, rebuilds the list of live enemies, applies item effects and hits, pays
 * out rewards, and shows at most one queued special event. enemies holds every spawned actor.
 * liveActors and tracker are rebuilt by updateActors each frame and then read by the item bar, the
 * gun controller, flushHits and the renderer, so updateActors has to run before those steps.
 * updateTutorial runs a trimmed copy of the same frame for a given tutorial step. Touches pass
 * through a fixed priority of overlays, and draw paints the layers in a fixed order with the
 * overlays last.
 */
package com.elmetro.hfvns.scene;

import android.view.MotionEvent;

import com.sdk.analytics.AnalyticsTracker;
import com.game.core.FrameRateMonitor;
import com.game.core.GameEngine;
import com.game.core.GameEventAdapter;
import com.game.core.MainView;
import com.game.core.SceneController;
import com.game.core.GameHud;
import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorBounds;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.gun.GunController;
import com.elmetro.hfvns.gun.LootSpawner;
import com.elmetro.hfvns.tutorial.Marker;
import com.elmetro.hfvns.overlay.BonusPanel;
import com.elmetro.hfvns.overlay.CountdownPanel;
import com.elmetro.hfvns.collision.Hitbox;
import com.elmetro.hfvns.overlay.Hud;
import com.elmetro.hfvns.reward.RewardOffer;
import com.elmetro.hfvns.store.CoinWallet;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main play scene. The update method runs one full frame, and updateTutorial runs a reduced frame
 * driven by a step number.
 */
public final class GameScene extends BaseScene {
    private ScoreTracker tracker;
    private com.elmetro.hfvns.board.BoardScene itemBar;
    private ActorSet fishKinds;
    private AttackManager attackManager;
    private LootSpawner lootSpawner;
    private GunController gunController;
    private SceneController renderer;
    private ObjectList liveActors;
    private ObjectList enemies;
    private ObjectList shoals;
    /**
     * Two corner points packed as four floats, written by resize and passed to isVisibleIn when
     * deciding whether an enemy has left the screen.
     */
    private float[] screenCorners;
    private GameHud gameHud;
    private HistorySorter catches;
    /**
     * FIFO of special event codes filled by onActorRemoved, 8 for type 11 and 9 for type 9; update
     * shows the head entry and shifts the rest down, and queueSize is the number of valid entries.
     */
    private int[] queue;
    private int queueSize;
    private Hud hud;
    private BonusPanel bonus;
    private CountdownPanel countdown;
    private RewardSource rewardSource;
    private FrameRateMonitor frameRate;
    private LevelTracker levelTracker;
    private ButtonWidget helpPopup;
    private long startScore;
    /**
     * Cached frame-rate verdict for isFrameRateLow: 0 while undecided, 1 when the monitor reported
     * stable, -1 when it did not.
     */
    private int frameRateState;
    /**
     * The AtStart and AtEnd fields hold wallet totals and three item counts from the store data,
     * taken in begin and onResume so that they bracket a session.
     */
    private int earnedAtStart;
    private int earnedAtEnd;
    private int spentAtStart;
    private int spentAtEnd;
    private int[] itemsAtStart;
    private int[] itemsAtEnd;
    private GameEventAdapter eventHandler;
    private CoinWallet wallet;
    /**
     * Points from removed enemies in this session, added by addScore and zeroed in onResume.
     */
    private int score;

    public GameScene(GameEngine e) {
        super(e, 0);
        this.eventHandler = e.getEventHandler();
        this.frameRate = new FrameRateMonitor();
        this.itemBar = new com.elmetro.hfvns.board.BoardScene(e);
        this.countdown = new CountdownPanel(e);
        this.countdown.reset();
        this.hud = new Hud(engine);
        this.hud.hide();
        this.helpPopup = new ButtonWidget(e);
        this.wallet = e.getCoinWallet();
        this.attackManager = new AttackManager();
        this.fishKinds = new ActorSet(e);
        this.renderer = new SceneController(e, this.fishKinds, attackManager, this);
        this.lootSpawner = new LootSpawner(e, this);
        this.tracker = new ScoreTracker();
        this.tracker.reset();
        this.liveActors = new ObjectList(new Actor[256]);
        this.gunController = new GunController(e, this);
        this.enemies = new ObjectList(new Actor[128]);
        this.shoals = new ObjectList(new ActorBounds[128]);
        this.screenCorners = new float[4];
        this.levelTracker = e.getLevelTracker();
        this.gameHud = new GameHud(e, this, this.levelTracker);
        this.catches = new HistorySorter(engine);
        this.bonus = new BonusPanel(e);
        this.queue = new int[8];
        this.queueSize = 0;
        this.itemsAtStart = new int[3];
        this.itemsAtEnd = new int[3];
        // Must run here so that screenCorners holds the screen corners before the first bounds
        // check in updateActors.
        resize((float) MainView.viewWidth, (float) MainView.viewHeight);
    }

    private void updateActors(GameEngine e) {
        // The tracker and liveActors are rebuilt from scratch on each call, so they only ever
        // describe the enemies still alive this frame.
        this.tracker.reset();
        this.liveActors.clear();
        Iterator<Actor> it = this.enemies.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            actor.processTick( e);
            // An actor is dropped when it is defeated, or when all four of these hold together: it
            // is off screen, cannot retreat, has renderMode -1 and checkLanded is true. Actors
            // that are kept but not alive stay in enemies, but they are left out of tracker and
            // liveActors.
            boolean remove = (!actor.isVisibleIn(this.screenCorners) && !actor.canRetreat() && actor.renderMode == -1 && actor.checkLanded()) || actor.isDefeated();
            if (remove) {
                // The payout or queueing is worked out from the actor before it is released and
                // taken out of the list.
                onActorRemoved(actor);
                actor.release();
                it.remove();
            } else if (actor.isAlive()) {
                this.tracker.record(actor);
                this.liveActors.add(actor);
            }
        }
    }

    // Special kinds are queued and handled one per frame; the others pay out coins.
    private void onActorRemoved(Actor actor) {
        // Inactive actors are removed with no payout, no queue entry and no sound.
        if (actor.isActive()) {
            int type = actor.getConfig().typeId;
            int size = this.queueSize;
            switch (type) {
                case 9:
                    // With all 8 slots taken, the code is dropped and queueSize stays at 8.
                    if (size < this.queue.length) {
                        this.queue[size] = 9;
                        size++;
                    }
                    this.queueSize = size;
                    break;
                case 11:
                    if (size < this.queue.length) {
                        this.queue[size] = 8;
                        size++;
                    }
                    this.queueSize = size;
                    break;
                default:
                    this.engine.playLoopSound(4);
                    // The same point value feeds coin drops, the scene score, the wallet and the
                    // level tracker.
                    int points = actor.getConfig().points;
                    // Example: an actor worth 5 points spawns coins for 5 at its position and adds
                    // 5 to the score, the wallet and the level tracker.
                    this.lootSpawner.spawnCoins(actor.posX, actor.posY, points);
                    this.addScore(points);
                    this.wallet.earn(points);
                    this.levelTracker.addPoints(points);
                    break;
            }
            // Only type 9 has a sound here, and only when its config enables sound; the sound
            // plays on top of whatever the switch above did.
            if (actor.getConfig().hasSound) {
                switch (actor.getConfig().typeId) {
                    case 9:
                        engine.playSoundEffect(2);
                        break;
                }
            }
        }
    }

    private void updateShoals() {
        Iterator<ActorBounds> it = this.shoals.iterator();
        while (it.hasNext()) {
            ActorBounds shoal = it.next();
            // A shoal is released and dropped as soon as updateHit returns true.
            if (shoal.updateHit( attackManager)) {
                shoal.release();
                it.remove();
            }
        }
    }

    private void flushHits() {
        Iterator<Actor> it = this.liveActors.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            // Each live actor reaches the attack manager only after this frame's gun hits and
            // shoal updates have run.
            this.attackManager.updateEntity( actor);
        }
    }

    private void updateItemEffects() {
        itemBar.updateEffects(this, this.engine, liveActors);
    }

    private void resolveGunHits() {
        gunController.resolveHits(engine, liveActors);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets the inherited state to 1 before refreshing pending coins and starting the renderer.
        this.state = 1;
        this.gameHud.refreshPendingCoins();
        this.renderer.start();
    }

    public final void resize(float width, float height) {
        this.gameHud.updateLayout();
        GameEngine.placeSpriteWithOffset(this.hud, 0.5f, 1, 0.5f, 1, 0.0f, -8.0f);
        // The countdown's y is half the height minus 93, so a height of 800 gives 307.
        SpriteLayout.place(this.countdown, 0.5f, 1, 0.0f, (height * 0.5f) - 93.0f);
        // The corner points go to offsets 0 and 2, which fills all four floats that updateActors
        // reads.
        GameEngine.writeVertex(this.screenCorners, 0, 0.0f, 0.0f);
        GameEngine.writeVertex(this.screenCorners, 2, 1.0f, 1.0f);
        GameEngine.placeSprite(this.itemBar, 1.0f, 0.5f, 1.0f);
        this.renderer.resize(width, height);
        this.eventHandler.onUpdate();
    }

    public final void setWave(int level) {
        this.itemBar.setLevel(level);
    }

    @Override
    public final void tick(long time) {
        super.tick(time);
        // Each tick's time feeds the monitor that isFrameRateLow reads.
        this.frameRate.addSample(time);
    }

    public final void setOverlay(TutorialScene tutorial) {
        renderer.spawnSpecial(tutorial);
    }

    public final void setRewardSource(RewardSource source) {
        this.rewardSource = source;
    }

    @Override
    public final void update(GameEngine e) {
        // The level before this frame, compared at the end of the frame to detect a level-up.
        int levelBefore = this.levelTracker.getLevel();
        int balance = this.wallet.getCoins();
        this.eventHandler.onCoinsChanged(balance);
        // consumeShots gets the current balance and returns the coins used by shots this frame, or
        // 0 when there are none.
        int spent = this.gunController.consumeShots(balance, this.eventHandler);
        // Spent coins leave the wallet and are credited to the level tracker's score.
        if (spent > 0) {
            engine.notifyController( spent);
            this.wallet.spend(spent);
            this.levelTracker.addScore(spent);
        }
        // When the level tracker reports a change, it recomputes. A reached target completes the
        // gun wave once, because clearReached resets the flag right away.
        if (this.levelTracker.checkUpdated( this)) {
            this.levelTracker.recompute();
            if (this.levelTracker.isReached()) {
                this.gunController.onWaveComplete();
                this.levelTracker.clearReached();
            }
        }
        if (this.wallet.checkUpdated(this)) {
            this.wallet.setLastUpdate(e.currentTime());
        }
        this.gunController.update( e);
        this.itemBar.update( e);
        // Actors must be refreshed first, because the next four calls all read liveActors.
        updateActors( e);
        updateItemEffects();
        resolveGunHits();
        updateShoals();
        flushHits();
        // rewardSource is dereferenced without a check, so setRewardSource must be called before
        // the first update.
        if (this.rewardSource.shouldShowReward( this.hud)) {
            RewardOffer offer = this.hud.pollOffer();
            if (offer != null) {
                this.engine.updateFonts();
                // Shows the doubled amount when the offer is doubled and the base amount
                // otherwise; a null offer shows nothing.
                this.hud.showReward(engine, offer.isDoubled() ? offer.getDoubledAmount() : offer.getAmount(), offer.isDoubled());
            }
        }
        this.hud.update( e);
        // A finished hud reward drops its bonus coins at the start x or the end x, always at the
        // start y. consume then clears it so that it pays only once.
        if (this.hud.isFinished()) {
            if (this.hud.isAtStart()) {
                this.lootSpawner.spawnCoins(this.hud.getStartX(), this.hud.getStartY(), this.hud.getBonusAmount());
            } else {
                this.lootSpawner.spawnCoins(this.hud.getEndX(), this.hud.getStartY(), this.hud.getBonusAmount());
            }
            this.hud.consume();
        }
        this.countdown.update( e);
        if (this.countdown.isDone()) {
            float centerX = this.countdown.getX(0.5f);
            float centerY = this.countdown.getY(0.5f);
            // The pending reward is read and cleared in the wallet, then spawned as coins from the
            // countdown's center along with sound 18.
            int pending = this.wallet.getPendingReward();
            this.wallet.clearPendingReward();
            this.lootSpawner.spawnCoins(centerX, centerY, pending);
            this.engine.playSoundEffect(18);
        }
        // The event handler is paused while the countdown is on screen. draw makes the same switch.
        if (!this.countdown.isShowing()) {
            this.eventHandler.onTick( e);
        }
        this.lootSpawner.update( e);
        this.renderer.tick( e, this.tracker, this.enemies, this.shoals);
        this.gameHud.refreshLayout();
        // A level higher than at the start of the frame starts the bonus panel and grants a level
        // bonus of 3 through the wallet.
        if (this.levelTracker.getLevel() > levelBefore) {
            GameEngine.onLevelUp();
            this.bonus.start();
            this.wallet.grantLevelBonus(3);
        }
        this.bonus.update( e);
        // A ready bonus is added to the wallet and the panel is reset, so the bonus is paid once.
        if (this.bonus.isReady()) {
            this.wallet.addBonusCoins(this.bonus.getBonus());
            this.bonus.reset();
        }
        // Shows one queued event per frame. Example: with queue 9, 8 and size 2, the puzzle is
        // shown, the size becomes 1, and arraycopy moves 8 into slot 0 for the next frame.
        int count = this.queueSize;
        if (count > 0 && count <= this.queue.length) {
            switch (this.queue[0]) {
                case 8:
                    this.engine.getSessionHandler().showChoice();
                    break;
                case 9:
                    this.engine.getSessionHandler().showPuzzle();
                    break;
            }
            int remaining = count - 1;
            this.queueSize = remaining;
            if (remaining > 0) {
                System.arraycopy(this.queue, 1, this.queue, 0, this.queueSize);
            }
        }
    }

    /**
     * Unlike update, this skips coin charging for shots and the reward, countdown, bonus and event
     * queue steps. Steps 0 and 1 aim the gun at the marker, and step 2 clears its target.
     */
    public final void updateTutorial(GameEngine e, int step, Marker marker) {
        switch (step) {
            case 0:
            case 1:
                this.gunController.pointAt(marker);
                break;
            case 2:
                this.gunController.clearTarget();
                break;
        }
        if (this.levelTracker.checkUpdated( this)) {
            this.levelTracker.recompute();
            if (this.levelTracker.isReached()) {
                this.gunController.onWaveComplete();
                this.levelTracker.clearReached();
            }
        }
        if (this.wallet.checkUpdated(this)) {
            this.wallet.setLastUpdate(e.currentTime());
        }
        this.gunController.update( e);
        this.itemBar.update( e);
        updateActors( e);
        // Steps other than 0, 1 and 2 skip item effects and gun hits entirely.
        switch (step) {
            case 0:
                // The list is emptied only for updateEffects and then restored to its real size for
                // resolveTutorialHits. The list contents are left untouched.
                int savedSize = this.liveActors.size();
                this.liveActors.setSize(0);
                this.itemBar.updateEffects( this, this.engine, liveActors);
                this.liveActors.setSize(savedSize);
                this.gunController.resolveTutorialHits( e, this.liveActors);
                break;
            case 1:
                updateItemEffects();
                resolveGunHits();
                break;
            case 2:
                this.itemBar.updateEffects( this, this.engine, liveActors);
                // In contrast to step 0, updateEffects sees the full list and resolveHits sees an
                // empty one.
                this.liveActors.setSize(0);
                this.gunController.resolveHits( e, this.liveActors);
                break;
        }
        updateShoals();
        flushHits();
        this.lootSpawner.update( e);
        this.renderer.tick( e, this.tracker, this.enemies, this.shoals);
        this.gameHud.refreshLayout();
    }

    public final void spawnAt(Actor actor, Hitbox hitbox) {
        // Passes the hitbox position and the actor to the attack manager.
        attackManager.updateAttack(hitbox.posX, hitbox.posY, actor);
    }

    /**
     * Called for each actor caught in collect. The actor is activated. When its owner id is set,
     * the item bar places a cursor at the actor's position and the id is reset to -1, so the
     * cursor is placed only once. The actor's type id is then recorded with the engine.
     */
    public final void retireActor(Actor actor) {
        actor.activate();
        if (actor.ownerId >= 0) {
            itemBar.placeCursor(actor.ownerId, actor.posX, actor.posY, lootSpawner);
            actor.ownerId = -1;
        }
        engine.recordAction(actor.getConfig().typeId);
    }

    @Override
    public final void onButtonClick(Panel button) {
        // Ids: 0 picks the previous gun, 1 the next gun, 3 sets the shop ad state and logs an
        // event, and 4 opens options; 2 and any other id do nothing.
        switch (button.getId()) {
            case 0:
                this.gunController.previousGun();
                return;
            case 1:
                this.gunController.nextGun();
                return;
            case 2:
            default:
                return;
            case 3:
                GameController.shopAdState = 1;
                AnalyticsTracker.trackEvent(1);
                return;
            case 4:
                engine.getSessionHandler().showOptions();
                return;
        }
    }

    public final void handleInput(GameEngine e) {
        this.gameHud.update(e);
    }

    public final void onHit(Marker marker) {
        // Marker types 0 and 1 go to the game HUD, and all higher types go to the item bar.
        if (marker.type <= 1) {
            this.gameHud.placeMarker(marker);
        } else {
            this.itemBar.positionCursor(marker);
        }
    }

    /**
     * pickBest fills catches for the current level and hitbox and returns how many entries to
     * read. Each non-null entry is retired and its points are summed; for example, catches worth 3
     * and 5 record a sample of 8 under the hitbox id. Null entries add nothing.
     */
    public final void collect(Hitbox hitbox) {
        int size = this.catches.pickBest(this.levelTracker.getLevel(), hitbox);
        int id = hitbox.id;
        int total = 0;
        for (int i = 0; i < size; i++) {
            Actor hit = (Actor) this.catches.get(i);
            if (hit != null) {
                retireActor(hit);
                total += hit.getConfig().points;
            }
        }
        this.catches.addSample(id, total);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Touch priority, highest first: help popup, countdown, event handler, game HUD, then item
        // bar. Every branch consumes the event.
        if (helpPopup.visible) {
            // Result 0 closes the popup, and result 1 dispatches (0, 5) to the session handler and
            // then closes it, both with sound 17; any other result leaves the popup open.
            switch (helpPopup.onTouchEvent(x, y, event.getAction())) {
                case 0:
                    helpPopup.visible = false;
                    this.engine.playSoundEffect(17);
                    break;
                case 1:
                    this.engine.getSessionHandler().dispatch(0, 5);
                    this.helpPopup.visible = false;
                    this.engine.playSoundEffect(17);
                    break;
            }
            return true;
        } else if (this.countdown.isShowing()) {
            // Only ACTION_UP dismisses the countdown. Other actions are swallowed so nothing
            // underneath reacts.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            this.countdown.dismiss();
            return true;
        } else if (this.eventHandler.onTouch( event)) {
            return true;
        } else {
            if (this.gameHud.handleTouch( x, y, event)) {
                return true;
            }
            // Item bar results 0 and 3 forward the real action to the gun controller; any other
            // result except 4 gives the gun nothing.
            switch (this.itemBar.handleTouch(x, y, event.getAction())) {
                case 0:
                    this.gunController.handleTouch( x, y, event.getAction());
                    break;
                case 3:
                    this.gunController.handleTouch( x, y, event.getAction());
                    break;
                case 4:
                    // Forwarded as ACTION_DOWN whatever the real action was.
                    this.gunController.handleTouch( x, y, MotionEvent.ACTION_DOWN);
                    break;
            }
            return true;
        }
    }

    /**
     * Routes touches by tutorial step: step 1 tries the game HUD and then the gun, step 2 sends
     * the touch and the marker to the item bar, step 3 goes to the gun, and other steps ignore the
     * touch. It always returns true, so touches never pass on.
     */
    public final boolean onTutorialTouch(float x, float y, MotionEvent event, int step, Marker marker) {
        switch (step) {
            case 1:
                if (this.gameHud.handleTouch( x, y, event)) {
                    return true;
                }
                this.gunController.handleTouch( x, y, event.getAction());
                break;
            case 2:
                this.itemBar.handleTouchDown( x, y, event.getAction(), marker);
                break;
            case 3:
                this.gunController.handleTouch( x, y, event.getAction());
                break;
        }
        return true;
    }

    public final void resetWave() {
        this.itemBar.beginPlacing();
    }

    public final void addScore(int amount) {
        this.score += amount;
    }

    public final void stash(Actor actor) {
        // Null actors are ignored.
        if (actor != null) {
            this.catches.add(actor, this.catches);
        }
    }

    public final void drawBackground(GL10 gl) {
        // Marks the renderer dirty before flushing its lists.
        this.renderer.markDirty();
        this.renderer.flushLists(gl);
    }

    public final void selectGun(int gun) {
        this.gunController.selectGun(gun);
    }

    @Override
    public final void draw(GL10 gl) {
        // The help popup is drawn last, so it covers everything else. The countdown replaces the
        // event handler's drawing while it shows.
        this.renderer.flushLists(gl);
        this.renderer.render(gl);
        // Enemies are drawn after the renderer's main pass and before its drawBackground call,
        // with the item bar passed to each one.
        Iterator<Actor> it = this.enemies.iterator();
        while (it.hasNext()) {
            it.next().draw( itemBar, gl);
        }
        this.renderer.drawBackground(gl);
        this.lootSpawner.render(gl);
        this.gameHud.drawFrame(gl);
        this.gunController.render(gl);
        this.gameHud.drawButtons(gl);
        this.itemBar.draw(gl);
        this.bonus.draw(gl);
        if (!this.hud.isHidden()) {
            this.hud.draw(gl);
        }
        if (this.countdown.isShowing()) {
            this.countdown.draw(gl);
        } else {
            this.eventHandler.onDraw(gl);
        }
        if (this.helpPopup.visible) {
            this.helpPopup.draw(gl);
        }
    }

    /**
     * The verdict is fixed once decided. Until the monitor fills, this returns false and decides
     * nothing. Example: a filled, unstable monitor sets -1, and every later call returns true
     * without asking the monitor again.
     */
    public final boolean isFrameRateLow() {
        if (this.frameRateState != 0) {
            return this.frameRateState < 0;
        }
        if (this.frameRate.isFilled()) {
            this.frameRateState = this.frameRate.isStable() ? 1 : -1;
            return this.frameRateState < 0;
        }
        return false;
    }

    @Override
    public final void onResume() {
        // With unsaved data, the end snapshot is read before the exit hook and the score is
        // zeroed. A new start snapshot is then taken after the start hook, so one session is
        // closed and the next one opened.
        if (engine.hasUnsavedData()) {
            this.engine.getStoreData().readInto(this.itemsAtEnd);
            this.earnedAtEnd = this.wallet.getEarnedTotal();
            this.spentAtEnd = this.wallet.getSpentTotal();
            GameEngine.onGameExit();
            this.score = 0;
            GameEngine.onGameStart();
            this.startScore = this.levelTracker.getScore();
            this.engine.getStoreData().readInto(this.itemsAtStart);
            this.earnedAtStart = this.wallet.getEarnedTotal();
            this.spentAtStart = this.wallet.getSpentTotal();
        }
    }

    @Override
    public final void begin() {
        this.gunController.prepare();
        this.itemBar.syncProgress();
        this.startScore = this.levelTracker.getScore();
        engine.getStoreData().readInto(this.itemsAtStart);
        this.earnedAtStart = this.wallet.getEarnedTotal();
        this.spentAtStart = this.wallet.getSpentTotal();
        // A positive pending reward shows the countdown with that amount and returns. While the
        // countdown shows, onTouch routes touches to it and update pauses the event handler; once
        // isDone holds, update turns the reward into coins. With nothing pending, the countdown is
        // reset.
        int pending = this.wallet.getPendingReward();
        if (pending > 0) {
            this.countdown.setAmount(pending);
            this.countdown.show();
            return;
        }
        this.countdown.reset();
    }

    /** Play shown again over the shop or a dialog picks up guns bought there. */
    @Override
    public final void reset() {
        this.gunController.prepare();
    }

    public final void resetPool() {
        this.catches.clear();
    }

    public final void saveWeapon() {
        // The current gun index is stored in preferences under the key used here, so it is kept
        // across runs.
        int gun = this.gunController.getCurrentGun();
        Preferences.putInt(engine.getContext(), "PREFFER_GUN", gun);
    }

    public final void stopSpawning() {
        this.itemBar.finish();
    }

    public final void refreshLevelBar() {
        this.gameHud.refreshState();
    }

    public final void resumeSpawn() {
        this.itemBar.flushSelection();
    }

    public final void refreshHud() {
        this.gameHud.refreshPanel();
    }
}
