/*
 * Builds and lays out the in-game HUD from engine frames, draws it in two passes, and routes
 * touches to its buttons through one ButtonGroup. Coin, shell and level displays are refreshed
 * from the wallet and the level tracker. The level views change only when the tracker's
 * checkUpdated, given this HUD as its slot store, reports a change. updateLayout also records the
 * vertical band that handleTouch ignores, so that band is only as current as the last layout.
 */
package com.game.core;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.graphics.SpriteLayout;
import com.elmetro.hfvns.game.shape.Box;
import com.elmetro.hfvns.game.input.ButtonGroup;

import com.elmetro.hfvns.game.scene.SceneListener;
import com.elmetro.hfvns.game.timing.ArraySlotStore;
import com.elmetro.hfvns.game.ui.Button;
import com.elmetro.hfvns.game.ui.Panel;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.LevelTracker;
import com.elmetro.hfvns.store.CoinWallet;
import com.elmetro.hfvns.tutorial.Marker;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class GameHud extends ArraySlotStore implements SceneListener {

   private GameEngine game;
   private CoinWallet wallet;
   private Box backdrop;
   private CoinWidget statsPanel;
   private SlideActor progressBar;
   private ScoreDisplay shellBar;
   private Button shopButton;
   private Button taskButton;
   private Panel topBar;
   private HudPanel icon;
   private Box pointer;
   private Button leftHandle;
   private Button rightHandle;
   /**
    * Set by updateLayout from the task button's y at anchor 0 and the right handle's y at anchor
    * 1. Touches with y strictly between them are not passed on.
    */
   private float upperBound;
   private float lowerBound;
   private ButtonGroup touchMenu;
   private LevelTracker levelTracker;

   public GameHud(GameEngine engine, GameScene scene, LevelTracker tracker) {
       this.game = engine;
       this.levelTracker = tracker;
       this.wallet = engine.getCoinWallet();
       this.backdrop = engine.createSprite(656);
       this.statsPanel = new CoinWidget(engine);
       this.progressBar = SlideActor.create(engine.getFrame(412), engine.getFrame(411), false);
       this.progressBar.scroll(0.0F);
       this.shellBar = new ScoreDisplay(engine);
       this.shellBar.setScore(0);
       this.shopButton = new Button(engine.getFrame(604), 3);
       this.taskButton = new Button(engine.getFrame(611), 4);
       this.topBar = new Panel(80.0F, 42.0F, 2);
       this.icon = new HudPanel(engine);
       // Raw list of the five touch targets, handed to one ButtonGroup along with the scene.
       ArrayList touchables = new ArrayList();
       touchables.add(this.shopButton);
       touchables.add(this.taskButton);
       touchables.add(this.topBar);
       this.pointer = engine.createSprite(238);
       this.pointer.setAnchor(0.5F, 0.0F);
       this.leftHandle = new Button(engine.getFrame(355), engine.getFrame(356));
       // Ids 0 and 1 tell the two handles apart, and placeMarker likewise picks the left handle
       // for marker type 0.
       this.leftHandle.setTouchPadding(15.0F);
       this.leftHandle.setId(0);
       this.rightHandle = new Button(engine.getFrame(355), engine.getFrame(356));
       // Uses the same frames as the left handle, mirrored horizontally by the -1 x scale.
       this.rightHandle.setScale(-1.0F, 1.0F);
       this.rightHandle.setTouchPadding(15.0F);
       this.rightHandle.setId(1);
       touchables.add(this.leftHandle);
       touchables.add(this.rightHandle);
       this.touchMenu = new ButtonGroup(touchables, scene);
       // Values are filled in first, then every element is positioned.
       this.refreshLayout();
       this.updateLayout();
   }

   public final void updateLayout() {
      // Order matters: the task button aligns to the already placed shop button, the handles to
      // the placed pointer, and the progress bar uses the placed shell bar. Each bound is read
      // only after its source element is placed.
      GameEngine.placeTopLeft(this.shopButton);
      SpriteLayout.align(this.taskButton, 0.0F, 1.0F, this.shopButton, 1.0F, 1.0F);
      this.upperBound = this.taskButton.getY(0.0F);
      GameEngine.placeTopRight(this.icon);
      GameEngine.placeSpriteWithOffset(this.topBar, 0.5F, 1.0F, 1.0F, 1.0F, -147.0F, 0.0F);
      GameEngine.stretchTexture(this.backdrop);
      GameEngine.zeroSprite(this.backdrop);
      GameEngine.zeroSprite(this.statsPanel);
      GameEngine.placeSprite(this.pointer, 0.0F, 0.5F, 0.0F);
      SpriteLayout.align(this.leftHandle, 1.0F, 0.0F, this.pointer, 0.0F, 0.0F, 6.0F, 0.0F);
      SpriteLayout.align(this.rightHandle, 1.0F, 0.0F, this.pointer, 1.0F, 0.0F, -6.0F, 0.0F);
      this.lowerBound = this.rightHandle.getY(1.0F);
      GameEngine.placeBottomRight(this.shellBar);
      // on screens narrower than 800 the progress bar is shrunk to fit before the shell bar
      if(GameEngine.getScreenWidth() / 800.0F < 1.0F) {
         // The space runs from backdrop pixel 545 to the shell bar's x at anchor 0.
         float space = this.shellBar.getX(0.0F) - this.backdrop.toWorldX(545.0F);
         if(space < 105.0F) {
            // Scales the bar so that its width minus 7 fits the space. Space 62 with width 100
            // gives 62 / 93, about 0.67.
            this.progressBar.setScale(space / (this.progressBar.getWidth() - 7.0F), 1.0F);
            SpriteLayout.placeRelative(this.progressBar, 0.0F, 0.0F, this.backdrop, 545.0F, 0.0F);
         } else {
            // There is room, so the bar keeps its current scale at the same spot.
            SpriteLayout.placeRelative(this.progressBar, 0.0F, 0.0F, this.backdrop, 545.0F, 0.0F);
         }
      } else {
         // On wide screens the bar sits 12 units left of the shell bar, unscaled.
         SpriteLayout.align(this.progressBar, 1.0F, 0.0F, this.shellBar, 0.0F, 0.0F, -12.0F, 0.0F);
      }

   }

   @Override
   public final void update(com.elmetro.hfvns.game.scene.GameScene engine) {
      // Each scene update refreshes values, not positions.
      this.refreshLayout();
   }

   public final void attachTo(ButtonGroup group) {
      group.addChild(this.touchMenu);
   }

   public final void placeMarker(Marker marker) {
      // Type 0 uses the left handle. Any other value uses the right handle.
      if(marker.type == 0) {
         marker.moveTo(this.leftHandle.getX(0.5F), this.leftHandle.getY(0.5F));
      } else {
         marker.moveTo(this.rightHandle.getX(0.5F), this.rightHandle.getY(0.5F));
      }

   }

   public final void drawButtons(GL10 gl) {
      this.icon.draw(gl);
      this.shopButton.draw(gl);
      this.taskButton.draw(gl);
   }

   public final boolean handleTouch(float x, float y, MotionEvent event) {
      // Example: upperBound 400 and lowerBound 100 make a touch at y 250 return false without
      // reaching the menu, while a touch at y 450 goes to it.
      return y < this.upperBound && y > this.lowerBound?false:this.touchMenu.handleTouch(x, y, event);
   }

   public final void refreshPendingCoins() {
      // Shows the pending reward instead of the coin count, against the same limit.
      this.statsPanel.setValues(this.wallet.getPendingReward(), this.wallet.getLimit());
   }

   public final void drawFrame(GL10 gl) {
      // Draw order sets stacking: the backdrop is drawn first and the shell bar last.
      this.backdrop.draw(gl);
      this.statsPanel.draw(gl);
      this.progressBar.draw(gl);
      this.pointer.draw(gl);
      this.leftHandle.draw(gl);
      this.rightHandle.draw(gl);
      this.shellBar.draw(gl);
   }

   public final void refreshLayout() {
	   // This HUD passes itself as the slot store, so the level views update only when the tracker
	   // reports a change for it.
	   if(this.levelTracker.checkUpdated(this)) {
       this.progressBar.scroll(this.levelTracker.getGoalProgress());
       this.icon.setProgress(this.levelTracker.getLevelProgress(), this.levelTracker.getLevel());
	   }

       this.statsPanel.setValues(this.wallet.getCoins(), this.wallet.getLimit());
       this.shellBar.setScore(this.wallet.getShells());
   }

   /**
    * The coin and shell part of refreshLayout; refreshState below is the level part.
    */
   public final void refreshPanel() {
      this.statsPanel.setValues(this.wallet.getCoins(), this.wallet.getLimit());
      this.shellBar.setScore(this.wallet.getShells());
   }

   public final void refreshState() {
	   if(this.levelTracker.checkUpdated(this)) {
       this.progressBar.scroll(this.levelTracker.getGoalProgress());
       this.icon.setProgress(this.levelTracker.getLevelProgress(), this.levelTracker.getLevel());
	   }
   }
}
