/*
 * Keeps a twelve-entry rank array that is copied both on the way in and on the way out, so no
 * caller can change an instance.
 */
package hec.metvue.storms.common.dialogs;

/**
 * A time pattern of a storm's six-hour increments: the rank of the increment (1 the largest) at
 * each of the twelve places of the 72 hours. The standard one puts the largest in the middle and
 * the others alternately before and after it, smaller the farther they are.
 */
public class PatternDef
{
    private final int[] ordinalOrdering;

    /** The standard pattern: 12 10 8 6 4 2 1 3 5 7 9 11. */
    public PatternDef()
    {
        // Rank 1 is at index 6 (hours 36–42), rank 2 at index 5 (hours 30–36) and rank 3 at index
        // 7 (hours 42–48).
        this(new int[] {12, 10, 8, 6, 4, 2, 1, 3, 5, 7, 9, 11});
    }

    public PatternDef(int[] ordinalOrdering)
    {
        // The length and the ranks are not checked here.
        this.ordinalOrdering = ordinalOrdering.clone();
    }

    /** The rank at each place. */
    public int[] getOrdinalOrdering()
    {
        return ordinalOrdering.clone();
    }
}
