package com.ixnebex.client;

/**
* Holds a pair of ints.
*/
class IntPair
{
    /**
     * These are public mutable fields, and there is no equals or hashCode, so pairs compare by
     * identity.
     */
    public int first;
    public int second;

    IntPair(int i1, int i2)
    {
        first = i1;
        second = i2;
    }
}
