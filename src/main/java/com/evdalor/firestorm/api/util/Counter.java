/*
 * Mutable long total; add accepts negative values and wraps on overflow like any long addition.
 */
package com.evdalor.firestorm.api.util;

/**
 * A running total that an anonymous class can add to through a final reference.
 */
public class Counter {
    protected long count;

    public void add(long value) {
        count += value;
    }

    public long getCount() {
        return count;
    }
}
