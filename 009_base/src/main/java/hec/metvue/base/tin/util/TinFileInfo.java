/*
 * Holds one mutable record per file in a TIN directory: when it was checked, a three-state
 * validity, and the image's start and end times. It is Serializable, so records can be written
 * with Java serialization.
 */
package hec.metvue.base.tin.util;

import java.io.Serializable;
import java.util.Date;

/**
 * What is known of a file in a directory of TIN files: when it was checked, whether it is a
 * readable TIN file, and the start and end times of its image.
 */
public class TinFileInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Whether the file was found to be a readable TIN file. */
    public enum ItemValid { valid, invalid, unknown }

    public Date _checked;
    public ItemValid _valid;
    public Date _start;
    public Date _end;

    public TinFileInfo(Date checked, ItemValid valid, Date start, Date end)
    {
        _checked = checked;
        _valid = valid;
        _start = start;
        _end = end;
    }
}
