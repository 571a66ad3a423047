/*
 * Maps each SearchEvent.Type to a small index by its ordinal: MARK_ALL to 1, FIND to 2, REPLACE to
 * 3 and REPLACE_ALL to 4. Any other constant maps to 0, because a new int array starts filled with
 * zeros.
 */
package hec.gui;

import org.fife.rsta.ui.search.SearchEvent;

class SearchEventTypeMap
{
    // Maps each search event type's ordinal to a case index
    static final int[] typeIndex = new int[SearchEvent.Type.values().length];

    static
    {
        // Each assignment has its own try block. If the loaded library lacks one of these
        // constants, the NoSuchFieldError is swallowed, that slot stays 0 and the other constants
        // are still mapped.
        try
        {
            typeIndex[SearchEvent.Type.MARK_ALL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            typeIndex[SearchEvent.Type.FIND.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            typeIndex[SearchEvent.Type.REPLACE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            typeIndex[SearchEvent.Type.REPLACE_ALL.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
