/*
 * An immutable two-value holder; of creates one and infers its type arguments from the call.
 */
package me.tommy.libBase.app.util;

/**
 * 键值对
 */
public class Pair<K, V> {
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
