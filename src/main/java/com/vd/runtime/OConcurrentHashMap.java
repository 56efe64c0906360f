/*
 * ConcurrentHashMap subclass whose constructors pass straight to the base class. The exception is
 * the no-argument constructor, which picks its own sizing values.
 */
package com.vd.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OConcurrentHashMap<K,V> extends ConcurrentHashMap<K, V> {
	private static final long serialVersionUID = 1L;
	public OConcurrentHashMap(Map<? extends K, ? extends V> m) {
		super(m);
	}
	public OConcurrentHashMap(int initialCapacity) {
		super(initialCapacity);
	}
	public OConcurrentHashMap(int initialCapacity, float loadFactor, int concurrencyLevel) {
		super(initialCapacity, loadFactor, concurrencyLevel);
	}
	public OConcurrentHashMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}
	public OConcurrentHashMap() {
		// Initial capacity 8, load factor 0.9 and concurrency level 1 replace the
		// ConcurrentHashMap defaults of 16, 0.75 and 16.
		super(8, 0.9f, 1);
	}
}
