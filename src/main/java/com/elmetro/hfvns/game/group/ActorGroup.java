package com.elmetro.hfvns.game.group;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list of actors in the array it is given (adds beyond its capacity are dropped). add with a
 * comparator keeps the list sorted; the iterator's remove keeps the order of the rest.
 */
public class ActorGroup {
	private final Object[] items;
	protected int length;

	public ActorGroup(Object[] backing) {
		this.items = backing;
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

	public final Object get(int index) {
		return items[index];
	}

	public final int size() {
		return length;
	}

	/** Keeps only the first n entries. */
	public final void setLength(int n) {
		for (int i = n; i < length; i++) {
			items[i] = null;
		}
		length = n;
	}

	public final void clear() {
		setLength(0);
	}

	public final Iterator iterator() {
		return new Iterator() {
			private int next;
			private int last = -1;

			@Override
			public boolean hasNext() {
				return next < length;
			}

			@Override
			public Object next() {
				if (next >= length) {
					throw new NoSuchElementException();
				}
				last = next;
				return items[next++];
			}

			@Override
			public void remove() {
				if (last < 0) {
					throw new IllegalStateException();
				}
				System.arraycopy(items, last + 1, items, last, length - last - 1);
				length--;
				items[length] = null;
				next = last;
				last = -1;
			}
		};
	}
}
