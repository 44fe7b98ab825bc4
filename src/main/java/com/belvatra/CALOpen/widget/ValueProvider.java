/*
 * Single-method interface for objects that supply an int value on request.
 */
package com.belvatra.CALOpen.widget;

public interface ValueProvider {
    public int getValue();
}
