/*
 * Owns the game-wide state behind the scene: store data, coin wallet, level tracker, daily reward
 * record, tip handler, text renderer and shared HUD sprites. loadAll reads the three save files
 * and sets loaded, and onStop and saveCoins write back only after that, all under the same lock.
 * setSessionHandler and setController must be called before any method that forwards to those
 * objects. Sound playback is gated by effectsEnabled, and a four-slot array backs the SlotStore
 * getValue and setValue pair.
 */
package com.game.core;

import android.content.Context;
import android.os.Handler;

import com.elmetro.hfvns.cannon.UiText;
import com.elmetro.hfvns.effect.particle.system.EffectManager;
import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.Sound;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.scene.GameScene;
import com.elmetro.hfvns.game.render.Font;
import com.elmetro.hfvns.game.render.Group;
import com.elmetro.hfvns.game.render.Renderer;
import com.elmetro.hfvns.game.render.sprite.OffsetSprite;
import com.elmetro.hfvns.game.timing.SlotStore;
import com.elmetro.hfvns.game.view.Camera;
import com.elmetro.hfvns.diary.DailyRecord;
import com.elmetro.hfvns.diary.RewardTracker;
import com.elmetro.hfvns.save.SaveFile;
import com.elmetro.hfvns.scene.ActionTracker;
import com.elmetro.hfvns.scene.GameController;
import com.elmetro.hfvns.scene.LevelTracker;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.store.StoreData;

import java.util.Calendar;

public final class GameEngine extends GameScene implements SlotStore {

   /**
    * Stays false until loadAll finishes, so saving never writes files that were not read first. It
    * is read and written only inside synchronized(this).
    */
   private boolean loaded = false;
   /**
    * Field initializers run after the `GameScene` constructor, so `context` must already be set
    * by it.
    */
   private RewardTracker rewardTracker = new RewardTracker(context);
   /**
    * Bound once here. recordAction rolls the day over by calling startDay on this same object
    * rather than replacing it.
    */
   private DailyRecord dailyRecord = rewardTracker.getDailyRecord();
   /**
    * Null until setSessionHandler is called; onSessionEvent and a loaded onStop dereference it.
    */
   private GameController sessionHandler;
   private StoreData storeData;
   private CoinWallet coinWallet;
   private LevelTracker levelTracker;
   private GameEventAdapter eventHandler;
   /**
    * Null until setController is called; notifyController, recordAction, onAction and
    * resetController all forward to it.
    */
   private ActionTracker controller;
   private Renderer textFactory;
   /**
    * applyUpgrade persists this and gunIndex to preferences, while setLevelAndGun only sets them
    * in memory.
    */
   private int upgradeLevel;
   private int gunIndex;
   /**
    * Defaults to false, so playSoundEffect, playLoopSound and stopSounds do nothing until
    * setEffectsEnabled(true).
    */
   private boolean effectsEnabled;
   private boolean helpShown;
   public EffectManager effects;
   /**
    * Indexed directly by slot, so only slots 0 to 3 are valid; any other slot throws
    * ArrayIndexOutOfBoundsException.
    */
   protected long[] lastTimes;
   public Box[] leftPanels;
   public Box[] rightPanels;
   public Box[] iconSprites;
   public float viewWidth;
   public float viewHeight;
   public float offsetX;
   public float offsetY;

   public GameEngine(LJActivity activity, Handler handler, LowResAssets assets, Camera camera) {
      super(activity, handler, camera, assets);
      this.applySoundSetting();
      this.atlas = assets;
      this.storeData = new StoreData(this);
      this.coinWallet = new CoinWallet();
      this.levelTracker = new LevelTracker();
      Context ctx = this.getContext();
      GameEventAdapter hint;
      // Tips default to on. When the TIP_KEY preference is false, the plain adapter is used, and
      // its callbacks do nothing.
      if(Preferences.getBoolean(ctx, "TIP_KEY", true)) {
         HintController hintController = new HintController(this);
         hint = hintController;
         hintController.loadPrefs(ctx);
      } else {
         hint = new GameEventAdapter();
      }

      this.eventHandler = hint;
      this.helpShown = Preferences.getBoolean(this.getContext(), "HAS_HELP_SHOWED", false);
      this.effects = new EffectManager();
      this.textFactory = UiText.createFont(this.getFrame(150), this.context.getAssets());
      this.lastTimes = new long[4];
      this.upgradeLevel = 1;
      this.gunIndex = 0;
      this.leftPanels = this.createSprites(220, 18);
      this.rightPanels = this.createSprites(220, 18);
      this.iconSprites = new Box[3];
      this.iconSprites[0] = this.createSprite(148);
      this.iconSprites[1] = this.createSprite(146);
      this.iconSprites[2] = this.createSprite(149);
      this.computeViewScale();
   }

   /**
    * Every static hook from here to onHelpClose has an empty body except releaseAudio.
    */
   public static void onGameStart() {}

   public static void onGamePause() {}

   public static void onGameResume() {}

   public static void onGameExit() {}

   public static void onShopOpen() {}

   public static void onShopClose() {}

   public static void releaseAudio() {
      SoundManager.release();
   }

   public static void onLevelUp() {}

   public static void onPurchase() {}

   public static void onShare() {}

   public static void onRate() {}

   public static void onHelpOpen() {}

   public static void onHelpClose() {}

   public final RewardTracker getRewardTracker() {
      return this.rewardTracker;
   }

   public final GameEventAdapter getEventHandler() {
      return this.eventHandler;
   }

   public final LevelTracker getLevelTracker() {
      return this.levelTracker;
   }

   public final StoreData getStoreData() {
      return this.storeData;
   }

   public final Renderer getTextFactory() {
      return this.textFactory;
   }

   public final int getGunIndex() {
      return this.gunIndex;
   }

   public final int getUpgradeLevel() {
      return this.upgradeLevel;
   }

   public final boolean isEffectsEnabled() {
      return this.effectsEnabled;
   }

   public final boolean isHelpShown() {
      return this.helpShown;
   }

   public final void loadAll() {
      // Order matters: the store is loaded before the wallet limit is taken from its current skill
      // level. loaded is set last inside the lock, so a concurrent onStop sees either nothing
      // loaded or everything loaded.
      synchronized(this) {
         SaveFile.load(this.storeData, this.getContext(), "store.data");
         SaveFile.load(this.coinWallet, this.getContext(), "coins.data");
         this.coinWallet.setLimitLevel(this.storeData.getCurrentSkill().getLevel());
         SaveFile.load(this.levelTracker, this.getContext(), "ui.data");
         this.loaded = true;
      }
   }

   public final OffsetSprite createLabel(int fontId, String text) {
      Font font = UiText.getFont(fontId);
      OffsetSprite label = this.textFactory.createText(font, text);
      // Lifts the label by 30 percent of the font's line height; a 40-unit line gives an offset of
      // 12.
      label.setOffsetY(font.lineHeight * 0.3F);
      return label;
   }

   public final OffsetSprite createStyledLabel(String text, Group group) {
      // Always uses font 2 and adds the text to the given group.
      Font font = UiText.getFont(2);
      OffsetSprite label = this.textFactory.createText(font, text, group);
      label.setOffsetY(font.lineHeight * 0.3F);
      return label;
   }

   @Override
   public final Sound createSound(boolean enabled) {
      return SoundManager.getInstance(this.context, enabled);
   }

   public final void setLevelAndGun(int level, int gun) {
      this.upgradeLevel = level;
      this.gunIndex = gun;
   }

   @Override
   public final void setValue(int slot, long value) {
      this.lastTimes[slot] = value;
   }

   public final void addCoins(long amount) {
      this.coinWallet.addCoins(amount);
   }

   public final void setSessionHandler(GameController handler) {
      this.sessionHandler = handler;
   }

   public final void setController(ActionTracker tracker) {
      this.controller = tracker;
   }

   @Override
   public final long getValue(int slot) {
      return this.lastTimes[slot];
   }

   public final void notifyController(int value) {
      this.controller.handleNotify(value);
   }

   public final void setEffectsEnabled(boolean enabled) {
      this.effectsEnabled = enabled;
   }

   public final void recordAction(int value) {
      this.controller.handleRecord(value);
      // Rolls over once the clock passes the record's expiry. The old day is archived first, then
      // the same record is restarted for today.
      if(System.currentTimeMillis() > this.dailyRecord.expiresAt) {
         this.rewardTracker.archive(this.dailyRecord);
         DailyRecord record = this.dailyRecord;
         long now = System.currentTimeMillis();

         // start a new daily record that expires at the next midnight
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(now);
         // Calendar field numbers 1, 2, 5 and 6 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_YEAR.
         // MONTH is zero-based, hence month + 1 for startDay.
         int year = calendar.get(1);
         int month = calendar.get(2);
         int day = calendar.get(5);
         // clear() drops the time fields, so set() yields local midnight at the start of today,
         // and adding one day gives the next midnight. For example, 15:00 on the 9th expires at
         // 00:00 on the 10th.
         calendar.clear();
         calendar.set(year, month, day);
         calendar.add(6, 1);
         record.startDay(year, month + 1, day, calendar.getTimeInMillis());
      }

      // Added after any rollover, so the value counts toward the current day.
      RewardTracker.addProgress(this.dailyRecord, value);
   }

   public final void onSessionEvent(int value) {
      this.sessionHandler.getPlayScene().setWave(value);
   }

   public final OffsetSprite createIconLabel(int fontId) {
      Font font = UiText.getFont(fontId);
      OffsetSprite label = this.textFactory.createText(font, "");
      label.setOffsetY(font.lineHeight * 0.3F);
      return label;
   }

   public final void applyUpgrade(int gun) {
      // The level comes from the level tracker, not from a parameter. Both values are written to
      // preferences under UPGRADE_LEVEL and UPGRADE_GUN.
      this.upgradeLevel = this.levelTracker.getLevel();
      this.gunIndex = gun;
      Preferences.putInt(this.context, "UPGRADE_LEVEL", this.upgradeLevel);
      Preferences.putInt(this.context, "UPGRADE_GUN", this.gunIndex);
   }

   public final void onAction(int value) {
      this.controller.handleAction(value);
   }

   public final void playSoundEffect(int soundId) {
      if(this.effectsEnabled) {
         this.currentSound.play(soundId);
      }
   }

   public final void playLoopSound(int soundId) {
      if(this.effectsEnabled) {
         this.currentSound.playLoop(soundId);
      }
   }

   public final void computeViewScale() {
      // Width and height are the difference between the converted points (1, 1) and (0, 0). Origin
      // (-2, -1.5) and corner (2, 1.5) give width 4, height 3 and offsets -2 and -1.5.
      float[] corner = this.toVertex(1.0F, 1.0F);
      this.viewWidth = corner[0];
      this.viewHeight = corner[1];
      float[] origin = this.toVertex(0.0F, 0.0F);
      this.offsetX = origin[0];
      this.offsetY = origin[1];
      this.viewWidth -= this.offsetX;
      this.viewHeight -= this.offsetY;
   }

   public final void resetController() {
      this.controller.reset();
   }

   public final void stopSounds() {
      if(this.effectsEnabled) {
         this.currentSound.stop();
      }
   }

   public final void onStop() {
      synchronized(this) {
         // Skips everything before loadAll has run. The daily record is archived before the three
         // files are written under the names loadAll reads, then the play scene saves its weapon.
         if(this.loaded) {
            this.rewardTracker.archive(this.dailyRecord);
            SaveFile.save(this.storeData, this.getContext(), "store.data");
            SaveFile.save(this.coinWallet, this.getContext(), "coins.data");
            SaveFile.save(this.levelTracker, this.getContext(), "ui.data");
            this.sessionHandler.getPlayScene().saveWeapon();
         }
      }
   }

   public final void saveCoins() {
      synchronized(this) {
         if(this.loaded) {
            SaveFile.save(this.coinWallet, this.getContext(), "coins.data");
         }

      }
   }

   public final void resetAudio() {
      // Not gated by effectsEnabled, unlike the play and stop helpers.
      this.currentSound.reset();
      this.currentSound.pause();
   }

   public final boolean hasUnsavedData() {
      // The non-short-circuit | makes both checkUpdated calls run even when the first already
      // returns true.
      return this.levelTracker.checkUpdated(this) | this.coinWallet.checkUpdated(this);
   }

   public final boolean updateStore() {
      return this.storeData.checkUpdated(this);
   }

   public final void updateFonts() {
      this.textFactory.refresh();
   }

   public final void pauseAudio() {
      this.currentSound.pause();
   }

   public final void markHelpShown() {
      this.helpShown = true;
      Preferences.putBoolean(this.getContext(), "HAS_HELP_SHOWED", true);
   }

   public final CoinWallet getCoinWallet() {
      return this.coinWallet;
   }

   public final GameController getSessionHandler() {
      return this.sessionHandler;
   }

}
