/*
 * When the platform restores this module, a new b instance is added to the providers held by
 * TinProviderContainer.
 */
package hec.metvue.ioprovider.dssirregtin;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * A {@link ModuleInstall} that registers this package's TIN provider.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        super.restored();

        TinProviderContainer.addProvider(new b());
    }

}
