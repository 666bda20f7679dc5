package com.elmetro.hfvns.game.group;

import com.elmetro.hfvns.game.collection.ObjectList;

import java.util.Comparator;

/**
 * A list of actors in the array it is given (adds beyond its capacity are dropped). add with a
 * comparator keeps the list sorted.
 */
public class ActorGroup extends ObjectList {
	public ActorGroup(Object[] backing) {
		super(backing);
	}

	/** Inserts item after every entry the comparator does not order after it. */
	public final void add(Object item, Comparator order) {
		if (length >= items.length) {
			return;
		}
		int at = length;
		while (at > 0 && order.compare(items[at - 1], item) > 0) {
			items[at] = items[at - 1];
			at--;
		}
		items[at] = item;
		length++;
	}

	/** Keeps only the first n entries. */
	public final void setLength(int n) {
		for (int i = n; i < length; i++) {
			items[i] = null;
		}
		length = n;
	}
}
