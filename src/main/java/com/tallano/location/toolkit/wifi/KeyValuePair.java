/*
 * Immutable key and value strings that implement the Pair marker.
 */
package com.tallano.location.toolkit.wifi;

public class KeyValuePair implements Pair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
