package hec.metvue.stormprovider.hmr52;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

@SupportedSourceVersion(SourceVersion.RELEASE_8)

public class ProviderInstall extends ModuleInstall
{
    
    /**
     * When our module is restored (when the software starts up), assuming
     * the lower level initialization has already reserved hooks in the I/O and 
     * algorithm providers, register this provider with them
     */
    @Override
    public void restored()
    {
        super.restored();
        // Registration is skipped when the container is not initialized, so startup goes on
        // without this provider rather than failing.
        if (TinProviderContainer.isInitialized())
        {
            TinProviderContainer.addProvider(StormAnalysisProvider.getInstance());
        }
    }
    
    
}
