/*
 * A final LowResAssets subclass that adds no behavior; its reloadResources override only calls the
 * parent's version.
 */
package com.game.core;

import android.content.res.Resources;

public final class AppResources extends LowResAssets {

   public AppResources(Resources resources) {
      super(resources);
   }

   @Override
   public final void reloadResources() {
      super.reloadResources();
   }
}
