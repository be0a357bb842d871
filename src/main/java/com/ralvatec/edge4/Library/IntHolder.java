/*
 * A mutable int box, so every holder of the same object sees each change.
 */
package com.ralvatec.edge4.Library;

public class IntHolder {
    public int value;
    public IntHolder(int val) { value = val; }
}
