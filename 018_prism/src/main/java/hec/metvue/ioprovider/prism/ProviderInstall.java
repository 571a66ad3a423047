package hec.metvue.ioprovider.prism;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * Module installer; inserts the provider into the TIN provider container on startup.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        super.restored();
        // Runs on every module restore, after the base step; each call adds one more provider.
        TinProviderContainer.addProvider(new c());
    }
}
