package com.game.core;

import android.content.res.Resources;

import com.elmetro.hfvns.game.texture.TextureAtlas;

/**
 * A three-slot atlas. `getPageCount` must stay equal to the 3 passed to the base constructor.
 */
public final class TripleLayer extends TextureAtlas {

   public TripleLayer(Resources resources) {
      super(resources, 3);
   }

   @Override
   public final int getPageCount() {
      return 3;
   }
}
