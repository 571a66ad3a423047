package hec.metvue.ioprovider.geotiff;

import hec.metvue.util.ioprovider.TinProviderContainer;

import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;

import org.openide.modules.ModuleInstall;

/**
 * Registers the GeoTiff provider when the module is restored.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ProviderInstall extends ModuleInstall
{
  /* (non-Javadoc)
   * @see org.openide.modules.ModuleInstall#restored()
   */
  @Override
  public void restored()
  {
    super.restored();

    // Registering in restored() makes the GeoTiff provider available to TinProviderContainer each
    // time this module is loaded.
    TinProviderContainer.addProvider(new GeoTiffProvider());
  }
}
