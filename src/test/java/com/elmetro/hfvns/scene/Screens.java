package com.elmetro.hfvns.scene;

import static com.game.core.Play.field;

import com.elmetro.hfvns.game.graphics.Container;
import com.game.core.GameEngine;
import com.game.core.Play;

/** Finds the controls the scenes keep private, so the tests tap them where they are drawn. */
final class Screens {
	static GameEngine world(Play play) throws Exception {
		return (GameEngine) field(play.activity, "world");
	}

	static Container control(Object scene, String name) throws Exception {
		return (Container) field(scene, name);
	}

	/** Plays frames until the main menu's opening has ended and its buttons have popped in. */
	static MenuScene menu(Play play) throws Exception {
		for (int i = 0; i < 200 && !(play.scene() instanceof MenuScene && (Integer) field(play.scene(), "state") == 3); i++)
			play.frames(5);
		play.frames(40);
		return (MenuScene) play.scene();
	}

	/** Taps a button of the pause menu, which draws its buttons turned about a pivot. */
	static void tapPause(Play play, String name) throws Exception {
		RotatedMenu pause = (RotatedMenu) play.scene();
		Container button = control(pause, name);
		float pivotX = (Float) field(pause, "pivotX"), pivotY = (Float) field(pause, "pivotY");
		double a = Math.toRadians((Float) field(pause, "angle"));
		float x = button.getX(0.5f), y = button.getY(0.5f);
		play.tap(400 + pivotX + (float) (Math.cos(a) * x - Math.sin(a) * y),
				240 - pivotY - (float) (Math.sin(a) * x + Math.cos(a) * y));
		play.frames(3);
	}
}
