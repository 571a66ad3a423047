package hec.metvue.ioprovider.prism;

import hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Provider for Prism image TINs that incorporates all the functionality
 * of the hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings class, but
 * also sets the TIN provider to this Prism provider, which in turn
 * will create a Prism TRN meta data object, rather than a generic
 * TRN meta data object.
 *
 * The resulting metadata carries the data origin value 'PRISMPRV'.
 *
 */
public class PrismGenericFileProvider extends GenericFileProjectionSettings {

	public PrismGenericFileProvider(Preferences nodeIn, String keyIn) {
		super(nodeIn, keyIn);
	}

	public PrismGenericFileProvider(GenericFileProjectionSettings providerIn) {
		super(providerIn);
	}

	public PrismGenericFileProvider(Preferences nodeIn, GenericFileProjectionSettings providerIn) {
		super(nodeIn, providerIn);
	}

	@Override
	public ITINGrid makeProjectionTIN(ITINGrid tin, boolean cacheTin,
			ITINGrid upLevelTIN, int level, AtomicBoolean cancel)
			throws Exception {
		ITINGrid ret = super.makeProjectionTIN(tin, cacheTin, upLevelTIN, level, cancel);
		// A cancel returns null even though the base build finished, so callers must check for
		// null.
		if (cancel != null && cancel.get()) {
			return null;
		}
		ITINMetaData origMetaData = ret.getTINMetaData();
		PrismTRNMetaData newMetaData = new PrismTRNMetaData();

		// If origMetaData is not TRN metadata the copy does nothing, and only the fields set below
		// are filled.
		newMetaData.copyMetaData(origMetaData);
		newMetaData.setDataOrigin("PRISMPRV");
		newMetaData.setTINProviderClass(c.class);
		// The provider class is set on both the metadata and its storage object, when it has one.
		if (newMetaData.getStorageObject() != null) newMetaData.getStorageObject().setTinProviderClass(c.class);

		ret.setTINMetaData(newMetaData);
		return(ret);
	}
}
