/*
 * Map key made of two strings, compared by value.
 */
package com.ixnebex.model;

class WorkingSetKey
{
    public String first;
    public String second;
    /**
     * The stored working set plays no part in equals or hashCode, so keys from different working
     * sets with the same strings are equal.
     */
    @SuppressWarnings("unused")
	final ProjectWorkingSet workingSet;


    public WorkingSetKey(ProjectWorkingSet wSet, String one, String two)
    {
        workingSet = wSet;
        first = one;
        second = two;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null)
            return false;

        if (other instanceof WorkingSetKey)
            return this.equals((WorkingSetKey) other);
        else
            return false;
    }

    /**
     * Both first and second must be non-null, or the comparison throws NullPointerException.
     */
    public boolean equals(WorkingSetKey other)
    {
        if (this == other)
            return true;

        if (other == null)
            return false;

        return this.first.equals(other.first) && this.second.equals(other.second);
    }

    @Override
    public int hashCode()
    {
        // Order matters: the first string is weighted by 31, so the key ("a","b") and the key
        // ("b","a") usually hash differently.
        return 31 * first.hashCode() + second.hashCode();
    }
}
