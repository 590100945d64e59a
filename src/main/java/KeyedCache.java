/**
 * Keeps up to capacity key/value pairs in a ring: put writes to the slot after head, wrapping to
 * 0, so once full each put overwrites the oldest pair. get scans filled slots from 0 and returns
 * the value of the first equal key, or null.
 */
public final class KeyedCache {
	private Object[] values;
	private String[] keys;
	private int capacity;
	private int size;

	private int head = -1;

	public KeyedCache(int len) {
		this.capacity = len;
		this.values = new Object[this.capacity];
		this.keys = new String[this.capacity];
		this.size = 0;
		head = -1;
	}

	public final void put(Object obj, String key) {
		head++;
		if (head >= this.capacity) {
			head = 0;
		}
		this.values[head] = obj;
		this.keys[head] = key;

		if (this.size < this.capacity) {
			size++;
		}

	}

	public final void clear() {
		for (int i = 0; i < size; i++) {
			values[i] = null;
			keys[i] = null;
		}

		size = 0;
		head = -1;
		System.gc();
	}

	public final Object get(String key) {
		for (int i = 0; i < size; i++) {
			if (keys[i].equals(key)) {

				return values[i];
			}
		}
		return null;
	}

}
