/*
 * Holds one edit record that never changes once built: the action, the grid type before the edit,
 * a payload whose class depends on the action, and the converter in use. TinEditEvent.of reads the
 * action to pick an event kind. The static accessors let callers take the action or converter from
 * a transaction by method reference.
 */
package hec.metvue.util.edit;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * One edit on a TinEditor's stack: the action, the grid type before it, the data that undo and
 * redo need (its form depends on the action) and the converter it was made in.
 */
public class EditTransaction {
    private final TinEditor.EditAction _action;
    private final ITINGrid.GridType _gridTypeBeforeEditOperation;
    /**
     * Typed as Object, so whoever reads it must know from getAction which class it holds before
     * casting.
     */
    private final Object _actionObject;
    private final ICoordinateConversion _coordinateConverter;

    public EditTransaction(TinTransformer editor, TinEditor.EditAction action, ITINGrid.GridType gridTypeBeforeEditOperation,
            Object actionObject, ICoordinateConversion coordinateConverter) {
        _action = action;
        _gridTypeBeforeEditOperation = gridTypeBeforeEditOperation;
        _actionObject = actionObject;
        _coordinateConverter = coordinateConverter;
    }

    public TinEditor.EditAction getAction() {
        return _action;
    }

    public ITINGrid.GridType getGridTypeBeforeEditOperation() {
        return _gridTypeBeforeEditOperation;
    }

    public Object getActionObject() {
        return _actionObject;
    }

    public ICoordinateConversion getCoordinateConverter() {
        return _coordinateConverter;
    }

    public static TinEditor.EditAction actionOf(EditTransaction transaction) {
        return transaction.getAction();
    }

    public static ICoordinateConversion converterOf(EditTransaction transaction) {
        return transaction.getCoordinateConverter();
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" instead of throwing when no action was given.
        return String.valueOf(_action);
    }
}
