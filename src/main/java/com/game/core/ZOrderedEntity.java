/*
 * Abstract base for a scene element that holds the engine, a texture atlas, an actor set and a
 * background, and leaves render and isDone to subclasses. It also serves as a Comparator that
 * orders Actors by ascending maxSpeed.
 */
package com.game.core;

import com.elmetro.hfvns.attack.AttackManager;
import com.elmetro.hfvns.entity.Actor;
import com.elmetro.hfvns.entity.ActorSet;
import com.elmetro.hfvns.game.collection.ObjectList;
import com.elmetro.hfvns.game.view.Renderable;
import com.elmetro.hfvns.game.texture.TextureAtlas;
import com.elmetro.hfvns.scene.GameScene;
import com.elmetro.hfvns.scene.ScoreTracker;

import java.util.Comparator;

public abstract class ZOrderedEntity implements Renderable, Comparator {

   protected int state = 0;
   protected GameEngine engine;
   protected TextureAtlas atlas;
   protected BaseActor background;
   protected ActorSet group;

   public ZOrderedEntity(GameEngine engine, TextureAtlas atlas, ActorSet group, BaseActor background) {
      this.engine = engine;
      this.atlas = atlas;
      this.background = background;
      this.group = group;
   }

   /**
    * Resizing is ignored unless a subclass overrides it.
    */
   public void resize(float width, float height) {}

   public void stop(GameScene scene) {
      // Rewinds to the first state before spawning is halted.
      this.state = 0;
      scene.stopSpawning();
   }

   public abstract void render(GameEngine engine, ActorSet group, AttackManager attacks, ScoreTracker scores, ObjectList fish, ObjectList shoals, int phase);

   public abstract boolean isDone();

   public final TextureAtlas getAtlas() {
      return this.atlas;
   }

   @Override
   public int compare(Object o1, Object o2) {
      Actor first = (Actor)o1;
      Actor second = (Actor)o2;
      // Uses the sign of the difference: speeds 3.5 and 2.0 give 1, and equal speeds give 0.
      // Non-Actor arguments fail the casts with ClassCastException.
      float diff = first.maxSpeed - second.maxSpeed;
      return diff > 0.0F? 1: diff < 0.0F? -1: 0;
   }
}
