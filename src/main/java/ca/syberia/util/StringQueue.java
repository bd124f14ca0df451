/*
 * Typed wrapper over QueueImpl: each method delegates to it, and both get variants cast the
 * returned object to String.
 */
package ca.syberia.util;

public class StringQueue {

	private QueueImpl impl = new QueueImpl();

	public int size() {
		return impl.size();
	}

	public void clear() {
		impl.clear();
	}

	public void put(String item) {
		impl.put(item);
	}

	public String get() throws InterruptedException {
		return (String) impl.get();
	}

	public String get(int timeout) throws InterruptedException {
		return (String) impl.get(timeout);
	}
}
