package com.elmetro.hfvns.game.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A list kept in the array it is given; its length is the capacity, and adds beyond it are
 * dropped. Removing through the iterator keeps the order of the rest.
 */
public class ObjectList {
	private final Object[] items;
	private int size;

	public ObjectList(Object[] backing) {
		this.items = backing;
	}

	public final void add(Object item) {
		if (size < items.length) {
			items[size] = item;
			size++;
		}
	}

	public final Object get(int index) {
		return items[index];
	}

	public final int size() {
		return size;
	}

	/** Sets the count of entries in use; the array's contents are left as they are. */
	public final void setSize(int size) {
		this.size = size;
	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}

	/** Replaces the target's entries with this list's. */
	public final void copyTo(ObjectList target) {
		target.clear();
		for (int i = 0; i < size; i++) {
			target.add(items[i]);
		}
	}

	public final Iterator iterator() {
		return new Iterator() {
			private int next;
			private int last = -1;

			@Override
			public boolean hasNext() {
				return next < size;
			}

			@Override
			public Object next() {
				if (next >= size) {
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
				System.arraycopy(items, last + 1, items, last, size - last - 1);
				size--;
				items[size] = null;
				next = last;
				last = -1;
			}
		};
	}
}
