package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.List;

/**
 * A panel holding the parameters of one kind of map projection: it shows a converter's values,
 * checks the values typed and builds the converter they describe.
 */
public interface ICoordinateProjectionPanel {

    /** Whether a field in error is coloured. */
    void setVisualCues(boolean cues);

    /** The colour of a field in error. */
    void setErrorColor(Color c);

    /** Shows the converter's values (the projection's usual ones when it is of another kind). */
    void setDefaults(ICoordinateConversion converter);

    /** The converter of the values shown; null (and the problems) when they are wrong. */
    ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems);

    /** Appends the problems of the values shown to problems (a new list when null) and returns it. */
    List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems);
}
