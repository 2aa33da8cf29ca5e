/*
 * Holds a key and a value of one type, set in the constructor and only read afterward.
 */
package com.calteno.focus.util;

public class KeyValue<T> {

    private T mKey;
    private T mValue;

    public KeyValue(T key, T value) {
        mKey = key;
        mValue = value;
    }

    public T getKey() {
        return mKey;
    }

    public T getValue() {
        return mValue;
    }

}
