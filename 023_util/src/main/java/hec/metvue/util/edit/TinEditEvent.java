/*
 * Turns an editor transaction into the coarse event kind that grid listeners receive: add, delete,
 * z change or move.
 */
package hec.metvue.util.edit;

/**
 * What an edit did to a grid's points, as a grid hands it on to those that follow its edits:
 * points added or deleted, z values changed, or the grid moved (rotated, scaled, shifted).
 */
public class TinEditEvent
{
    /** The kinds of change. */
    public enum Action
    {
        addPoint, delPoint, zChanged, moved
    }

    private final Action _action;

    public TinEditEvent(Action action)
    {
        _action = action;
    }

    /** The event of an editor's transaction. */
    public static TinEditEvent of(EditTransaction transaction)
    {
        // The three whole-grid transforms and single-point moves all become moved. Every action
        // not listed falls to zChanged, so a new EditAction lands there unless a case is added. A
        // null action throws NullPointerException from the switch.
        switch (transaction.getAction())
        {
            case AddPoints:
                return new TinEditEvent(Action.addPoint);
            case DeletePoints:
                return new TinEditEvent(Action.delPoint);
            case TranslateTinOnXYPlane:
            case RotateTinOnXYPlane:
            case ScaleTinOnXYPlane:
            case MovePoint:
                return new TinEditEvent(Action.moved);
            default:
                return new TinEditEvent(Action.zChanged);
        }
    }

    public Action getAction()
    {
        return _action;
    }
}
