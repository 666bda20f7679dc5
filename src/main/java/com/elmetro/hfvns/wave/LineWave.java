package com.elmetro.hfvns.wave;

import com.elmetro.hfvns.entity.ActorSet;

/**
 * A formation built from groups: each group is a column of fish, gap apart and centred on the
 * lane, standing offset behind the group before it. A transition group alternates two kinds.
 */
public final class LineWave extends Wave {
	private float depth;

	public LineWave(int capacity) {
		super(capacity);
	}

	/** Starts the formation afresh; its head stands back by the size of the leading kind. */
	public void begin(int kind, ActorSet set) {
		endIndex = 0;
		cursor = 0;
		depth = set.getConfig(kind).getScaledSize();
	}

	public void addGroup(int kind, ActorSet set, int count, float gap) {
		addColumn(kind, kind, set, count, gap);
	}

	public void addGroupAt(int kind, ActorSet set, int count, float gap, float offset) {
		depth += offset;
		addColumn(kind, kind, set, count, gap);
	}

	public void addTransition(int fromKind, int toKind, ActorSet set, int count, float gap, float offset) {
		depth += offset;
		addColumn(fromKind, toKind, set, count, gap);
	}

	private void addColumn(int firstKind, int secondKind, ActorSet set, int count, float gap) {
		float top = -0.5f * gap * (count - 1);
		for (int i = 0; i < count; i++) {
			addMember((i & 1) == 0 ? firstKind : secondKind, depth, top + i * gap);
		}
	}
}
