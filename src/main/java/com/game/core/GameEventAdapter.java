/*
 * Listener base whose callbacks all do nothing and whose onTouch returns false; HintController
 * overrides it.
 */
package com.game.core;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class GameEventAdapter {

   public void onUpdate() {}

   public void onCoinsChanged(int coins) {}

   public void onTick(GameEngine engine) {}

   public void onDraw(GL10 gl) {}

   public boolean onTouch(MotionEvent event) { return false; }

   public void onHelpEnd() {}

   public void onEmptyShot() {}
}
