// Stand-in for the commerce platform's bounded cache map (org.dalnovan), written from its callers.
package org.dalnovan.common.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A thread-safe map that drops its least recently used entry once it holds more than maxSize entries. */
public class EfficientLRUMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> map;

    public EfficientLRUMap(int maxSize) {
        this.map = Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        });
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
