package com.elmetro.hfvns.game.input;

import android.view.MotionEvent;

import com.elmetro.hfvns.game.ui.Panel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Routes touches to a fixed set of panels. A press takes the first panel hit, which then shows
 * pressed while the finger is over it; a release over that same panel clicks it and calls the
 * listener. Touches that no panel of this group holds go on to the child groups.
 */
public class ButtonGroup {
	private Panel[] panels;
	private InputListener listener;
	private Panel active;
	private ArrayList<ButtonGroup> children = new ArrayList<ButtonGroup>();

	public ButtonGroup(Panel[] panels, InputListener listener) {
		this.panels = panels;
		this.listener = listener;
	}

	public ButtonGroup(ArrayList panels, InputListener listener) {
		this((Panel[]) panels.toArray(new Panel[panels.size()]), listener);
	}

	public void addChild(ButtonGroup group) {
		children.add(group);
	}

	/**
	 * (x, y) is in the space the panels are placed in. Returns whether the touch was taken.
	 */
	public boolean handleTouch(float x, float y, MotionEvent event) {
		Panel panel = active;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (panel != null)
				panel.setPressed(false);
			active = null;
			for (int i = 0; i < panels.length; i++) {
				if (panels[i].hitTest(x, y)) {
					active = panels[i];
					active.setPressed(true);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (panel != null) {
				panel.setPressed(panel.hitTest(x, y));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (panel != null) {
				active = null;
				boolean hit = panel.hitTest(x, y);
				panel.setPressed(false);
				if (hit) {
					panel.onClick();
					listener.onButtonClick(panel);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (panel != null) {
				active = null;
				panel.setPressed(false);
				return true;
			}
			break;
		default:
			if (panel != null)
				return true;
			break;
		}
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).handleTouch(x, y, event))
				return true;
		}
		return false;
	}

	public void draw(GL10 gl) {
		for (int i = 0; i < panels.length; i++) {
			panels[i].draw(gl);
		}
	}
}
