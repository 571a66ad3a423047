/*
 * Pairs a provider and a write-type key with write settings, and turns one grid into one or more
 * stored TINs. The instance method builds the list of targets from the settings and passes each
 * one to the static write. TinProjectionSettings uses the same static write, so both dialogs share
 * one path into TINFactory.
 */
package hec.metvue.base.tin.util;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A write choice of the Save TIN dialog: the provider, its write type (one of its
 * canWriteWithDialog keys, or null) and its write settings.
 */
public class TinWriteSettings {

    public final ITINProvider provider;
    public final Object writeType;
    public final ITINProviderWriteSettings settings;

    public TinWriteSettings(ITINProvider provider, Object writeType, ITINProviderWriteSettings settings) {
        this.provider = provider;
        this.writeType = writeType;
        this.settings = settings;
    }

    /**
     * Writes the grid where the settings put it: as the aggregate TIN and/or as a discrete TIN of
     * its own period (the settings' choices; the discrete one where neither is chosen). Answers
     * the places written, errors go to the list.
     */
    public List<ITINIdentifier> write(ITINGrid grid, List<ErrorMessage> errors) {
        ITINMetaData meta = grid.getTINMetaData();
        List<ITINIdentifier> targets = new ArrayList<>();
        if (settings.isSaveAggregateTIN()) {
            targets.add(settings.getAggregateTinStorageObject(meta.getStorageObject(), meta.getImageBegTime(),
                    meta.getImageEndTime(), 1, null));
        }
        // The isEmpty test makes sure there is at least one target. With neither option set, only
        // a discrete target is made; with both set, the aggregate comes first and the discrete
        // second.
        if (settings.isSaveDiscreteTINs() || targets.isEmpty()) {
            targets.add(settings.getDiscreteTinStorageObject(meta.getStorageObject(), meta.getImageBegTime(),
                    meta.getImageEndTime(), 1, null));
        }
        List<ITINIdentifier> written = new ArrayList<>();
        // Each target is tried on its own, and a failed write does not stop the next. Only targets
        // that were written are answered, so an empty list means nothing was written.
        for (ITINIdentifier target : targets) {
            if (write(provider, writeType, grid, target, errors)) {
                written.add(target);
            }
        }
        return written;
    }

    /** Writes the grid to the target: a .tin file natively, any other place through the provider. */
    static boolean write(ITINProvider provider, Object writeType, ITINGrid grid, ITINIdentifier target, List<ErrorMessage> errors) {
        // A provider class already on the target is kept, and TinFileObject targets are never
        // tagged. Only untagged targets that are not files get this provider's class.
        if (target.getTinProviderClass() == null && !(target instanceof TinFileObject)) {
            target.setTinProviderClass(provider.getClass());
        }
        // Each call gets a fresh WriteConstraints, and the result is TINFactory's success flag.
        return TINFactory.writeTINObject(writeType, target, grid, null, new WriteConstraints(), errors);
    }

    @Override
    public String toString() {
        return provider.toString();
    }
}
