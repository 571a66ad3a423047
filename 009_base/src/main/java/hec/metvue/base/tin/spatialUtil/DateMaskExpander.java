/*
 * Turns the date wildcards of an output name into text for the span of a TIN, via
 * DateTimePatternUtil, in the zone it holds. It also carries the output provider and write type
 * used with that name. The copy constructor makes an expander that shares the same zone and
 * provider objects.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.client.util.DateTimePatternUtil;
import hec.metvue.util.interfaces.tin.ITINProvider;

import java.util.Date;
import java.util.TimeZone;

/**
 * Expands the date masks of an output name (%s:yyyyMMdd%, %e:...%, %n%) for the span of the TIN
 * written there.
 */
class DateMaskExpander
{
    /** Zone the dates are written in (GMT when null). */
    private TimeZone timeZone;
    /** The provider the outputs are written through, and its write type. */
    private ITINProvider outputProvider;
    private Object writeType;

    DateMaskExpander()
    {
    }

    /**
     * A shallow copy: both expanders refer to the same provider and write-type objects.
     */
    DateMaskExpander(DateMaskExpander other)
    {
        this.timeZone = other.timeZone;
        this.outputProvider = other.outputProvider;
        this.writeType = other.writeType;
    }

    ITINProvider getOutputProvider()
    {
        return outputProvider;
    }

    Object getWriteType()
    {
        return writeType;
    }

    void setOutput(ITINProvider provider, Object type)
    {
        outputProvider = provider;
        writeType = type;
    }

    /** The mask with its wildcards expanded for the span; wildcards it does not know are kept. */
    String expand(String mask, Date start, Date end)
    {
        // A null mask comes back as null, and a mask without '%' or a missing start is returned
        // unchanged.
        if (mask == null || mask.indexOf('%') < 0 || start == null)
        {
            return mask;
        }
        // With no end, the start is used for both ends of the span.
        return DateTimePatternUtil.getStringFromPattern(mask, start, end == null ? start : end, 1, timeZone, true);
    }
}
