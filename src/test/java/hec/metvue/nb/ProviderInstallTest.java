/*
 * Checks that each provider module's ModuleInstall registers its provider with
 * TinProviderContainer. The container is initialised first, then every installer's restored hook
 * is called directly, and each provider is looked up by its class. The storm provider is found
 * through getStormAnalysisProviders and its singleton instead.
 */
package hec.metvue.nb;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.util.ioprovider.TinProviderContainer;

import org.junit.jupiter.api.Test;
import org.openide.modules.ModuleInstall;

/** Each provider module's installer registers its provider with the container. */
class ProviderInstallTest {

    @Test
    void installersRegisterTheirProviders() {
        // Initialize runs before any installer, which is the order this test relies on.
        TinProviderContainer.Initialize();
        ModuleInstall[] installers = {new hec.metvue.ioprovider.asciigrid.ProviderInstall(),
            new hec.metvue.ioprovider.dssirregtin.ProviderInstall(),
            new hec.metvue.ioprovider.geotiff.ProviderInstall(),
            new hec.metvue.ioprovider.prism.ProviderInstall(), new hec.metvue.ioprovider.xmrg.ProviderInstall(),
            new hec.metvue.stormprovider.hmr52.ProviderInstall()};
        for (ModuleInstall installer : installers) {
            // restored is the NetBeans module-load hook, called here by hand with no module system
            // running.
            installer.restored();
        }
        assertNotNull(TinProviderContainer.getIOProvider(hec.metvue.ioprovider.asciigrid.EsriAsciiGridProvider.class));
        assertNotNull(TinProviderContainer.getIOProvider(hec.metvue.ioprovider.dssirregtin.b.class));
        assertNotNull(TinProviderContainer.getIOProvider(hec.metvue.ioprovider.geotiff.GeoTiffProvider.class));
        assertNotNull(TinProviderContainer.getIOProvider(hec.metvue.ioprovider.prism.c.class));
        assertNotNull(TinProviderContainer.getIOProvider(hec.metvue.ioprovider.xmrg.XmrgTinProvider.class));
        // The storm provider is matched by its getInstance singleton, not looked up by class.
        assertTrue(TinProviderContainer.getStormAnalysisProviders()
                .contains(hec.metvue.stormprovider.hmr52.StormAnalysisProvider.getInstance()));
    }
}
