package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinFileObject;

/**
 * CalRad's command-line options.
 */
class CommandLineOptions {
    /** Title of the delta TIN. */
    String title;
    /** The gage (control) TIN. */
    ITINIdentifier controlFile;
    /** The radar TIN to calibrate. */
    ITINIdentifier sourceFile;
    /** The calibrated TIN written. */
    ITINIdentifier targetFile = new TinFileObject("CalRad.out");
    /** The gage-minus-radar TIN written, when given. */
    ITINIdentifier deltaFile;
    /** Radar points outside the gage hull are written as missing. */
    boolean missingOut;
    /** The rank table of gage against radar, written when given. */
    String statsFile;
    /** Above this radar-to-gage ratio a vertex is adjusted by difference rather than by ratio. */
    double weightedThreshold = 3.0;
}
