/*
 * Wraps an ITINProvider so that a projection run reads its inputs through IdentifierWrapper keys
 * and writes its outputs through DelegatingTinIdentifier values. readTinGrid either returns a grid
 * already held by a GridIdentifierWrapper or reads one through TINFactory. After a factory read it
 * points the wrapper at the read grid's storage object and indexes it in inputsByStorage.
 * writeTinGrid unwraps the delegate, stamps the grid's begin and end times on it and forwards to
 * the wrapped provider.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

public class EphemeralTinGridProvider extends TinProviderBase {
	/**
	 * Keys are IdentifierWrapper instances and values are DelegatingTinIdentifier instances;
	 * readTinGrid may retarget a key, so it takes the key out around that change.
	 */
	final Map<ITINIdentifier, ITINIdentifier> wrappedInputs;
	/**
	 * Maps each read grid's storage object to the wrapper it came through; only readTinGrid fills
	 * it, so it is empty until the first read.
	 */
	final Map<ITINIdentifier, ITINIdentifier> inputsByStorage;
	/**
	 * Null until a factory read succeeds; each later successful read overwrites it, and it is then
	 * stamped on later helper grids.
	 */
	private Class<? extends ITINProvider> providerClass = null;
	final ITINProvider provider;
	final String label;
	final double tolerance;
	final Object context;
	final MinMaxBox extentBox;
	ProjectionSettingsAdapter projectionSettings;

	public EphemeralTinGridProvider(ITINProvider provider, Object context, Map<ITINIdentifier, ITINIdentifier> inputs,
		String label, double tolerance, MinMaxBox extentBox) {
		this.label = label;
		this.tolerance = tolerance;
		this.provider = provider;
		wrappedInputs = new HashMap<>();
		inputsByStorage = new HashMap<>();
		// Keys that are already wrappers, such as those from
		// createWrapperForPreviouslyReadGridMapping, are kept as they are; every value gets a new
		// delegating wrapper.
		for(Map.Entry<ITINIdentifier, ITINIdentifier> entry : inputs.entrySet()) {
			ITINIdentifier key = entry.getKey();
			if(!(key instanceof IdentifierWrapper)) {
				key = new IdentifierWrapper(entry.getKey());
			}
			wrappedInputs.put(key, new DelegatingTinIdentifier(entry.getValue()));
		}
		this.context = context;
		projectionSettings = new ProjectionSettingsAdapter(this);
		this.extentBox = extentBox;
	}

	/**
	 * Builds an input map whose keys hold grids that were already read, so readTinGrid hands those
	 * grids back without reading them again.
	 */
	public static Map<ITINIdentifier,ITINIdentifier> createWrapperForPreviouslyReadGridMapping(Map<ITINGrid, ITINIdentifier> gridToInput){
		Map<ITINIdentifier,ITINIdentifier> remap = new HashMap<>();
		for(Map.Entry<ITINGrid, ITINIdentifier> entry : gridToInput.entrySet()) {
			remap.put(new GridIdentifierWrapper(entry.getKey()), new DelegatingTinIdentifier(entry.getValue()));
		}
		return remap;
	}
	public Set<ITINIdentifier> getInputIndentifierWrappers() {
		return wrappedInputs.keySet();
	}

	@Override
	public String getProviderName() {
		return "Ephemeral_ProjectTinToGrid";
	}

	public String getProviderDescription() {
		return "Encapsulates actual provider";
	}

	public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
		return new ArrayList<>(3);
	}

	@Override
	public boolean writeTinGrid(Object context, ITINGrid theGrid, int commit, ITINIdentifier theIdentifier,
		WriteConstraints writeConstraint, List<ErrorMessage> allErrors) {
		// Any other identifier type writes nothing and returns false.
		if(theIdentifier instanceof DelegatingTinIdentifier){
			DelegatingTinIdentifier dtid = (DelegatingTinIdentifier) theIdentifier;

			return provider.writeTinGrid(context, theGrid, commit, applyTimespan(DelegatingTinIdentifier.getDelegate(dtid), theGrid),
				writeConstraint, allErrors);
		}
		return false;
	}

	@Override
	public ITINGrid readTinGrid(ITINIdentifier theIdentifier, TinReadOptions options, List<ErrorMessage> allErrors,
		AtomicBoolean abortFlag, ITINGrid providerHelper) throws Exception {
		ITINGrid returnValue = null;
		if(theIdentifier instanceof IdentifierWrapper){
			IdentifierWrapper wrapper = (IdentifierWrapper) theIdentifier;
			try {
				if(providerHelper != null && providerClass != null) {
					providerHelper.getTINMetaData().setTINProviderClass(providerClass);
				}
				if(wrapper instanceof GridIdentifierWrapper) {
					returnValue = ((GridIdentifierWrapper) theIdentifier).grid;
					inputsByStorage.put(returnValue.getTINMetaData().getStorageObject(), wrapper);
				}else {
					// A null result leaves both maps and providerClass unchanged, and the null is
					// returned.
					returnValue = TINFactory.readTINObject(options, IdentifierWrapper.getWrapped(wrapper),
							providerHelper, null, abortFlag);
					if(returnValue!= null) {
						ITINIdentifier inputDelegate = wrappedInputs.get(wrapper);
						// The key is removed before retargeting and put back after it; if the
						// wrapper's hash or equality depends on the wrapped identifier, changing
						// it in place would strand the HashMap entry.
						wrappedInputs.remove(wrapper);
						IdentifierWrapper.setWrapped(wrapper, returnValue.getTINMetaData().getStorageObject());
						wrappedInputs.put(wrapper, inputDelegate);
						inputsByStorage.put(returnValue.getTINMetaData().getStorageObject(), wrapper);
						// Clears the Z unit override on the shared options so it does not carry
						// into the next read made with the same options.
						options.getReadConstraints().setZUnitOverride(null);
						providerClass = returnValue.getTINMetaData().getTINProviderClass();
					}				
				}
			} catch (Exception ex) {
				// The helper returns its argument, so the original exception is rethrown
				// unchanged.
				throw passThroughException(ex);
			} 
		}
		return returnValue;
	}

	/**
	 * Sets the timespan on the given identifier itself and returns that same object, so the
	 * delegate keeps the grid's times after the write.
	 */
	private ITINIdentifier applyTimespan(ITINIdentifier identifier, ITINGrid theGrid) {
		ITINIdentifier ti = identifier;
		ti.setTinTimespan(new DateRange(theGrid.getTINMetaData().getImageBegTime(), theGrid.getTINMetaData().getImageEndTime()));
		return ti;
	}

	/**
	 * The preferences argument is not used; the adapter built in the constructor is returned on
	 * every call.
	 */
	public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences dataMinerPreferences) {
		return projectionSettings;
	}
	
	private static Exception passThroughException(Exception theException){
		return theException;
	}

}
