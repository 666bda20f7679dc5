package com.elmetro.hfvns.motion;

/**
 * The fixed track the conveyor's marker runs along, in design coordinates: a polyline from the
 * marker's rest point (394, 58) to the ticks at (275, 207). pointAt maps a distance travelled
 * to the point on it; the returned arrays are reused.
 */
public final class Mover {
	private final float[] points;
	private final float[] lengths;
	private final float length;
	private final float[] point = new float[2];
	private final float[] start = new float[2];
	private final float[] end = new float[2];

	public Mover(byte track) {
		points = new float[] { 394f, 58f, 372f, 112f, 318f, 150f, 275f, 207f };
		int segments = points.length / 2 - 1;
		lengths = new float[segments];
		float total = 0f;
		for (int i = 0; i < segments; i++) {
			float dx = points[i * 2 + 2] - points[i * 2];
			float dy = points[i * 2 + 3] - points[i * 2 + 1];
			lengths[i] = (float) Math.sqrt(dx * dx + dy * dy);
			total += lengths[i];
		}
		length = total;
	}

	public float[] getStart() {
		start[0] = points[0];
		start[1] = points[1];
		return start;
	}

	public float[] getEnd() {
		end[0] = points[points.length - 2];
		end[1] = points[points.length - 1];
		return end;
	}

	public float getLength() {
		return length;
	}

	/** The point distance along the track, clamped to its ends. */
	public float[] pointAt(float distance) {
		if (distance <= 0f) {
			point[0] = points[0];
			point[1] = points[1];
			return point;
		}
		for (int i = 0; i < lengths.length; i++) {
			if (distance <= lengths[i]) {
				float f = distance / lengths[i];
				point[0] = points[i * 2] + (points[i * 2 + 2] - points[i * 2]) * f;
				point[1] = points[i * 2 + 1] + (points[i * 2 + 3] - points[i * 2 + 1]) * f;
				return point;
			}
			distance -= lengths[i];
		}
		point[0] = points[points.length - 2];
		point[1] = points[points.length - 1];
		return point;
	}
}
