/*
 * Overrides the post-edit recompute so that the inherited rebuild runs only for point additions
 * and deletions, then always hands the edit, as a TinEditEvent, to the second checkGridRecompute
 * overload for subclasses to act on. getTINMetaData narrows the metadata to the discrete ellipse
 * kind the constructor requires.
 */
package hec.metvue.base.tin.primitives;

import hec.metvue.base.tin.io.ellipse.ITinEllipseMetaDataDiscrete;
import hec.metvue.util.edit.EditTransaction;
import hec.metvue.util.edit.TinEditEvent;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.edit.TinTransformer;

/**
 * An elliptical grid whose ellipses carry a discrete time series (a storm's isohyets): after each
 * edit it hands the editor and what the edit did on to checkGridRecompute(TinEditor, TinEditEvent, ...),
 * which grids that follow their edits override. Only added or deleted points make the mesh again.
 */
public class TinGrid extends EllipticalGrid
{
    public TinGrid(ITinEllipseMetaDataDiscrete metaData) throws Exception
    {
        super(metaData);
    }

    @Override
    public ITinEllipseMetaDataDiscrete getTINMetaData()
    {
        // Throws a ClassCastException if metadata of another kind was set later.
        return (ITinEllipseMetaDataDiscrete) super.getTINMetaData();
    }

    @Override
    protected void checkGridRecompute(TinTransformer transformer, EditTransaction transaction,
            TinEditor.TransactionExecutionType status)
    {
        TinEditEvent event = TinEditEvent.of(transaction);
        // moves and value changes keep the ellipses' mesh; added or deleted points need a new one
        if (event.getAction() == TinEditEvent.Action.addPoint || event.getAction() == TinEditEvent.Action.delPoint)
        {
            // The rebuild comes first, so the hook below already sees the new mesh.
            super.checkGridRecompute(transformer, transaction, status);
        }
        // A transformer that is not a TinEditor reaches the hook as null, so overrides must accept
        // null.
        checkGridRecompute(transformer instanceof TinEditor ? (TinEditor) transformer : null, event, status);
    }

    /** Called after each edit with what it did; a plain grid does nothing more. */
    protected void checkGridRecompute(TinEditor tinGridEdit, TinEditEvent event, TinEditor.TransactionExecutionType status)
    {
    }
}
