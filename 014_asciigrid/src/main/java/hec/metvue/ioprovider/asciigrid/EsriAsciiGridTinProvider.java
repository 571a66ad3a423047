/*
 * Extends the generic file projection settings provider so that a projected TIN carries ascii grid
 * metadata. The constructors, settings saving and support checks simply pass through to the
 * superclass. Only makeProjectionTIN adds work: it lets the superclass project the grid, then
 * swaps in new metadata tagged for EsriAsciiGridProvider.
 */
package hec.metvue.ioprovider.asciigrid;

import hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Generic file TIN provider that tags projected TINs with ascii grid metadata.
 */
public class EsriAsciiGridTinProvider extends GenericFileProjectionSettings {
	
	public EsriAsciiGridTinProvider(Preferences prefs, String interval){
    	super(prefs,interval);
    }	

	public EsriAsciiGridTinProvider(GenericFileProjectionSettings provider){
    	super(provider);
    }	
    
	public EsriAsciiGridTinProvider(Preferences prefs, GenericFileProjectionSettings provider){
    	super(prefs, provider);
    }
	
    @Override
    public void saveSettings() 
            throws Exception
    {
        super.saveSettings();
    }


    @Override
    public boolean canSupport(ICoordinateConversion conversionMetaData) {
        return super.canSupport(conversionMetaData);
    }

    
    @Override
    public ITINGrid makeProjectionTIN(ITINGrid fileTIN, boolean fileTinLoadedExternalToCache, ITINGrid tinGrid, int interval, AtomicBoolean cancelDialog)
            throws Exception 
    {
    	
    	//get basic TIN projected 
    	ITINGrid returnTin = super.makeProjectionTIN(fileTIN, fileTinLoadedExternalToCache, tinGrid, interval, cancelDialog);

		// A set cancel flag yields null before any metadata is built; a null flag is treated as
		// not cancelled.
		if (cancelDialog != null && cancelDialog.get() == true) return null;

    	//get metadata 
		ITINMetaData originalEAGTinMetaData = returnTin.getTINMetaData();
		// The origin and provider fields below are set on this new object, not on the one the
		// superclass returned.
		ITINMetaData projectedEAGTINMetaData = new EsriAsciiGridMetaData();
		projectedEAGTINMetaData.copyMetaData(originalEAGTinMetaData);
		projectedEAGTINMetaData.setDataOrigin("ASCFILPR");
		projectedEAGTINMetaData.setTINProviderClass(EsriAsciiGridProvider.class);
		// The storage object is optional; when present it gets the same provider class, so both
		// records agree.
		if (projectedEAGTINMetaData.getStorageObject() != null) projectedEAGTINMetaData.getStorageObject().setTinProviderClass(EsriAsciiGridProvider.class);
		returnTin.setTINMetaData(projectedEAGTINMetaData);

    	return returnTin;
    }	
	
}
