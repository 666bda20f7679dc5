package com.elmetro.hfvns.scene;

import com.elmetro.hfvns.overlay.Hud;

/**
 * Asked by the play scene every frame whether a reward is waiting; a true answer has put the
 * reward into the Hud, which the play scene then shows.
 */
public interface RewardSource {
	boolean shouldShowReward(Hud hud);
}
