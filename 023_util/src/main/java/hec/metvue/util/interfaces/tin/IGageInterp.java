package hec.metvue.util.interfaces.tin;

import java.util.List;

/**
 * A gage interpolation model: the TIN of the control file's gages that a map panel's gage layer draws.
 */
public interface IGageInterp {

    /**
     * The gage TIN of the control file, or null when there is none; problems met are added to errors.
     */
    ITINGrid getControlFileGageTin(List errors);
}
