/*
 * Declares key-based access to a request's or unit's settings. getInt and put take the key last,
 * and the extra and parameter accessors forward to get and put.
 */
package com.velvovik.mediation.core;

import java.util.Set;

/**
 * Settings and extras of a request or unit, read by key.
 */
public interface AdExtras {
    Object get(String key);

    int getInt(int defValue, String key);

    String getString(String key);

    void put(Object value, String key);

    Set<String> keys();

    default String getUnitLabel() { return ""; }

    default void setUnitLabel(String label) {}

    default Object getExtra(String key) { return get(key); }

    default void setExtra(Object value, String key) { put(value, key); }

    default Object getParameter(String key) { return get(key); }
}
