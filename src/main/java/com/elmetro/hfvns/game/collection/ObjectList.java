package com.elmetro.hfvns.game.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list kept in the array it is given; its length is the capacity, and adds beyond it are
 * dropped. Removing through the iterator keeps the order of the rest.
 */
public class ObjectList {
	protected final Object[] items;
	protected int length;

	public ObjectList(Object[] backing) {
		this.items = backing;
	}

	public final void add(Object item) {
		if (length < items.length) {
			items[length] = item;
			length++;
		}
	}

	public final Object get(int index) {
		return items[index];
	}

	public final int size() {
		return length;
	}

	/** Sets the count of entries in use; the array's contents are left as they are. */
	public final void setSize(int size) {
		this.length = size;
	}

	public final void clear() {
		for (int i = 0; i < length; i++) {
			items[i] = null;
		}
		length = 0;
	}

	/** Replaces the target's entries with this list's. */
	public final void copyTo(ObjectList target) {
		target.clear();
		for (int i = 0; i < length; i++) {
			target.add(items[i]);
		}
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
