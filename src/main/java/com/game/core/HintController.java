/*
 * Shows one tip sprite for three triggers: coins falling below 50, the end of help, or an empty
 * shot. Each trigger fires at most once, because its flag is cleared when it does. show starts a
 * 40-unit countdown that onTick lowers by the engine delta. While the tip is visible, onTouch
 * consumes every event and hides the tip only on ACTION_UP once the countdown reaches zero. The
 * trigger flags are false until loadPrefs sets them.
 */
package com.game.core;

import android.content.Context;
import android.view.MotionEvent;

import com.elmetro.hfvns.game.Preferences;
import com.elmetro.hfvns.game.shape.Box;

import javax.microedition.khronos.opengles.GL10;

public final class HintController extends GameEventAdapter {

   private boolean checkEmptyShot;
   private boolean checkHelpEnd;
   private boolean checkLessCoins;
   private float countdown;
   private boolean visible;
   private Box tipView;

   public HintController(GameEngine engine) {
      this.tipView = engine.createSprite(631);
   }

   private void show() {
      this.visible = true;
      this.countdown = 40.0F;
   }

   @Override
   public final void onUpdate() {
      GameEngine.centerSprite(this.tipView);
   }

   @Override
   public final void onCoinsChanged(int coins) {
      // 49 coins triggers the tip and 50 does not.
      if(this.checkLessCoins && coins < 50 && !this.visible) {
         this.checkLessCoins = false;
         this.show();
      }

   }

   public final void loadPrefs(Context context) {
      this.checkHelpEnd = Preferences.getBoolean(context, "TIP_KEY_checkHelpEnd", false);
      this.checkHelpEnd = false;
      this.checkLessCoins = Preferences.getBoolean(context, "TIP_KEY_checkLessCoins", true);
      this.checkEmptyShot = Preferences.getBoolean(context, "TIP_KEY_checkEmptyShot", true);
   }

   @Override
   public final void onTick(GameEngine engine) {
      if(this.visible) {
         this.countdown -= engine.getDelta();
      }

   }

   @Override
   public final void onDraw(GL10 gl) {
      if(this.visible) {
         this.tipView.draw(gl);
      }

   }

   @Override
   public final boolean onTouch(MotionEvent event) {
      if(this.visible) {
         // The tip closes only on a release after the countdown.
         if(this.countdown <= 0.0F && event.getAction() == MotionEvent.ACTION_UP) {
            this.visible = false;
         }
         // Returns true for every touch while the tip is visible, even touches that do not close
         // it.
         return true;
      }
      return false;
   }

   @Override
   public final void onHelpEnd() {
      if(this.checkHelpEnd && !this.visible) {
         this.checkHelpEnd = false;
         this.show();
      }

   }

   @Override
   public final void onEmptyShot() {
      if(this.checkEmptyShot && !this.visible) {
         this.checkEmptyShot = false;
         this.show();
      }

   }
}
