/*
 * Bundles a provider, a grid-type key and projection settings, and runs the projection. The
 * settings build an empty output grid and ProjectTin fills it from the source grid. The static
 * write of TinWriteSettings then saves it to a target named from the source's metadata.
 */
package hec.metvue.base.tin.util;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.tin.spatialUtil.ProjectTin;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.util.ErrorMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A projection choice of the Save TIN Projection dialog: the provider, its grid type (one of its
 * canProjectWithDialog keys, or null) and its projection settings.
 */
public class TinProjectionSettings {

    public final ITINProvider provider;
    public final Object projectionType;
    public final ITINProviderProjectionSettings settings;

    public TinProjectionSettings(ITINProvider provider, Object projectionType, ITINProviderProjectionSettings settings) {
        this.provider = provider;
        this.projectionType = projectionType;
        this.settings = settings;
    }

    /**
     * Projects the grid onto the settings' grid (each cell takes the value of the TIN's triangle
     * it lies in) and writes the projection where the settings put it; null when nothing was
     * written (errors go to the list).
     */
    public ITINIdentifier project(ITINGrid grid, List<ErrorMessage> errors) throws Exception {
        // The AtomicBoolean is new and held by nothing else, so no caller of this method can flip
        // it during the build.
        ITINGrid output = settings.makeProjectionTIN(grid, true, null, TINFactory.getLazyGridPointThreshold(), new AtomicBoolean());
        // With no output grid there is nothing to sample or write, so null is returned before any
        // target is made.
        if (output == null) {
            return null;
        }
        ProjectTin.sample(grid, output, ProjectTin.SamplingMethod.SurfaceInterp, false, 0);
        // This runs after sampling, so the output's metadata describes the filled values and not
        // the empty grid.
        output.getTINMetaData().updateMetaDataFromGrid(output);
        ITINMetaData meta = grid.getTINMetaData();
        // The target is named from the source grid's storage object and image times, so the
        // projection keeps the source's period.
        ITINIdentifier target = settings.getTinStorageObject(meta.getStorageObject(), meta.getImageBegTime(), meta.getImageEndTime(), 0, null);
        return TinWriteSettings.write(provider, projectionType, output, target, errors) ? target : null;
    }

    @Override
    public String toString() {
        return provider.toString();
    }
}
