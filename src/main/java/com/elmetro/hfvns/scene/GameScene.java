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
 * Main play scene. The update method runs one full frame, and onStateChange runs a reduced frame
 * driven by a step number.
 */
public final class GameScene extends BaseScene {
    private ScoreTracker tracker;
    private com.elmetro.hfvns.board.BoardScene waveSpawner;
    private ActorSet bulletPool;
    private AttackManager hitMap;
    private LootSpawner lootSpawner;
    private GunController itemPicker;
    private SceneController renderer;
    private ObjectList activeBullets;
    private ObjectList enemies;
    private ObjectList drops;
    private float[] touchScratch;
    private GameHud touchInput;
    private HistorySorter sprites;
    private int[] queue;
    private int queueSize;
    private Hud hud;
    private BonusPanel bonus;
    private CountdownPanel countdown;
    private GameController2 listener;
    private FrameRateMonitor timer;
    private LevelTracker roundTimer;
    private ButtonWidget pauseMenu;
    private long startTime;
    private int finishState;
    private int savedLevel;
    private int savedKills;
    private int savedTime;
    private int savedScore;
    private int[] slotA;
    private int[] slotB;
    private GameEventAdapter aimHelper;
    private CoinWallet effects;
    private int score;

    public GameScene(GameEngine e) {
        super(e, 0);
        this.aimHelper = e.getEventHandler();
        this.timer = new FrameRateMonitor();
        this.waveSpawner = new com.elmetro.hfvns.board.BoardScene(e);
        this.countdown = new CountdownPanel(e);
        this.countdown.reset();
        this.hud = new Hud((GameEngine) engine);
        this.hud.hide();
        this.pauseMenu = new ButtonWidget(e);
        this.effects = e.getCoinWallet();
        this.hitMap = new AttackManager();
        this.bulletPool = new ActorSet(e);
        this.renderer = new SceneController(e, this.bulletPool, hitMap, this);
        this.lootSpawner = new LootSpawner(e, this);
        this.tracker = new ScoreTracker();
        this.tracker.reset();
        this.activeBullets = new ObjectList(new Actor[256]);
        this.itemPicker = new GunController(e, this);
        this.enemies = new ObjectList(new Actor[128]);
        this.drops = new ObjectList(new ActorBounds[128]);
        this.touchScratch = new float[4];
        this.roundTimer = e.getUiState();
        this.touchInput = new GameHud(e, this, this.roundTimer);
        this.sprites = new HistorySorter((GameEngine) engine);
        this.bonus = new BonusPanel(e);
        this.queue = new int[8];
        this.queueSize = 0;
        this.slotA = new int[3];
        this.slotB = new int[3];
        // Must run here so that touchScratch holds the screen corners before the first bounds
        // check in updateBullets.
        resize((float) MainView.viewWidth, (float) MainView.viewHeight);
    }

    private void updateBullets(GameEngine e) {
        // The tracker and activeBullets are rebuilt from scratch on each call, so they only ever
        // describe the enemies still alive this frame.
        this.tracker.reset();
        this.activeBullets.clear();
        Iterator<Actor> it = this.enemies.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            actor.processTick( e);
            // An actor is removed when it is dead, or when it is outside the screen corners, not
            // escaping, has renderMode -1, and can be hit.
            boolean flag = (!actor.isVisibleIn(this.touchScratch) && !actor.canRetreat() && actor.renderMode == -1 && actor.checkLanded()) || actor.isDefeated();
            if (flag) {
                // Handled before release so the actor's config and position are still read from a
                // live object.
                onBulletHit(actor);
                actor.release();
                it.remove();
            } else if (actor.isAlive()) {
                this.tracker.record(actor);
                this.activeBullets.add(actor);
            }
        }
    }

    // Special kinds are queued and handled one per frame; the others pay out coins.
    private void onBulletHit(Actor actor) {
        // Only killed actors pay out. Type 9 queues code 9 and type 11 queues code 8. When all 8
        // queue slots are full, the new entry is dropped.
        if (actor.isActive()) {
            int type = actor.getConfig().typeId;
            int size = this.queueSize;
            switch (type) {
                case 9:
                    if (size < this.queue.length) {
                        this.queue[size] = 9;
                        size++;
                    }
                    this.queueSize = size;
                    break;
                case 11:
                    if (size < this.queue.length) {
                        int[] codes = this.queue;
                        int next = size + 1;
                        codes[size] = 8;
                        size = next;
                    }
                    this.queueSize = size;
                    break;
                default:
                    ((GameEngine) this.engine).playLoopSound(4);
                    // The same point value feeds coin drops, the scene score, the wallet and the
                    // round tracker.
                    int points = actor.getConfig().points;
                    float x = actor.posX;
                    float y = actor.posY;
                    this.lootSpawner.spawnCoins(x, y, points);
                    this.addScore(points);
                    this.effects.earn(points);
                    this.roundTimer.addPoints(points);
                    break;
            }
            // Among sounding actors, only type 9 plays effect 2.
            if (actor.getConfig().hasSound) {
                switch (actor.getConfig().typeId) {
                    case 9:
                        ((GameEngine) engine).playSoundEffect(2);
                        break;
                }
            }
        }
    }

    private void updateDrops() {
        Iterator<ActorBounds> it = this.drops.iterator();
        while (it.hasNext()) {
            ActorBounds projectile = it.next();
            if (projectile.updateHit( hitMap)) {
                projectile.release();
                it.remove();
            }
        }
    }

    private void flushHits() {
        Iterator<Actor> it = this.activeBullets.iterator();
        while (it.hasNext()) {
            Actor actor = it.next();
            this.hitMap.updateEntity( actor);
        }
    }

    private void updateZones() {
        waveSpawner.updateEffects(this, (GameEngine) this.engine, activeBullets);
    }

    private void updateLoot() {
        itemPicker.resolveHits((GameEngine) engine, activeBullets);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.state = 1;
        this.touchInput.refreshPendingCoins();
        this.renderer.start();
    }

    public final void resize(float minSo, float maxSo) {
        this.touchInput.updateLayout();
        GameEngine.placeSpriteWithOffset(this.hud, 0.5f, 1, 0.5f, 1, 0.0f, -8.0f);
        SpriteLayout.place(this.countdown, 0.5f, 1, 0.0f, (maxSo * 0.5f) - 93.0f);
        GameEngine.writeVertex(this.touchScratch, 0, 0.0f, 0.0f);
        GameEngine.writeVertex(this.touchScratch, 2, 1.0f, 1.0f);
        GameEngine.placeSprite(this.waveSpawner, 1.0f, 0.5f, 1.0f);
        this.renderer.resize(minSo, maxSo);
        this.aimHelper.onUpdate();
    }

    public final void setWave(int level) {
        this.waveSpawner.setLevel(level);
    }

    @Override
    public final void tick(long time) {
        super.tick(time);
        this.timer.addSample(time);
    }

    public final void setOverlay(TutorialScene tutorial) {
        renderer.spawnSpecial(tutorial);
    }

    public final void setListener(GameController2 controller) {
        this.listener = controller;
    }

    @Override
    public final void update(GameEngine e) {
        // Captured before anything else in the frame so that a level gained anywhere below
        // triggers the bonus at the end.
        int levelBefore = this.roundTimer.getLevel();
        int balance = this.effects.getCoins();
        this.aimHelper.onCoinsChanged(balance);
        int spent = this.itemPicker.consumeShots(balance, this.aimHelper);
        // Spent coins leave the wallet and are credited to the round tracker's score.
        if (spent > 0) {
            ((GameEngine) engine).notifyController( spent);
            this.effects.spend(spent);
            this.roundTimer.addScore(spent);
        }
        if (this.roundTimer.checkUpdated( this)) {
            this.roundTimer.recompute();
            if (this.roundTimer.isReached()) {
                this.itemPicker.onWaveComplete();
                this.roundTimer.clearReached();
            }
        }
        if (this.effects.checkUpdated(this)) {
            this.effects.setLastUpdate(e.currentTime());
        }
        this.itemPicker.update( e);
        this.waveSpawner.update( e);
        updateBullets( e);
        updateZones();
        updateLoot();
        updateDrops();
        flushHits();
        // listener is dereferenced without a check, so setListener must be called before the first
        // update.
        if (this.listener.shouldShowReward( this.hud)) {
            RewardOffer offer = this.hud.pollOffer();
            if (offer != null) {
                ((GameEngine) this.engine).updateFonts();
                // When the offer is doubled, the doubled amount is shown instead of the base
                // amount.
                this.hud.showReward((GameEngine) engine, offer.isDoubled() ? offer.getDoubledAmount() : offer.getAmount(), offer.isDoubled());
            }
        }
        this.hud.update( e);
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
            // The pending reward is read and cleared before coins spawn, so it is paid out exactly
            // once.
            int pending = this.effects.getPendingReward();
            this.effects.clearPendingReward();
            this.lootSpawner.spawnCoins(centerX, centerY, pending);
            ((GameEngine) this.engine).playSoundEffect(18);
        }
        // The aim helper is paused while the countdown is on screen. draw makes the same switch.
        if (!this.countdown.isShowing()) {
            this.aimHelper.onTick( e);
        }
        this.lootSpawner.update( e);
        this.renderer.tick( e, this.tracker, this.enemies, this.drops);
        this.touchInput.refreshLayout();
        if (this.roundTimer.getLevel() > levelBefore) {
            GameEngine.onLevelUp();
            this.bonus.start();
            this.effects.grantLevelBonus(3);
        }
        this.bonus.update( e);
        if (this.bonus.isReady()) {
            this.effects.addBonusCoins(this.bonus.getBonus());
            this.bonus.reset();
        }
        // Only the head of the queue is handled each frame. For example, with 3 entries the first
        // opens its dialog and the other 2 are shifted down one slot.
        int count = this.queueSize;
        if (count > 0 && count <= this.queue.length) {
            switch (this.queue[0]) {
                case 8:
                    ((GameEngine) this.engine).getSessionHandler().showChoice();
                    break;
                case 9:
                    ((GameEngine) this.engine).getSessionHandler().showPuzzle();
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
     * Same order as update for the shared steps, but without offers, countdown, level-up bonus or
     * queued dialogs. Step 0/1 points the gun at the marker and step 2 clears the target.
     */
    public final void onStateChange(GameEngine e, int step, Marker marker) {
        switch (step) {
            case 0:
            case 1:
                this.itemPicker.pointAt(marker);
                break;
            case 2:
                this.itemPicker.clearTarget();
                break;
        }
        if (this.roundTimer.checkUpdated( this)) {
            this.roundTimer.recompute();
            if (this.roundTimer.isReached()) {
                this.itemPicker.onWaveComplete();
                this.roundTimer.clearReached();
            }
        }
        if (this.effects.checkUpdated(this)) {
            this.effects.setLastUpdate(e.currentTime());
        }
        this.itemPicker.update( e);
        this.waveSpawner.update( e);
        updateBullets( e);
        switch (step) {
            case 0:
                // The list is emptied only for updateEffects and then restored to its real size for
                // resolveTutorialHits. The list contents are left untouched.
                int savedSize = this.activeBullets.size();
                this.activeBullets.setSize(0);
                this.waveSpawner.updateEffects( this, (GameEngine) this.engine, activeBullets);
                this.activeBullets.setSize(savedSize);
                this.itemPicker.resolveTutorialHits( e, this.activeBullets);
                break;
            case 1:
                updateZones();
                updateLoot();
                break;
            case 2:
                this.waveSpawner.updateEffects( this, (GameEngine) this.engine, activeBullets);
                // In contrast to step 0, updateEffects sees the full list and resolveHits sees an
                // empty one.
                this.activeBullets.setSize(0);
                this.itemPicker.resolveHits( e, this.activeBullets);
                break;
        }
        updateDrops();
        flushHits();
        this.lootSpawner.update( e);
        this.renderer.tick( e, this.tracker, this.enemies, this.drops);
        this.touchInput.refreshLayout();
    }

    public final void spawnAt(Actor actor, Hitbox hitbox) {
        hitMap.updateAttack(hitbox.posX, hitbox.posY, actor);
    }

    public final void retireActor(Actor actor) {
        actor.activate();
        // An ownerId of 0 or more marks an owned actor. It is reset to -1 so the cursor is placed
        // only once per actor.
        if (actor.ownerId >= 0) {
            waveSpawner.placeCursor(actor.ownerId, actor.posX, actor.posY, lootSpawner);
            actor.ownerId = -1;
        }
        ((GameEngine) engine).recordAction(actor.getConfig().typeId);
    }

    @Override
    public final void onButtonClick(Panel button) {
        switch (button.getId()) {
            case 0:
                this.itemPicker.previousGun();
                return;
            case 1:
                this.itemPicker.nextGun();
                return;
            case 2:
            default:
                return;
            case 3:
                GameController.stateA = 1;
                AnalyticsTracker.trackEvent(1);
                return;
            case 4:
                ((GameEngine) engine).getSessionHandler().showOptions();
                return;
        }
    }

    public final void handleInput(GameEngine event) {
        this.touchInput.update(event);
    }

    public final void onHit(Marker marker) {
        // Marker types 0 and 1 go to the touch layer, and all higher types go to the wave spawner.
        if (marker.type <= 1) {
            this.touchInput.placeMarker(marker);
        } else {
            this.waveSpawner.positionCursor(marker);
        }
    }

    public final void collect(Hitbox hitbox) {
        HistorySorter sorter = this.sprites;
        // Sums the points of every non-null collected actor and records that total under the
        // hitbox id.
        int size = sorter.pickBest(this.roundTimer.getLevel(), hitbox);
        int id = hitbox.id;
        int total = 0;
        for (int i2 = 0; i2 < size; i2++) {
            Actor hit = (Actor) this.sprites.get(i2);
            if (hit != null) {
                retireActor(hit);
                total += hit.getConfig().points;
            }
        }
        this.sprites.addSample(id, total);
    }

    @Override
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        // Touch priority, highest first: pause menu, countdown, aim helper, touch layer, then wave
        // spawner. Every branch consumes the event.
        if (pauseMenu.visible) {
            switch (pauseMenu.onTouchEvent(x, y, motionEvent.getAction())) {
                case 0:
                    pauseMenu.visible = false;
                    ((GameEngine) this.engine).playSoundEffect(17);
                    break;
                case 1:
                    ((GameEngine) this.engine).getSessionHandler().dispatch(0, 5);
                    this.pauseMenu.visible = false;
                    ((GameEngine) this.engine).playSoundEffect(17);
                    break;
            }
            return true;
        } else if (this.countdown.isShowing()) {
            // Only ACTION_UP (1) dismisses the countdown. Other actions are swallowed so nothing
            // underneath reacts.
            if (motionEvent.getAction() != 1) {
                return true;
            }
            this.countdown.dismiss();
            return true;
        } else if (this.aimHelper.onTouch( motionEvent)) {
            return true;
        } else {
            if (this.touchInput.handleTouch( x, y, motionEvent)) {
                return true;
            }
            switch (this.waveSpawner.handleTouch(x, y, motionEvent.getAction())) {
                case 0:
                    this.itemPicker.handleTouch( x, y, motionEvent.getAction());
                    break;
                case 3:
                    this.itemPicker.handleTouch( x, y, motionEvent.getAction());
                    break;
                case 4:
                    // Forwarded as ACTION_DOWN (0) whatever the real action was.
                    this.itemPicker.handleTouch( x, y, 0);
                    break;
            }
            return true;
        }
    }

    public final boolean onTouchMode(float x, float y, MotionEvent motionEvent, int step, Marker marker) {
        switch (step) {
            case 1:
                if (this.touchInput.handleTouch( x, y, motionEvent)) {
                    return true;
                }
                this.itemPicker.handleTouch( x, y, motionEvent.getAction());
                break;
            case 2:
                this.waveSpawner.handleTouchDown( x, y, motionEvent.getAction(), marker);
                break;
            case 3:
                this.itemPicker.handleTouch( x, y, motionEvent.getAction());
                break;
        }
        return true;
    }

    public final void resetWave() {
        this.waveSpawner.beginPlacing();
    }

    public final void addScore(int amount) {
        this.score += amount;
    }

    public final void stash(Actor actor) {
        if (actor != null) {
            this.sprites.add(actor, this.sprites);
        }
    }

    public final void drawBackground(GL10 gl10) {
        this.renderer.markDirty();
        this.renderer.flushLists(gl10);
    }

    public final void setCount(int count) {
        this.itemPicker.selectGun(count);
    }

    @Override
    public final void draw(GL10 gl10) {
        // The pause menu is drawn last, so it covers everything else. The countdown replaces the
        // aim helper's drawing while it shows.
        this.renderer.flushLists(gl10);
        this.renderer.render(gl10);
        Iterator<Actor> it = this.enemies.iterator();
        while (it.hasNext()) {
            it.next().draw( waveSpawner, gl10);
        }
        this.renderer.drawBackground(gl10);
        this.lootSpawner.render(gl10);
        this.touchInput.drawFrame(gl10);
        this.itemPicker.render(gl10);
        this.touchInput.drawButtons(gl10);
        this.waveSpawner.draw(gl10);
        this.bonus.draw(gl10);
        if (!this.hud.isHidden()) {
            this.hud.draw(gl10);
        }
        if (this.countdown.isShowing()) {
            this.countdown.draw(gl10);
        } else {
            this.aimHelper.onDraw(gl10);
        }
        if (this.pauseMenu.visible) {
            this.pauseMenu.draw(gl10);
        }
    }

    public final boolean isTimeUp() {
        // The result is latched the first time the frame-rate buffer fills: stable gives false and
        // unstable gives true. Until the buffer fills, false is returned.
        if (this.finishState != 0) {
            return this.finishState < 0;
        }
        if (this.timer.isFilled()) {
            this.finishState = this.timer.isStable() ? 1 : -1;
            return this.finishState < 0;
        }
        return false;
    }

    @Override
    public final void onResume() {
        if (((GameEngine) engine).hasUnsavedData()) {
            ((GameEngine) this.engine).getStoreData().readInto(this.slotB);
            this.savedKills = this.effects.getEarnedTotal();
            this.savedScore = this.effects.getSpentTotal();
            GameEngine.onGameExit();
            this.score = 0;
            GameEngine.onGameStart();
            this.startTime = this.roundTimer.getScore();
            ((GameEngine) this.engine).getStoreData().readInto(this.slotA);
            this.savedLevel = this.effects.getEarnedTotal();
            this.savedTime = this.effects.getSpentTotal();
        }
    }

    @Override
    public final void begin() {
        this.itemPicker.prepare();
        this.waveSpawner.syncProgress();
        this.startTime = this.roundTimer.getScore();
        ((GameEngine) engine).getStoreData().readInto(this.slotA);
        this.savedLevel = this.effects.getEarnedTotal();
        this.savedTime = this.effects.getSpentTotal();
        int pending = this.effects.getPendingReward();
        // A positive pending reward is shown as a countdown and paid out when it finishes in
        // update. Otherwise the countdown is reset so no stale amount remains.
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
        this.itemPicker.prepare();
    }

    public final void resetPool() {
        this.sprites.clear();
    }

    public final void saveWeapon() {
        int gun = this.itemPicker.getCurrentGun();
        // The key string must match the code that reads this preference back. Changing it loses
        // the stored choice.
        Preferences.putInt(((GameEngine) engine).getContext(), "PREFFER_GUN", gun);
    }

    public final void stopSpawning() {
        this.waveSpawner.finish();
    }

    public final void pauseSpawn() {
        this.touchInput.refreshState();
    }

    public final void resumeSpawn() {
        this.waveSpawner.flushSelection();
    }

    public final void stopRoundTimer() {
        this.touchInput.refreshPanel();
    }
}
