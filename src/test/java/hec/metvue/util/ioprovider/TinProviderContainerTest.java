/*
 * Checks the provider registry against the providers declared here. It checks the listing of
 * registered class names and their order, the lookup of storm analysis providers, and that lookup
 * by class and by name yield one instance. It also checks how a provider whose name clashes with
 * GridFile only by case is treated. The test expects GridFileProvider and StormProvider to be
 * found in the registry, and SameNameProvider only when it is added by hand.
 */
package hec.metvue.util.ioprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.IStormAnalysisProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The provider registry finds plug-ins registered under META-INF/services and guards their names. */
class TinProviderContainerTest {

    /** A plain provider, registered for ITINProvider. */
    public static class GridFileProvider extends TinProviderBase {
        @Override
        public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
            // An empty list is enough here, because the test uses a provider only for its name and
            // its place in the registry.
            return List.of();
        }

        @Override
        public String getProviderName() {
            // This is the name that the duplicate check compares against, and SameNameProvider
            // differs from it only in letter case.
            return "GridFile";
        }

        @Override
        public String getProviderDescription() {
            return "grid files";
        }
    }

    /** A storm analysis provider, registered for IStormAnalysisProvider. */
    public static class StormProvider extends GridFileProvider implements IStormAnalysisProvider {
        @Override
        public String getProviderName() {
            return "Storm";
        }

        @Override
        public boolean canSupport(ITINGrid stormGrid) {
            return true;
        }

        @Override
        public ITINGrid createStorm(hec.metvue.util.interfaces.IMapPanel mapPanel, java.awt.Component parent) {
            // Returns null because the test only counts and looks up this provider and never
            // creates a storm.
            return null;
        }

        @Override
        public void setDisaggregateControl(javax.swing.AbstractButton control) {
        }
    }

    /** Named like GridFile but for case. */
    static class SameNameProvider extends GridFileProvider {
        @Override
        public String getProviderName() {
            return "GRIDFILE";
        }
    }

    @Test
    void findsRegisteredProvidersAndRejectsDuplicateNames() throws Exception {
        // The names are canonical class names, so nested providers appear with a dot, as
        // TinProviderContainerTest.GridFileProvider, and not with the binary name's $.
        List<String> names = TinProviderContainer.getIOProviderClassNames();
        assertTrue(names.contains(GridFileProvider.class.getCanonicalName()), names.toString());
        // the subclass is sorted ahead of the class it extends
        assertTrue(names.indexOf(StormProvider.class.getCanonicalName()) < names.indexOf(GridFileProvider.class.getCanonicalName()));
        // The test expects exactly one, which is StormProvider, the only class here that
        // implements IStormAnalysisProvider.
        assertEquals(1, TinProviderContainer.getStormAnalysisProviders().size());
        // Looking up by class and by canonical name must return the very same object, not two new
        // instances.
        assertSame(TinProviderContainer.getIOProvider(StormProvider.class),
                TinProviderContainer.getIOProvider(StormProvider.class.getCanonicalName()));

        // In this form of the call, a name that equals GridFile apart from case is refused with an
        // exception whose message mentions the same provider name.
        Exception e = assertThrows(Exception.class, () -> TinProviderContainer.addIOProvider(new SameNameProvider(), false));
        assertTrue(e.getMessage().contains("same provider name"));
        int count = TinProviderContainer.getIOProviders().size();
        // addProvider takes the clashing provider without throwing, yet the count stays unchanged,
        // so the duplicate is dropped.
        TinProviderContainer.addProvider(new SameNameProvider());
        assertEquals(count, TinProviderContainer.getIOProviders().size());
    }
}
