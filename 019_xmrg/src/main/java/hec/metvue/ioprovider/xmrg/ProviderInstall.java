/*
 * Registers an XMRG provider with the shared TIN provider container when the module is restored,
 * after the base class's own restore step.
 */
package hec.metvue.ioprovider.xmrg;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * To install provider
 *
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall {

    @Override
    public void restored() {
        super.restored();
        TinProviderContainer.addProvider(new XmrgTinProvider());


    }
}
