package com.elmetro.hfvns.game.graphics;

/**
 * Places containers by points given as fractions of their size (0,0 bottom left, 1,1 top
 * right). Positions are in the space the containers are drawn in.
 */
public final class SpriteLayout {
	private SpriteLayout() {
	}

	/** Moves c so that its point (ax, ay) lands on (x, y). */
	public static void place(Container c, float ax, float ay, float x, float y) {
		c.setPosition(x - c.offsetX(ax), y - c.offsetY(ay));
	}

	/** Moves a so that its point (ax, ay) lands on b's point (bx, by). */
	public static void align(Container a, float ax, float ay, Container b, float bx, float by) {
		place(a, ax, ay, b.getX(bx), b.getY(by));
	}

	/** As align, then shifted by dx, dy. */
	public static void align(Container a, float ax, float ay, Container b, float bx, float by,
			float dx, float dy) {
		place(a, ax, ay, b.getX(bx) + dx, b.getY(by) + dy);
	}

	/** Lays a's point (fx, fy) on the same point of b. */
	public static void alignTo(Container a, Container b, float fx, float fy) {
		place(a, fx, fy, b.getX(fx), b.getY(fy));
	}

	/** Moves a so that its point (ax, ay) lands on b's local point (px, py). */
	public static void placeRelative(Container a, float ax, float ay, Container b, float px,
			float py) {
		place(a, ax, ay, b.toWorldX(px), b.toWorldY(py));
	}
}
