package com.rallano.kk.lib.ui;

/**
 * Maps long keys to Objects. The keys are kept sorted in an array and are
 * looked up with a binary search; deleted entries are only marked and
 * compacted lazily.
 */
class LongSparseArray {

	/**
	 * A reserved pointer to indicate a mapping has been deleted.
	 */
	private static final Object DELETED = new Object();

	/**
	 * Indicates whether deleted entries still have to be compacted.
	 */
	private boolean needsGarbageCollection;

	/**
	 * Creates a new array containing no mappings.
	 */
	public LongSparseArray(int initialCapacity) {
		initialCapacity = idealLongArraySize(initialCapacity);
		keys = new long[initialCapacity];
		values = new Object[initialCapacity];
		size = 0;
	}

	/**
	 * Creates a new array containing no mappings.
	 */
	public LongSparseArray() {
		this(10);
	}

	/**
	 * Removes the mapping from the specified key, if there was any.
	 * 
	 * @param key
	 *            The key of the mapping to remove.
	 */
	public void delete(long key) {
		// Only marks the slot. size still counts it until gc runs.
		int i = binarySearch(keys, 0, size, key);

		if (i >= 0) {
			if (values[i] != DELETED) {
				values[i] = DELETED;
				needsGarbageCollection = true;
			}
		}
	}

	/** Garbage collects the deletions */
	private void gc() {
		int o = 0;
		int n = this.size;

		long[] keys = this.keys;
		Object[] values = this.values;

		// Live entries are moved toward the front in their original order, so the keys stay
		// sorted.
		for (int i = 0; i < n; i++) {
			Object val = values[i];
			if (val != DELETED) {
				if (i != o) {
					keys[o] = keys[i];
					values[o] = val;
				}
				o++;
			}
		}

		needsGarbageCollection = false;
		size = o;
	}

	/**
	 * Adds a mapping from the specified key to the specified value, replacing
	 * the previous mapping from the specified key if there was one.
	 * 
	 * @param key
	 *            The key of the mapping to add.
	 * @param value
	 *            The value of the mapping to add.
	 */
	public void put(long key, Object value) {
		int i = binarySearch(keys, 0, size, key);

		if (i >= 0) {
			values[i] = value;
		} else {
			i = ~i;

			// A deleted slot at the insertion point can take the key in place. Its neighbours
			// still bracket the key, so the order holds.
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			// When full, compact first so that reclaimed slots can avoid growing the arrays.
			if (needsGarbageCollection && size >= keys.length) {
				gc();

				// Search again because indices may have changed.
				i = ~binarySearch(keys, 0, size, key);
			}

			if (size >= keys.length) {
				int n = idealLongArraySize(size + 1);

				long[] nkeys = new long[n];
				Object[] nvalues = new Object[n];

				System.arraycopy(keys, 0, nkeys, 0, keys.length);
				System.arraycopy(values, 0, nvalues, 0, values.length);

				keys = nkeys;
				values = nvalues;
			}

			// Shift the tail right by one to open slot i.
			if (size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	/**
	 * Returns the number of key-value mappings that this array currently
	 * stores.
	 */
	public int size() {
		// Accessors compact first so that indices 0 to size()-1 only reach live entries.
		if (needsGarbageCollection) {
			gc();
		}

		return size;
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns the key from
	 * the <code>index</code>th key-value mapping that this array stores.
	 * 
	 * <p>
	 * The keys returned by this method are in ascending order.
	 * </p>
	 * 
	 * @see #valueAt(int)
	 */
	public long keyAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return keys[index];
	}

	/**
	 * Given an index in the range <code>0...size()-1</code>, returns the value
	 * from the <code>index</code>th key-value mapping that this array stores.
	 * 
	 * @see #keyAt(int)
	 */
	public Object valueAt(int index) {
		if (needsGarbageCollection) {
			gc();
		}

		return values[index];
	}

	/**
	 * Removes all key-value mappings from this array.
	 */
	public void clear() {
		int n = size;
		Object[] values = this.values;

		for (int i = 0; i < n; i++) {
			// Values are nulled so they can be collected. Keys past size are never read.
			values[i] = null;
		}

		size = 0;
		needsGarbageCollection = false;
	}

	/**
	 * Returns the index of the key, or the bitwise complement of its insertion
	 * point if it is not present.
	 */
	private static int binarySearch(long[] a, int start, int len, long key) {
		// l and h are exclusive bounds, and the loop keeps a[l] < key <= a[h]. Example: with keys
		// {2,5,9}, key 5 gives 1 and key 6 gives ~2 = -3.
		int l = start - 1;
		int h = start + len;
		while (h - l > 1) {
			int m = (h + l) / 2;
			long v = a[m];

			if (v < key) {
				l = m;
			} else {
				h = m;
			}
		}

		if (h == start + len) {
			return ~(start + len);
		}

		// XOR with all ones is the bitwise complement, so a miss returns ~h, which is always
		// negative.
		return h ^ ((a[h] == key) ? 0 : 0xffffffff);
	}

	private long[] keys;
	private Object[] values;
	private int size;

	/**
	 * Array length for at least need longs, sized so that the array fills an allocation bucket.
	 */
	private static int idealLongArraySize(int need) {
		for (int i = 4; i < 32; i++) {
			if (need * 8 <= (1 << i) - 12) {
				return ((1 << i) - 12) / 8;
			}
		}
		return need;
	}
}
