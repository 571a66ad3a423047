/*
 * Checks several static helpers: the version string, the user directory read from the
 * netbeans.user property, unit alias choices, the default coincident-point action by data type,
 * and the caching print writer. The tests that change shared state, the system property, the
 * preferred alias and a Preferences node, restore it in finally so later tests see the original
 * values.
 */
package hec.metvue.base.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.base.tin.spatialUtil.DefaultAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * The version and user directory, unit aliases, coincident-point actions and the caching writer.
 */
class BaseUtilitiesTest
{
    @Test
    void versionAndUserDirectory()
    {
        assertEquals("1.0", PreferencesDirectoryHelper.getVersionNumber());
        String old = System.getProperty("netbeans.user");
        System.setProperty("netbeans.user", "/tmp/nbuser");
        try
        {
            // getUserDirectory appends a trailing slash to the property value.
            assertEquals("/tmp/nbuser/", PreferencesDirectoryHelper.getUserDirectory());
        }
        finally
        {
            // The property is cleared when it was unset before, because setProperty does not
            // accept a null value.
            if (old == null)
            {
                System.clearProperty("netbeans.user");
            }
            else
            {
                System.setProperty("netbeans.user", old);
            }
        }
    }

    @Test
    void preferredUnitAliasesKeptInPreferences() throws Exception
    {
        assertArrayEquals(new String[] {"in", "inch", "inches"}, UnitAliasFactory.getAliasOptionsForUnit("INCHES"));
        // The test uses its own preferences node, so saving does not overwrite stored user
        // choices, and the node is removed afterwards.
        Preferences node = Preferences.userRoot().node("hec-metvue-test-unit-aliases");
        try
        {
            UnitAliasFactory.setAsPreferredAlias("inches");
            assertEquals("inches", UnitAliasFactory.getPreferredUnits("in"));
            UnitAliasFactory.save(node);
            UnitAliasFactory.setAsPreferredAlias("in");
            assertEquals("in", UnitAliasFactory.getPreferredUnits("in"));
            // load brings back the "inches" that save stored, overwriting the "in" set in between.
            UnitAliasFactory.load(node);
            assertEquals("inches", UnitAliasFactory.getPreferredUnits("in"));
        }
        finally
        {
            // The preferred alias is static, so it is reset to "in" for later tests.
            UnitAliasFactory.setAsPreferredAlias("in");
            node.removeNode();
        }
    }

    @Test
    void coincidentPointActionPerDataType()
    {
        assertEquals(ITINGrid.COINCIDENTPOINTACTION.Aggregate, DefaultAggregationOptions.getCoincidentPointAction("PRECIP-INC"));
        assertEquals(ITINGrid.COINCIDENTPOINTACTION.Average, DefaultAggregationOptions.getCoincidentPointAction("TEMPERATURE"));
        // a name of no data type is aggregated
        assertEquals(ITINGrid.COINCIDENTPOINTACTION.Aggregate, DefaultAggregationOptions.getCoincidentPointAction("xyz"));
    }

    @Test
    void cachingWriterReprintsItsLogToANewWriter()
    {
        StringWriter first = new StringWriter();
        // The first writer receives output as it is printed, while the caching writer also keeps a
        // copy in its log.
        CachingPrintWriter writer = new CachingPrintWriter(new PrintWriter(first, true));
        writer.print("one");
        writer.println();
        writer.print("two");
        StringWriter second = new StringWriter();
        writer.setWriter(new PrintWriter(second, true));
        // reprintMessages writes the whole cached log to the current writer, so the second writer
        // gets the same text the first one received.
        writer.reprintMessages();
        writer.flush();
        String expected = "one" + System.lineSeparator() + "two";
        // The first writer's text is unchanged, so the reprint went only to the new writer.
        assertEquals(expected, first.toString());
        assertEquals(expected, second.toString());
        // a cleared log reprints nothing
        StringWriter third = new StringWriter();
        writer.setWriter(new PrintWriter(third, true));
        writer.clearCachedLog();
        writer.reprintMessages();
        assertEquals("", third.toString());
    }
}
