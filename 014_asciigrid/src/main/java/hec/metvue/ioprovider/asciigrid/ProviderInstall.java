package hec.metvue.ioprovider.asciigrid;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * Handles installation of the {@link EsriAsciiGridProvider} for TIN object reading.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    /**
     * Adds the {@link EsriAsciiGridProvider} to the TinProviderContainer when the module is restored.
     */
    @Override
    public void restored()
    {
        super.restored();
        // Runs after the superclass restore. Each call registers a new provider instance with the
        // shared TinProviderContainer.
        TinProviderContainer.addProvider(new EsriAsciiGridProvider());
    }
    
}
