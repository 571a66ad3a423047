/*
 * Stores ints in an array that doubles when full; only appending and a linear membership test are
 * offered.
 */
package rma.util;

import java.util.Arrays;

/**
 * A growable array of ints.
 */
public class IntArray {

    private int[] _values = new int[8];
    private int _size;

    /** Appends a value. */
    public void add(int value) {
        if (_size == _values.length) {
            // The array starts at 8 slots, so it grows to 16, then 32, and so on; copyOf keeps the
            // existing values.
            _values = Arrays.copyOf(_values, _size * 2);
        }
        _values[_size++] = value;
    }

    /** @return true when the value has been added. */
    public boolean contains(int value) {
        for (int i = 0; i < _size; i++) {
            if (_values[i] == value) {
                return true;
            }
        }
        return false;
    }
}
