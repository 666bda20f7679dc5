package com.elmetro.hfvns.geom;

/**
 * A path of straight segments, walked by distance from its first point.
 */
public class Polyline {
	private final float[] points = new float[4];
	private final float[] lengths = new float[2];
	private int count;
	private float length;

	public final void clear() {
		count = 0;
		length = 0f;
	}

	public final void addPoint(float x, float y) {
		if (count > 0) {
			float dx = x - points[2 * count - 2];
			float dy = y - points[2 * count - 1];
			length += (float) Math.sqrt(dx * dx + dy * dy);
		}
		points[2 * count] = x;
		points[2 * count + 1] = y;
		lengths[count] = length;
		count++;
	}

	public final float getLength() {
		return length;
	}

	/**
	 * Writes to out[0], out[1] the point dist along the path, clamped to its ends.
	 */
	public final void getPoint(float dist, float[] out) {
		if (count == 0) {
			out[0] = 0f;
			out[1] = 0f;
			return;
		}
		int i = 1;
		while (i < count && lengths[i] < dist) {
			i++;
		}
		if (i >= count || dist <= 0f) {
			int k = dist <= 0f ? 0 : count - 1;
			out[0] = points[2 * k];
			out[1] = points[2 * k + 1];
			return;
		}
		float seg = lengths[i] - lengths[i - 1];
		float t = seg > 0f ? (dist - lengths[i - 1]) / seg : 0f;
		out[0] = points[2 * i - 2] + t * (points[2 * i] - points[2 * i - 2]);
		out[1] = points[2 * i - 1] + t * (points[2 * i + 1] - points[2 * i - 1]);
	}
}
