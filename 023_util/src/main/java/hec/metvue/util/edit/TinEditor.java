/*
 * Keeps an undo/redo history of edits to a TIN grid, and applies, reverses and reapplies those
 * edits. Each public edit method changes the grid and stores an EditTransaction. The transaction
 * holds the action kind, the grid type from before the edit, the data needed to reverse it, and a
 * coordinate converter. The editor then informs the grid through postTransactionExecute and
 * informs listeners through an EditStackChanged property event. The txns list and
 * txnInsertPosition form one stack: entries before the position are applied, entries at or after
 * it have been undone and can be redone, and recording a new edit first discards the undone tail.
 * rollback and rollforward dispatch on the action kind to private undo/redo pairs, while the
 * remaining methods reduce the applied rotate, scale and translate transactions to affine
 * transforms or numeric constants, split by coordinate converter, or copy a stack from another
 * editor.
 */
package hec.metvue.util.edit;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.EqualAreaProjectionCache;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.util.WeakPropertyChangeSupport;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TinEditor implements TinTransformer {
    
    /**
     * Property name used for every event this editor fires. resetTxn fires it with null old and
     * new values. Recording, rollback and rollforward fire it with the transaction as old value
     * and a TransactionExecutionType as new value, so listeners can tell which of the three paths
     * produced the change.
     */
    public static final String EDITSTACKCHANGED = "EditStackChanged";

    /**
     * Listener registry with this editor as event source. addWeakPropertyChangeListener and
     * removeWeakPropertyChangeListener manage it, and resetTxn, notifyTransaction, rollback and
     * rollforward fire through it.
     */
    protected final WeakPropertyChangeSupport _propertyChangeHandler;
    
    /**
     * Grid every edit is applied to. It may be null, from the empty constructor or resetTxn(null),
     * and the public edit methods then return without changing anything or recording a
     * transaction. resetTxn replaces it and clears the history, because stored transactions refer
     * to points by index in this grid's point list.
     */
    ITINGrid tinGrid;
    
    /**
     * Ordered history of transactions, oldest first. Entries from index 0 up to txnInsertPosition
     * - 1 are currently applied to the grid; the rest have been undone and wait for rollforward.
     */
    private final List<EditTransaction> txns = new ArrayList<>();
    
    /**
     * Upper bound on stored transactions. Before a new transaction is appended, trimTxns removes
     * the oldest entries while the list is longer than this.
     */
    private int maxTxnCount =  Integer.MAX_VALUE;
    
    /**
     * Split point of the stack, kept in the range 0..txns.size(). Example: with 5 transactions and
     * position 3, indices 0-2 are applied, rollback would undo index 2, rollforward would redo
     * index 3, and recording a new edit first drops indices 3 and 4.
     */
    private int txnInsertPosition = 0;
    
    /******************************************************************************************
     * Simple constructor 
     * @param g 
     *****************************************************************************************/
    public TinEditor(ITINGrid g){
        // The grid may be null; edit requests are then ignored until resetTxn supplies a grid.
        this.tinGrid = g;
        this._propertyChangeHandler = new WeakPropertyChangeSupport(this);
    };
    
    /******************************************************************************************
     * Empty constructor 
     *****************************************************************************************/
    public TinEditor(){
        // Delegates with a null grid, so no edit has any effect until resetTxn sets one.
        this(null);
    }
    
    /******************************************************************************************
     * clears all edit transactions and sets a new tinGrid to work from
     * @param g 
     *****************************************************************************************/
    public void resetTxn(ITINGrid g){
        // Does nothing when the same grid is given and the history is already empty, so repeated
        // resets fire no events. Otherwise the history is cleared and the position moved to 0. The
        // grid itself is not touched, so edits already applied to it stay in place but can no
        // longer be undone.
        if(tinGrid != g || !txns.isEmpty()){
            tinGrid = g;
            txns.clear();
            txnInsertPosition = 0;
            _propertyChangeHandler.firePropertyChange(EDITSTACKCHANGED, null, null);
        }
    }
    
    /******************************************************************************************
     * add points to grid and record the transaction.
     * @param points
     * @param coordinateConversion coordinate converter to use for the points.
     *****************************************************************************************/
    public void addPoints(List<? extends ITINPoint> points, ICoordinateConversion coordinateConversion){
        if(tinGrid == null){
            return;
        }
        // The caller's list is copied so that the merge and the later clear never alter it. The
        // copy is reused afterwards to hold the points the transaction stores.
        List<ITINPoint> expectedAddedPoints = new ArrayList<>(points); 
        // The grid type is read before the merge, so the transaction keeps the type from before
        // the edit; rollback writes that type back to the metadata before undoing.
        ITINGrid.GridType resultingGridType = tinGrid.getTINMetaData().getGridType();
        // The point counts before and after the merge bracket the points the merge appended.
        // Example: 10 points before, 3 requested and 12 after gives indices 10 and 11, so only
        // those two grid objects are stored. This relies on mergeGrid appending new points at the
        // end of the point list.
        int countPointsBeforeMerge = tinGrid.getTinPoints().size();
        insertPointsIntoGrid(expectedAddedPoints, true, coordinateConversion);
        int countPointsAfterMerge = tinGrid.getTinPoints().size();
        // The requested points are replaced by the grid's own appended objects, so undoAddPoints
        // later finds them with equals against what the grid actually holds.
        expectedAddedPoints.clear();
        for(int i = countPointsBeforeMerge; i < countPointsAfterMerge; i++)
            expectedAddedPoints.add(tinGrid.getTinPoints().get(i));
        EditTransaction txn = new EditTransaction(this, TinEditor.EditAction.AddPoints, resultingGridType, expectedAddedPoints, coordinateConversion);
        // Recording happens before notification, so listeners see a stack that already contains
        // this transaction, with txnInsertPosition at its end.
        recordTransaction(txn);
        notifyTransaction(txn);
    }
    
    /******************************************************************************************
     * merges points into the grid; used when adding and redoing points
     * @param points
     * @param doComputeAndSetHull
     * @param coordinateConversion
     *****************************************************************************************/
    private void insertPointsIntoGrid(List<ITINPoint> points, boolean doComputeAndSetHull, ICoordinateConversion coordinateConversion){
        if(tinGrid == null){
            return;
        }
        try{
            // Every incoming point is marked Active before merging, so points reinserted by a redo
            // start Active whatever status they carried.
            for(int i = 0; i < points.size(); i++){
                points.get(i).setPointStatus(ITINPoint.POINTSTATUS.Active);
            }
            // Retriangulation runs only when mergeGrid returns a positive count; a merge that
            // reports zero leaves the existing triangulation as it is.
            int newtriangleCount = tinGrid.mergeGrid(points, coordinateConversion);
            if(newtriangleCount > 0){
                tinGrid.triangulate(false, coordinateConversion, null);
            }
        }
        catch(Exception ex){
            // A failure in merging or triangulating is logged and swallowed. The caller goes on to
            // record its transaction, holding only the points actually appended.
            Logger.getLogger(TinEditor.class.getName()).log(Level.SEVERE, "Error:" + ex.getMessage(), ex);
        }
        // The hull is recomputed even after a failure, so it reflects whatever points the grid now
        // holds.
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoAddPoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddPoints) : "action mismatch";
        List<ITINPoint> pointsAdded = (List<ITINPoint>)transaction.getActionObject();
        boolean pointRemoved = false;
        // Added points are taken last to first, and the grid list is searched from its end, where
        // addPoints and redoAddPoints put them. The break after the first match removes at most
        // one grid entry per stored point, even when an equal point exists earlier in the list.
        for(int i = pointsAdded.size()-1; i >= 0; i--){
            for(int j = tinGrid.getTinPoints().size()-1; j >= 0; j--){
                if(tinGrid.getTinPoints().get(j).equals(pointsAdded.get(i))){
                    try{
                        // For an ITRNGrid the grid's deletePoint runs before the list entry is
                        // removed; for other grids only the list entry is removed. If either call
                        // throws, the error is logged, that point stays, and the break still ends
                        // its search.
                        if(tinGrid instanceof ITRNGrid){
                            tinGrid.deletePoint(j, ITINPoint.POINTSTATUS.DeletedByUser, false, transaction.getCoordinateConverter());
                        }
                        tinGrid.getTinPoints().remove(j);
                        pointRemoved = true;
                    }
                    catch(Exception ex){
                        Logger.getLogger(TinEditor.class.getName()).log(Level.SEVERE, "Unexpected error in TINEditor::addPoints_rollback", ex);
                    }
                    break;
                }
            }
         }
        try{
            // The contig rebuild and the retriangulation run only when at least one point was
            // actually removed, contigs first.
            if(pointRemoved){
                tinGrid.makeContigs(transaction.getCoordinateConverter(), null);

                //now need to retriangluate the grid...
                tinGrid.triangulate(false, transaction.getCoordinateConverter(), null);
            }
        }
        catch(Exception ex){
            Logger.getLogger(TinEditor.class.getName()).log(Level.SEVERE, "Unexpected error in TINEditor::addPoints_rollback", ex);
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);        
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoAddPoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddPoints) : "action mismatch";
        // The stored list is reused: it is merged back into the grid and then refilled with the
        // grid objects appended at the end, so the next undo matches those objects. The cast
        // relies on addPoints having stored an ArrayList.
        List<ITINPoint> pointsAdded = (ArrayList<ITINPoint>)transaction.getActionObject();
        // Same before/after bracketing as addPoints; whether the hull is recomputed follows the
        // caller's flag.
        int countPointsBeforeMerge = tinGrid.getTinPoints().size();
        insertPointsIntoGrid(pointsAdded, doComputeAndSetHull, transaction.getCoordinateConverter());
        int countPointsAfterMerge = tinGrid.getTinPoints().size();
        pointsAdded.clear();
        for(int i = countPointsBeforeMerge; i < countPointsAfterMerge; i++)
            pointsAdded.add(tinGrid.getTinPoints().get(i));
    }
    
    /******************************************************************************************
     * 
     * @param point
     * @param newStatus
     * @param coordinateConversion 
     *****************************************************************************************/
    public void changePointStatus(ITINPoint point, ITINPoint.POINTSTATUS newStatus, ICoordinateConversion coordinateConversion){
        if(tinGrid == null){
            return;
        }
        // Deletion statuses are routed to deletePoints, so they are recorded as a DeletePoints
        // transaction holding index and z value, not as ChangePointStatus. indexOf locates the
        // point by equals in the grid list.
        if(ITINPoint.POINTSTATUS.DeletedByUser.equals(newStatus) || ITINPoint.POINTSTATUS.DeletedDuplicateXY.equals(newStatus)){
            deletePoints(Collections.singletonList(tinGrid.getTinPoints().indexOf(point)), coordinateConversion);
        }
        else{
            // Any other status goes through PointStatusEdit and is applied with the same static
            // redo used on rollforward, with the hull recomputed, so the first application and a
            // later redo follow one path.
            PointStatusEdit statusEdit = new PointStatusEdit(this, point, newStatus, null);
            PointStatusEdit.redo(statusEdit, coordinateConversion, true);
            EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.ChangePointStatus, tinGrid.getTINMetaData().getGridType(), statusEdit, 
                    coordinateConversion);
            recordTransaction(transaction);
            notifyTransaction(transaction);
        }
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    private void undoPointStatusChange(EditTransaction transaction, boolean doComputeAndSetHull){
        PointStatusEdit statusEdit = (PointStatusEdit)transaction.getActionObject();
        PointStatusEdit.undo(statusEdit, transaction.getCoordinateConverter(), doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    private void redoPointStatusChange(EditTransaction transaction, boolean doComputeAndSetHull){
        PointStatusEdit statusEdit = (PointStatusEdit)transaction.getActionObject();
        PointStatusEdit.redo(statusEdit, transaction.getCoordinateConverter(), doComputeAndSetHull);
    }

    /******************************************************************************************
     * 
     * @param point
     * @param newX
     * @param newY 
     *****************************************************************************************/
    public void movePoint(ITINPoint point, double newX, double newY, ICoordinateConversion coordinateConverter){
        if(tinGrid == null){
            return;
        }
        // The move is applied with the same static redo that rollforward uses. The converter is
        // not given to the edit; it is only stored in the transaction.
        PointMoveEdit pointMoveEdit = new PointMoveEdit(this, point, newX, newY, null);
        PointMoveEdit.redo(pointMoveEdit, true);
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.MovePoint, tinGrid.getTINMetaData().getGridType(), pointMoveEdit, 
                coordinateConverter);
        recordTransaction(transaction);
        notifyTransaction(transaction);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoMovePoint(EditTransaction transaction, boolean doComputeAndSetHull){
        PointMoveEdit pointMoveEdit = (PointMoveEdit)transaction.getActionObject();
        PointMoveEdit.undo(pointMoveEdit, doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void redoMovePoint(EditTransaction transaction, boolean doComputeAndSetHull){
        PointMoveEdit pointMoveEdit = (PointMoveEdit)transaction.getActionObject();
        PointMoveEdit.redo(pointMoveEdit, doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param vertices
     * @param coordinateConverter 
     *****************************************************************************************/
    public void deletePoints(List<Integer> vertices, ICoordinateConversion coordinateConverter){
        if(tinGrid == null){
            return;
        }
        List<Integer> pointNums = new ArrayList<>(vertices);
        // The removal returns only the points that were Active and were deleted, each paired with
        // its z value from before deletion. That list becomes the action object, so undo restores
        // exactly those points.
        List<Map.Entry<Integer, Double>> deletedPoints = removeDeletedPoints(vertices, true, coordinateConverter);
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.DeletePoints, tinGrid.getTINMetaData().getGridType(), deletedPoints, 
                coordinateConverter);
        recordTransaction(transaction);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param vertices
     * @param doComputeAndSetHull
     * @param coordinateConverter
     * @return 
     *****************************************************************************************/
    private List<Map.Entry<Integer, Double>> removeDeletedPoints(List<Integer> vertices, boolean doComputeAndSetHull, ICoordinateConversion coordinateConverter){
        if(this.tinGrid == null)
           return null;
        //find the last active point in the list; its deletion is flagged as the final one.
        int lastDeleteIndex = 0;
        // The scan from the end stops at the first Active point. If none is Active,
        // lastDeleteIndex stays 0 but the main loop skips every entry, so no deletion carries the
        // flag. Example: statuses [Active, Deleted, Active, Deleted] give lastDeleteIndex 2.
        for(int i = vertices.size() - 1; i >= 0; i--){
            if(tinGrid.getTinPointStatusForPoint(vertices.get(i)) == ITINPoint.POINTSTATUS.Active){
                lastDeleteIndex = i;
                break;
            }
        }
        ArrayList<Map.Entry<Integer, Double>> deletedPoints = new ArrayList<>(vertices.size());
        // Entries whose points are not Active are skipped, so repeated or already deleted indices
        // are neither deleted again nor recorded.
        for(int i = 0; i < vertices.size(); i++){
            if(tinGrid.getTinPointStatusForPoint(vertices.get(i)) != ITINPoint.POINTSTATUS.Active)
                continue;
            try{
                // The index and the current z are recorded before deletePoint runs, so undo can
                // put the z value back. If deletePoint then throws, the entry still remains in the
                // returned list.
                deletedPoints.add(new AbstractMap.SimpleEntry<>(vertices.get(i), tinGrid.getTinPointZForPoint(vertices.get(i))));
                tinGrid.deletePoint(vertices.get(i), ITINPoint.POINTSTATUS.DeletedByUser, (i == lastDeleteIndex), coordinateConverter);
            }
            catch(Exception ex){
                // failures on individual points are ignored
            }
        }
        deletedPoints.trimToSize();
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);
        // An empty input yields an empty list; null is returned only when there is no grid.
        return deletedPoints;
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoDeletePoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.DeletePoints) : "action mismatch";
        List<Map.Entry<Integer, Double>> deletedPoints = (List<Map.Entry<Integer, Double>>)transaction.getActionObject();
        //find the last non-active point in the list; its restoration is flagged as the final one.
        int lastDeleteIndex = 0;
        for(int i = deletedPoints.size() - 1; i >= 0; i--){
            // Entries whose points are already Active are skipped both by this scan and by the
            // restore loop below, so a point is never undeleted twice.
            if(tinGrid.getTinPointStatusForPoint(deletedPoints.get(i).getKey()) != ITINPoint.POINTSTATUS.Active){
                lastDeleteIndex = i;
                break;
            }
        }
        for(int i = 0; i < deletedPoints.size(); i++){
            if(tinGrid.getTinPointStatusForPoint(deletedPoints.get(i).getKey()) == ITINPoint.POINTSTATUS.Active)
                continue;
            try{
                // The point is undeleted first, and the z value captured at deletion time is
                // written after it is active again.
                tinGrid.undeletePoint(deletedPoints.get(i).getKey(), (i == lastDeleteIndex), transaction.getCoordinateConverter());
                tinGrid.setTinPointZForPoint(deletedPoints.get(i).getKey(), deletedPoints.get(i).getValue());
            }
            catch(Exception ex){
                // failures on individual points are ignored
            }
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoDeletePoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.DeletePoints) : "action mismatch";
        List<Map.Entry<Integer, Double>> deletedPoints = (List<Map.Entry<Integer, Double>>)transaction.getActionObject();
        // Only the indices are needed to delete again. The list removeDeletedPoints returns is not
        // kept, so the transaction's stored z values stay those from the first deletion.
        // Index-based storage relies on the point list keeping its order between the edit and the
        // redo.
        List<Integer> pointNums = new ArrayList<>(deletedPoints.size());
        for(Map.Entry<Integer, Double> pointInfo : deletedPoints){
            pointNums.add(pointInfo.getKey());
        }
        removeDeletedPoints(pointNums, doComputeAndSetHull, transaction.getCoordinateConverter());
    }
    
    /******************************************************************************************
     * Set the z value of the given points set to the value specified, and adds txn to stack 
     * @param newZValue
     * @param pointNums
     * @param coordinateConverter 
     *****************************************************************************************/
    public void setPointsZValues(double newZValue, List<Integer> pointNums, ICoordinateConversion coordinateConverter){
        if(tinGrid == null){
            return;
        }
        // false makes applyPointZValues record a transaction; true has it recompute the hull.
        applyPointZValues(false, newZValue, pointNums, true, coordinateConverter);
    }
    
    /******************************************************************************************
     * Set points z values; adds txn to stack unless applyToAll is set
     * @param applyToAll
     * @param newZValue
     * @param pointNums
     * @param doComputeAndSetHull
     * @param coordinateConverter 
     *****************************************************************************************/
    private void applyPointZValues(boolean applyToAll, double newZValue, List<Integer> pointNums, boolean doComputeAndSetHull, ICoordinateConversion coordinateConverter){
        // Only finite z values are changed and remembered; NaN and infinite values are left alone
        // and are absent from the map. Example: points 3 (z 5.0) and 7 (z NaN) with new value 10.0
        // give the map {3=5.0}; point 3 becomes 10.0 and point 7 keeps NaN.
        Map<Integer, Double> oldZValues = new HashMap<>(pointNums.size());
        for(int pointNum : pointNums){
            ITINPoint point = tinGrid.getTinPoints().get(pointNum);
            if(!Double.isNaN(point.getZ()) && !Double.isInfinite(point.getZ())){
                oldZValues.put(pointNum, point.getZ());
                point.setZ(newZValue);
            }
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);

        // When the flag is true, as on redo, no transaction is made and the map built above is
        // discarded. The map stored on the first application stays the undo data.
        if(!applyToAll){
            EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.SetPointsZValues, tinGrid.getTINMetaData().getGridType(),
                    new Object[]{oldZValues, newZValue}, coordinateConverter);
            recordTransaction(transaction);
            notifyTransaction(transaction);
        }
    }

    /******************************************************************************************
     * restores the old point z values without adding txn
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoSetPointsZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.SetPointsZValues) : "action mismatch";
        Object[] actionArray = (Object[])transaction.getActionObject();
        HashMap<Integer, Double> oldZValues = (HashMap<Integer, Double>)actionArray[0];
        Double newZValue = (Double)actionArray[1];
        // Only points present in the map are written, so points skipped for non-finite z are left
        // untouched by undo.
        for(Map.Entry<Integer, Double> entry : oldZValues.entrySet()){
            tinGrid.getTinPoints().get(entry.getKey()).setZ(entry.getValue());
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);
    }

    /******************************************************************************************
     * Applies point z values without adding txn
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoSetPointsZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.SetPointsZValues) : "action mismatch";
        Object[] actionArray = (Object[])transaction.getActionObject();
        HashMap<Integer, Double> oldZValues = (HashMap<Integer, Double>)actionArray[0];
        Double newZValue = (Double)actionArray[1];
        // Redo uses the map's keys, so it changes only the points that had finite z on the first
        // application. The HashMap's key order does not matter, because every point receives the
        // same value.
        ArrayList<Integer> pointNums = new ArrayList<>(oldZValues.keySet());
        applyPointZValues(true, newZValue, pointNums, doComputeAndSetHull, transaction.getCoordinateConverter());
    }

    /******************************************************************************************
     * Scales the z values of all points.  A scale factor of zero is handed to 
     * scalePointsZValues() so the old values are kept for undo.
     * @param scaleFactor 
     *****************************************************************************************/
    public void scaleTinZValues(double scaleFactor){
        if(tinGrid == null){
            return;
        }
        // Zero is handled separately because undoing a scale divides by the factor: z 4.0 scaled
        // by 0 becomes 0.0, and 0.0 / 0 would give NaN instead of 4.0. The zero path therefore
        // stores every point's old z through scalePointsZValues, producing a
        // ScalePointsZValuesWithZero transaction rather than ScaleTinZValues.
        if(scaleFactor == 0d){
            List<Integer> pointNums = new ArrayList<>(tinGrid.getTinPoints().size());
            for(int i = 0; i < tinGrid.getTinPoints().size(); i++){
                pointNums.add(i);
            }
            scalePointsZValues(scaleFactor, pointNums);
        }
        else{
            // For a nonzero factor only the factor is stored, and undo divides by it. Example:
            // factor 2.0 turns z 3.0 into 6.0, and undo returns 6.0 / 2.0 = 3.0. For other factors
            // the result is exact only up to floating-point rounding.
            scaleAllZValues(scaleFactor, true);
            EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.ScaleTinZValues, tinGrid.getTINMetaData().getGridType(), 
                    new Double(scaleFactor), null);
            recordTransaction(transaction);
            notifyTransaction(transaction);
        }
    }
    
    /******************************************************************************************
     * 
     * @param scaleFactor
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void scaleAllZValues(double scaleFactor, boolean doComputeAndSetHull){
        // Reads and writes go through the grid's per-index z accessors. Non-finite values are
        // skipped, so NaN and infinite markers survive scaling in both directions.
        for(int i = 0; i < tinGrid.getTinPoints().size(); i++){
            double zValue = tinGrid.getTinPointZForPoint(i);
            if(Double.isNaN(zValue) || Double.isInfinite(zValue))
                continue;
            tinGrid.setTinPointZForPoint(i, (zValue * scaleFactor));
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoScaleTinZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScaleTinZValues) : "action mismatch";
        // scaleTinZValues records this action only for nonzero factors, so the division below
        // works on a factor that scaleTinZValues applied as a multiplier.
        double scaleFactor = (Double)transaction.getActionObject();
        for(int i = 0; i < tinGrid.getTinPoints().size(); i++){
            double zValue = tinGrid.getTinPointZForPoint(i);
            if(Double.isNaN(zValue) || Double.isInfinite(zValue))
                continue;
            tinGrid.setTinPointZForPoint(i, (zValue / scaleFactor));
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);        
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void redoScaleTinZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScaleTinZValues) : "action mismatch";
        double scaleFactor = (Double)transaction.getActionObject();
        scaleAllZValues(scaleFactor, doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param scaleFactor 
     *****************************************************************************************/
    public void scalePointsZValues(double scaleFactor, List<Integer> pointNums){
        if(tinGrid == null){
            return;
        }
        // false means a transaction is recorded; true recomputes the hull.
        scalePointZValuesInPlace(false, scaleFactor, pointNums, true);
    }
    

    /******************************************************************************************
     * scales the z values of the given points with the given scale factor and adds a 
     * transaction to the stack unless applyingTxn is set
     * @param applyingTxn
     * @param scaleFactor
     * @param pointsToScale
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void scalePointZValuesInPlace(boolean applyingTxn, double scaleFactor, List<Integer> pointsToScale, boolean doComputeAndSetHull){
        // A zero factor stores each finite point's old z in a map, sets the point to 0.0 and
        // records ScalePointsZValuesWithZero; undo writes the map back. A nonzero factor
        // multiplies and records {factor, point list}; undo divides.
        if(scaleFactor == 0d){
            Map<Integer, Double> oldZValues = new HashMap<>(pointsToScale.size());
             for(int pointNum : pointsToScale){
               ITINPoint point = tinGrid.getTinPoints().get(pointNum);
               if(!Double.isNaN(point.getZ()) && !Double.isInfinite(point.getZ())){
                   oldZValues.put(pointNum, point.getZ());
                   point.setZ(0d);
               }
            }
            if(doComputeAndSetHull)
                    tinGrid.computeHullExtent(true, true);
            // When called for a redo no transaction is recorded. The map built here is discarded,
            // and the transaction's original map stays the undo data.
            if(!applyingTxn){
                EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.ScalePointsZValuesWithZero, tinGrid.getTINMetaData().getGridType(), 
                                                        oldZValues, null);
                recordTransaction(transaction);
                notifyTransaction(transaction);
            }
        }
        else{
            // The point list is copied before scaling, so the stored list is not the caller's list
            // object.
            ArrayList<Integer> pointNums = new ArrayList<>(pointsToScale);
            for(int pointNum : pointsToScale){
                ITINPoint point = tinGrid.getTinPoints().get(pointNum);
                // Non-finite z values are skipped, and undoScalePointsZValues skips them again, so
                // they stay unchanged in both directions.
                if(!Double.isNaN(point.getZ()) && !Double.isInfinite(point.getZ())){
                    point.setZ(point.getZ() * scaleFactor);
                }
            }
            if(doComputeAndSetHull)
                tinGrid.computeHullExtent(true, true);
            if(!applyingTxn){
                EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.ScalePointsZValues, tinGrid.getTINMetaData().getGridType(), 
                                                        new Object[]{new Double(scaleFactor), pointNums}, null);
                recordTransaction(transaction);
                notifyTransaction(transaction);
            }
        }
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoScalePointsZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScalePointsZValues) : "action mismatch";
        Object[] actionArray = (Object[])transaction.getActionObject();
        double scaleFactor = (Double)actionArray[0];
        List<Integer> pointsToScale =  (List<Integer>)actionArray[1];
        // Each stored point with finite z is divided by the factor. Example: factor 0.5 turns 8.0
        // into 4.0, and undo turns 4.0 back into 8.0.
        for(int pointNum : pointsToScale){
            ITINPoint point = tinGrid.getTinPoints().get(pointNum);
            if(!Double.isNaN(point.getZ()) && !Double.isInfinite(point.getZ())){
               point.setZ(point.getZ() / scaleFactor);
            }
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoScalePointsZValues(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScalePointsZValues) : "action mismatch";
        Object[] actionArray = (Object[])transaction.getActionObject();
        double scaleFactor = (Double)actionArray[0];
        List<Integer> pointsToScale =  (List<Integer>)actionArray[1];
        scalePointZValuesInPlace(true, scaleFactor, pointsToScale, doComputeAndSetHull);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoScalePointsZValuesWithZero(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScalePointsZValuesWithZero) : "action mismatch";
        HashMap<Integer, Double> actionMap = (HashMap<Integer, Double>)transaction.getActionObject();
         // The stored old values are written straight back. Points missing from the map, because
         // their z was non-finite at the time, keep their current z.
         for(Map.Entry<Integer, Double> entry : actionMap.entrySet()){
            tinGrid.getTinPoints().get(entry.getKey()).setZ(entry.getValue());
         }
         if(doComputeAndSetHull)
                tinGrid.computeHullExtent(true, true);        
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoScalePointsZValuesWithZero(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScalePointsZValuesWithZero) : "action mismatch";
        HashMap<Integer, Double> actionMap = (HashMap<Integer, Double>)transaction.getActionObject();
        // Zeroes the same points again by key; passing true as the first argument prevents a new
        // transaction.
        scalePointZValuesInPlace(true, 0d, new ArrayList<>(actionMap.keySet()), doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param addend 
     *****************************************************************************************/
    public void addConstantZValueToTin(double addend) {
        if(tinGrid == null){
            return;
        }
        // The addend is applied to every finite z and the hull recomputed before the addend is
        // recorded as a Double.
        addZToTin(addend, true);
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.AddConstantZValueToTin, tinGrid.getTINMetaData().getGridType(), 
                new Double(addend), null);
        recordTransaction(transaction);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param addend
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void addZToTin(double addend, boolean doComputeAndSetHull){
        // Non-finite values are skipped, so markers are unchanged by additions in either
        // direction.
        for(int i = 0; i < tinGrid.getTinPoints().size(); i++){
            double zValue = tinGrid.getTinPointZForPoint(i);
            if(Double.isNaN(zValue) || Double.isInfinite(zValue))
                continue;
            tinGrid.setTinPointZForPoint(i, (zValue + addend));
         }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);        
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoAddConstantZValueToTin(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddConstantZValueToTin) : "action mismatch";
        double addend = (Double)transaction.getActionObject();
        // Undo is the same addition with the sign flipped. Example: addend 2.5 turns 10.0 into
        // 12.5, and undo adds -2.5 to give 10.0.
        addZToTin(-addend, doComputeAndSetHull);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    private void redoAddConstantZValueToTin(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddConstantZValueToTin) : "action mismatch";
        double addend = (Double)transaction.getActionObject();
        addZToTin(addend, doComputeAndSetHull);
    }

    /******************************************************************************************
     *
     * @param addend
     * @param pointNums 
     *****************************************************************************************/
    public void addConstantZValueToPoints(double addend, List<Integer> pointNums){
        if(tinGrid == null){
            return;
        }
        addZToPoints(addend, pointNums, true);
        // The index list is copied and stored with the addend as {addend, indices}. copyEditsFrom
        // rescales element 0 of this array for per-cumulative data.
        ArrayList<Integer> pointNumsToAdjust = new ArrayList<>(pointNums);
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.AddConstantZValueToPoints, tinGrid.getTINMetaData().getGridType(), 
                                                new Object[]{new Double(addend), pointNumsToAdjust}, null);
        recordTransaction(transaction);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param addend
     * @param pointNums
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void addZToPoints(double addend, List<Integer> pointNums, boolean doComputeAndSetHull){
        // A repeated index in the list receives the addend once per occurrence, and undo subtracts
        // it the same number of times.
        for(int pointNum : pointNums){
            ITINPoint point = tinGrid.getTinPoints().get(pointNum);
            if(!Double.isNaN(point.getZ()) && !Double.isInfinite(point.getZ())){
                point.setZ(point.getZ() + addend);
            }
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, true);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoAddConstantZValueToPoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddConstantZValueToPoints) : "action mismatch";
        Object[] actionObj = (Object[])transaction.getActionObject();
        double addend = (Double)actionObj[0];
        addZToPoints(-addend, (List<Integer>)actionObj[1], doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoAddConstantZValueToPoints(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.AddConstantZValueToPoints) : "action mismatch";
        Object[] actionObj = (Object[])transaction.getActionObject();
        double addend = (Double)actionObj[0];
        addZToPoints(addend, (List<Integer>)actionObj[1], doComputeAndSetHull);
    }
    
    /******************************************************************************************
     * Copies the z values and point statuses of the given grid that differ from this grid's
     * into this grid, recording the old values so the change can be undone and redone.
     * @param modelImage 
     *****************************************************************************************/
    public void calibrateTin(ITINGrid modelImage){
        if(tinGrid == null){
            return;
        }
        // Points are matched by index, so the model must have the same number of points; otherwise
        // the method returns without changing the grid or recording a transaction.
        if(tinGrid.getTinPoints().size() != modelImage.getTinPoints().size())
            return;
        Map<Integer, Object> changedPoints = new HashMap<>();
        for(int i = 0; i < tinGrid.getTinPoints().size(); i++){
            double oldZValue = tinGrid.getTinPointZForPoint(i);
            double newZValue = modelImage.getTinPointZForPoint(i);
            ITINPoint.POINTSTATUS oldStatus = tinGrid.getTinPointStatusForPoint(i);
            ITINPoint.POINTSTATUS newStatus = modelImage.getTinPointStatusForPoint(i);
            // When statuses match, a point is skipped if its z already equals the model's, if it
            // is deleted, or if its current z is NaN or infinite; NaN never compares equal, so the
            // finite check catches it. When statuses differ, the point is always changed. Example:
            // Active 3.0 vs Active 5.0 changes; Active NaN vs Active 5.0 is skipped; Active 3.0 vs
            // DeletedByUser 3.0 changes.
            if(oldStatus.equals(newStatus)){
                if(oldZValue == newZValue || tinGrid.isPointDeleted(i))
                    continue;
                if(Double.isNaN(oldZValue) || Double.isInfinite(oldZValue))
                    continue;
            }
            // Each changed index maps to a PointCalibration holding the point's old z and status,
            // the state that undo writes back.
            changedPoints.put(i, new PointCalibration(this, oldZValue, oldStatus, null));
            tinGrid.setTinPointZForPoint(i, newZValue, newStatus);
        }
        // A transaction is recorded even when no point changed, with an empty map. The map is
        // typed Object but holds only PointCalibration values, which undo and redo cast.
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.CalibrateImage, tinGrid.getTINMetaData().getGridType(), 
                                                new Object[]{changedPoints}, null);
        recordTransaction(transaction);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void undoCalibrateImage(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.CalibrateImage) : "action mismatch";
        Object[] actionObject = (Object[])transaction.getActionObject();
        Map<Integer, PointCalibration> changedPoints = (Map<Integer, PointCalibration>)actionObject[0];
        // Undo swaps rather than restores: it saves the current z and status, writes the stored
        // ones, then puts the saved state into the map entry. After undo the map holds the
        // calibrated values, which redo writes back by the same swap. The pair therefore relies on
        // undo and redo alternating, which the stack position enforces.
        for(Map.Entry<Integer, PointCalibration> entry : changedPoints.entrySet()){
            double oldZValue = tinGrid.getTinPointZForPoint(entry.getKey());
            ITINPoint.POINTSTATUS oldStatus = tinGrid.getTinPointStatusForPoint(entry.getKey());
            PointCalibration oldState = new PointCalibration(this, oldZValue, oldStatus, null);
            tinGrid.setTinPointZForPoint(entry.getKey(), entry.getValue().zValue, entry.getValue().pointStatus);
            entry.setValue(oldState);
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    @SuppressWarnings("unchecked")
    private void redoCalibrateImage(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.CalibrateImage) : "action mismatch";
        Object[] actionObject = (Object[])transaction.getActionObject();
        Map<Integer, PointCalibration> changedPoints = (Map<Integer, PointCalibration>)actionObject[0];
        // Same swap as undo: the entry now holds the state from before the undo, and after this
        // swap it holds the pre-calibration state again for the next undo.
        for(Map.Entry<Integer, PointCalibration> entry : changedPoints.entrySet()){
            double oldZValue = tinGrid.getTinPointZForPoint(entry.getKey());
            ITINPoint.POINTSTATUS oldStatus = tinGrid.getTinPointStatusForPoint(entry.getKey());
            PointCalibration oldState = new PointCalibration(this, oldZValue, oldStatus, null);
            tinGrid.setTinPointZForPoint(entry.getKey(), entry.getValue().zValue, entry.getValue().pointStatus);
            entry.setValue(oldState);
        }
        if(doComputeAndSetHull)
            tinGrid.computeHullExtent(true, false);
    }
    
    /******************************************************************************************
     * Translates the tin on the XY plane.  When an SRID is given, the optimal equal area
     * projection for the tin's hull extent is used instead of the given converter.
     * @param xTranslation
     * @param yTranslation 
     * @param displayCoordinateConverter
     * @param SRID
     *****************************************************************************************/
    public void translateTinOnXYPlane(double xTranslation, double yTranslation, 
            ICoordinateConversion displayCoordinateConverter,String SRID){
        // With an SRID, the supplied converter is ignored and replaced by an equal-area projection
        // chosen for the grid's getHullExtentLL extent. The translation is then stored with that
        // converter, which getTransformChain uses to group it with other spatial edits.
        if(SRID!=null){
            translateTinOnXYPlane(xTranslation,yTranslation,
                    EqualAreaProjectionCache.getOptimalEqualAreaProjectionForArea(this.getTinGrid().getHullExtentLL(),SRID));
        }
        else{
            translateTinOnXYPlane(xTranslation,yTranslation,displayCoordinateConverter);
        }
    }
    
    /******************************************************************************************
     * Translates the tin on the XY plane in the given coordinate system and records the
     * transaction.
     * @param xTranslation
     * @param yTranslation 
     * @param displayCoordinateConverter
     *****************************************************************************************/
    public void translateTinOnXYPlane(double xTranslation, double yTranslation, 
            ICoordinateConversion displayCoordinateConverter){
        if(tinGrid == null){
            return;
        }
        // A pure offset. Example: (5, -3) moves (100, 100) to (105, 97).
        AffineTransform transform = new AffineTransform();
        transform.translate(xTranslation, yTranslation);
        // The action object is {dx, dy}; undo translates by (-dx, -dy), and redo translates by
        // (dx, dy) again.
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.TranslateTinOnXYPlane, tinGrid.getTINMetaData().getGridType(), 
                                                new double[]{xTranslation, yTranslation}, 
                                                displayCoordinateConverter);
        // The transaction is recorded before the transform is applied, so the grid is marked
        // modified and the stack updated before applySpatialTransform runs. Listeners are notified
        // only after the grid has moved.
        recordTransaction(transaction);
        applyTransform(transform, true, displayCoordinateConverter);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoTranslateTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.TranslateTinOnXYPlane) : "action mismatch";
        double[] translations = (double[])transaction.getActionObject();
        double xTranslation = translations[0];
        double yTranslation = translations[1];
        AffineTransform transform = new AffineTransform();
        transform.translate(-xTranslation, -yTranslation);
        applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());
    }
    
    private void redoTranslateTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.TranslateTinOnXYPlane) : "action mismatch";
        double[] translations = (double[])transaction.getActionObject();
        double xTranslation = translations[0];
        double yTranslation = translations[1];
        AffineTransform transform = new AffineTransform();
        transform.translate(xTranslation, yTranslation);
        applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());
    }
    
    /******************************************************************************************
     * Rotates the tin on the XY plane about the pivot in the given coordinate system and
     * records the transaction.
     * @param pivotX
     * @param pivotY
     * @param rotationAngle
     * @param unitType
     * @param displayCoordinateConverter 
     *****************************************************************************************/
    public void rotateTinOnXYPlane(double pivotX, double pivotY, double rotationAngle, TinEditor.RotationUnits unitType, 
            ICoordinateConversion displayCoordinateConverter){
        if(tinGrid == null){
            return;
        }
        double angleInRadians = rotationAngle;
        // Degrees are converted to radians and then reduced with Java's remainder operator, which
        // keeps the sign: 450 degrees gives π/2, and -450 degrees gives -π/2. Only the reduced
        // radians are stored, so the unit never needs recording.
        if(unitType == TinEditor.RotationUnits.degrees)
            angleInRadians = rotationAngle * Math.PI / 180.0;
        angleInRadians = angleInRadians % (2 * Math.PI);
        AffineTransform transform = new AffineTransform();
        // rotate with an anchor rotates about the pivot, leaving (pivotX, pivotY) fixed.
        transform.rotate(angleInRadians, pivotX, pivotY);
        // The action object is {pivotX, pivotY, radians}; undo, redo and the transform-chain
        // builders read it at indices 0, 1 and 2.
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.RotateTinOnXYPlane, tinGrid.getTINMetaData().getGridType(), 
                                                new double[]{pivotX, pivotY, angleInRadians}, displayCoordinateConverter);
        recordTransaction(transaction);
        applyTransform(transform, true, displayCoordinateConverter);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoRotateTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.RotateTinOnXYPlane) : "action mismatch";
        double[] originalSettings = (double[])transaction.getActionObject();
        double pivotX = originalSettings[0];
        double pivotY = originalSettings[1];
        double angleInRadians = originalSettings[2];
        AffineTransform transform = new AffineTransform();
        // Rebuilds the forward rotation from the stored values and inverts it, which gives the
        // opposite angle about the same pivot. A rotation matrix has determinant 1, so the
        // inversion succeeds.
        transform.rotate(angleInRadians, pivotX, pivotY);
        try {
            transform.invert();
            applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());
        } catch (NoninvertibleTransformException ex){
            
        }
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void redoRotateTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.RotateTinOnXYPlane) : "action mismatch";
        double[] originalSettings = (double[])transaction.getActionObject();
        double pivotX = originalSettings[0];
        double pivotY = originalSettings[1];
        double angleInRadians = originalSettings[2];
        AffineTransform transform = new AffineTransform();
        transform.rotate(angleInRadians, pivotX, pivotY);
        applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());
    }

    /******************************************************************************************
     * Scales the tin on the XY plane about the pivot in the given coordinate system and
     * records the transaction.
     * @param pivotX
     * @param pivotY
     * @param xScaleFactor
     * @param yScaleFactor
     * @param displayCoordinateConverter 
     *****************************************************************************************/
    public void scaleTinOnXYPlane(double pivotX, double pivotY, double xScaleFactor, double yScaleFactor, 
            ICoordinateConversion displayCoordinateConverter){
        if(tinGrid == null){
            return;
        }
        AffineTransform transform = new AffineTransform();
        // Translating by pivot × (1 − factor) before scaling keeps the pivot fixed: x' = pivotX(1
        // − sx) + sx·x. Example: pivot x 10 with factor 2 maps 10 to 10 and 20 to 30.
        transform.translate(pivotX * (1d - xScaleFactor), pivotY * (1d - yScaleFactor));
        transform.scale(xScaleFactor, yScaleFactor);
        // The action object is {pivotX, pivotY, xScaleFactor, yScaleFactor}, read by undo, redo
        // and the chain builders in that order.
        EditTransaction transaction = new EditTransaction(this, TinEditor.EditAction.ScaleTinOnXYPlane, tinGrid.getTINMetaData().getGridType(), 
                                                new double[]{pivotX, pivotY, xScaleFactor, yScaleFactor}, 
                                                displayCoordinateConverter);
        recordTransaction(transaction);
        applyTransform(transform, true, displayCoordinateConverter);
        notifyTransaction(transaction);
    }

    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void undoScaleTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScaleTinOnXYPlane) : "action mismatch";
        double[] originalSettings = (double[])transaction.getActionObject();
        double pivotX = originalSettings[0];
        double pivotY = originalSettings[1];
        double xScaleFactor = originalSettings[2];
        double yScaleFactor = originalSettings[3];
        AffineTransform transform = new AffineTransform();
        transform.translate(pivotX * (1d - xScaleFactor), pivotY * (1d - yScaleFactor));
        transform.scale(xScaleFactor, yScaleFactor);
        // The forward transform is rebuilt and inverted. If either factor is zero the matrix is
        // singular and invert throws; the grid is then left unchanged, although rollback has
        // already moved the position back.
        try {
            transform.invert();
            applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());
        } catch (NoninvertibleTransformException ex) {
            
        }
    }
    
    /******************************************************************************************
     * 
     * @param transaction
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void redoScaleTinOnXYPlane(EditTransaction transaction, boolean doComputeAndSetHull){
        assert(transaction.getAction() == TinEditor.EditAction.ScaleTinOnXYPlane) : "action mismatch";
        double[] originalSettings = (double[])transaction.getActionObject();
        double pivotX = originalSettings[0];
        double pivotY = originalSettings[1];
        double xScaleFactor = originalSettings[2];
        double yScaleFactor = originalSettings[3];
        AffineTransform transform = new AffineTransform();
        transform.translate(pivotX * (1d - xScaleFactor), pivotY * (1d - yScaleFactor));
        transform.scale(xScaleFactor, yScaleFactor);
        applyTransform(transform, doComputeAndSetHull, transaction.getCoordinateConverter());        
    }
    
    /******************************************************************************************
     * 
     * @param affineTransform
     * @param doComputeAndSetHull 
     *****************************************************************************************/
    private void applyTransform(AffineTransform affineTransform, boolean doComputeAndSetHull, 
            ICoordinateConversion displayCoordinateConverter){
        // Every spatial edit, undo and redo passes through here. The grid receives this editor,
        // the transform, the hull flag and the converter recorded with the transaction.
        tinGrid.applySpatialTransform(this, affineTransform, doComputeAndSetHull, displayCoordinateConverter);
    }
    
    public ITINGrid getTinGrid(){
        return this.tinGrid;
    }
    
    /******************************************************************************************
     * This function is used to get the entire stack of TIN edit transactions
     * @return 
     *****************************************************************************************/
    public List<EditTransaction> getAllEditTxns(){
        // Returns a new list with every transaction, undone ones included. The list is separate
        // from the stack, but it holds the same transaction objects.
        List<EditTransaction> newList = new ArrayList<>();
        txns.forEach((txn) -> {
            newList.add(txn);
        });
        return newList;
    }
    
    /******************************************************************************************
     * Returns the transactions before the insert position, filtered by kind.
     * @param spatialEdits
     * @param addAndDelEdits
     * @return 
     *****************************************************************************************/
    public List<EditTransaction> getEditTxns(boolean spatialEdits, boolean addAndDelEdits){
        List<EditTransaction> copy = new ArrayList<>();
        // Only applied transactions, those before the insert position, are considered. MovePoint
        // and ChangePointStatus match neither group in the switch, so they are never returned, and
        // copyEditsFrom does not carry them to another editor.
        for(int i = 0; i < txnInsertPosition; i++){
            switch(txns.get(i).getAction()){
                    case AddPoints:
                    case DeletePoints:
                    case SetPointsZValues:
                    case ScaleTinZValues:
                    case ScalePointsZValues:
                    case ScalePointsZValuesWithZero:
                    case AddConstantZValueToTin:
                    case AddConstantZValueToPoints:
                    case CalibrateImage:
                        if(addAndDelEdits)
                            copy.add(txns.get(i));
                        break;
                    case TranslateTinOnXYPlane:
                    case RotateTinOnXYPlane:
                    case ScaleTinOnXYPlane:
                        if(spatialEdits)
                            copy.add(txns.get(i));
                        break;
                }
        }
        return copy;
    }
    
    /******************************************************************************************
     * 
     * @param transactions 
     *****************************************************************************************/
    public void setEditTxns(List<EditTransaction> transactions){
        // resetTxn clears the stack and sets the position to 0. Each transaction is then rebuilt
        // with this editor as owner and appended without touching the grid. All of them sit after
        // the insert position as redoable work, and no event is fired for the additions.
        resetTxn(this.tinGrid);
        for(EditTransaction txn : transactions){
            EditTransaction copiedTxn =  new EditTransaction(this, txn.getAction(), txn.getGridTypeBeforeEditOperation(), 
                                            txn.getActionObject(), txn.getCoordinateConverter());
            txns.add(copiedTxn);
        }
    }

    /******************************************************************************************
     * 
     * @param editTxn
     * @return 
     *****************************************************************************************/
    private int recordTransaction(EditTransaction editTxn){
        // Every recorded edit marks the grid modified; rollback and rollforward do not call
        // setModified.
        if(tinGrid != null)
            tinGrid.setModified(true);
        //delete any transactions after the save position.
        trimTxns();
        //add new transaction to the end and reset the savePosition to point at the new end.
        txns.add(editTxn);
        txnInsertPosition = txns.size(); //end of list, not the size - 1!  This makes it the save position.
        // The returned value equals the new list size; the callers in this class ignore it.
        return txnInsertPosition;
    }

    /******************************************************************************************
     * 
     * @param txn 
     *****************************************************************************************/
    private void notifyTransaction(EditTransaction txn){
        // The grid is informed first, then listeners. Each step has its own catch, so a failure in
        // the grid's post-processing still lets listeners hear about the change, and neither
        // failure reaches the editing caller.
        try{
            tinGrid.postTransactionExecute(this, txn, TinEditor.TransactionExecutionType.normal);
        }
        catch(Exception ex){
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during postTransactionExecute()", ex);
        }
      
        
        try{
            _propertyChangeHandler.firePropertyChange(EDITSTACKCHANGED, txn, TinEditor.TransactionExecutionType.normal) ;
            
        }
        catch(Exception ex){
              Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during proprty change in TinEditor", ex);
        }
    }
    
    
    /******************************************************************************************
     * removes the transactions after the insert position and the oldest ones beyond the
     * maximum transaction count
     ******************************************************************************************/
    private void trimTxns(){
        // Removes entries from the end down to the insert position, discarding undone work; with 5
        // transactions and position 3, indices 4 and 3 are removed. It then removes from the front
        // while the list exceeds maxTxnCount; that does not adjust txnInsertPosition, but
        // recordTransaction resets it to the new size right after.
        while(txnInsertPosition < txns.size()){
            txns.remove(txns.size()-1);
        }
        while(maxTxnCount < txns.size()){
            txns.remove(0);
        }
    }
    
    /******************************************************************************************
     * 
     * @return 
     *****************************************************************************************/
    public int getTxnInsertPosition(){
        return this.txnInsertPosition;
    }
    
    /******************************************************************************************
     * 
     * @param insertPosition
     * @return 
     *****************************************************************************************/
    public boolean setTxnInsertPosition(int insertPosition){
        // Moves the marker only; no undo or redo runs, so the grid must already match the new
        // split. copyEditsFrom uses it after setEditTxns has left every copied edit unapplied.
        // Out-of-range values return false and change nothing.
        if(insertPosition < 0 || insertPosition > txns.size())
            return false;
        txnInsertPosition = insertPosition;
        return true;
    }
    
    /**
     * Counts undone transactions too, so it can exceed getTxnInsertPosition.
     */
    public int getTxnCount(){
        return txns.size();
    }
    
    /******************************************************************************************
     * 
     * @return 
     *****************************************************************************************/
    public boolean canRollback(){
        return (txnInsertPosition > 0);
    }
    
    /******************************************************************************************
     * 
     * @param doComputeAndSetHull
     * @return 
     *****************************************************************************************/
    public int rollback(boolean doComputeAndSetHull){
        // Undoes the last applied transaction whatever its kind, since both family flags are true.
        return rollback(doComputeAndSetHull, true, true);
    }
    
    /**
     * undo the last edit transaction
     * @param doComputeAndSetHull
     * @return 
     */
    public int rollback(boolean doComputeAndSetHull, boolean rollbackSpatialEdits, boolean rollbackTemporalEdits){
        if(!canRollback()){
            return 0;
        }
        // The position is decremented before the undo runs, and it stays decremented even when the
        // flags filter the edit out. A filtered transaction is therefore passed over without
        // changing the grid.
        txnInsertPosition--;
        
        EditTransaction currentTxn = txns.get(txnInsertPosition);
        boolean editPerformed = false;
        // The grid type is restored for every undone transaction, including filtered ones, before
        // the undo routine runs.
        tinGrid.getTINMetaData().setGridType(currentTxn.getGridTypeBeforeEditOperation()); //set the previous grid type upon undo
        // The kinds form two families: the three XY-plane transforms follow rollbackSpatialEdits,
        // and every other kind follows rollbackTemporalEdits.
        switch (currentTxn.getAction()){
            case AddPoints:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoAddPoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case DeletePoints:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoDeletePoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case SetPointsZValues:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoSetPointsZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScaleTinZValues:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoScaleTinZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScalePointsZValues:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoScalePointsZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScalePointsZValuesWithZero:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoScalePointsZValuesWithZero(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case AddConstantZValueToTin:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoAddConstantZValueToTin(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case AddConstantZValueToPoints:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoAddConstantZValueToPoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case CalibrateImage:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoCalibrateImage(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case TranslateTinOnXYPlane:
                    if(rollbackSpatialEdits){
                        editPerformed = true;
                        undoTranslateTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case RotateTinOnXYPlane:
                    if(rollbackSpatialEdits){
                        editPerformed = true;
                        undoRotateTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScaleTinOnXYPlane:
                    if(rollbackSpatialEdits){
                        editPerformed = true;
                        undoScaleTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case MovePoint:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoMovePoint(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ChangePointStatus:
                    if(rollbackTemporalEdits){
                        editPerformed = true;
                        undoPointStatusChange(currentTxn, doComputeAndSetHull);
                    }
                    break;
        }
        
        // The grid hears of the undo only when an undo routine ran. Listeners are told in every
        // case, with the transaction and rollback.
        if(editPerformed){
            try{
                tinGrid.postTransactionExecute(this, currentTxn, TinEditor.TransactionExecutionType.rollback);
            }
            catch(Exception ex){
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during postTransactionExecute()", ex);
            }
        }
        
        try{
            _propertyChangeHandler.firePropertyChange(EDITSTACKCHANGED, currentTxn, TinEditor.TransactionExecutionType.rollback);
        }
        catch(Exception ex){
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during proprty change in TinEditor", ex);
        }
        // Returns the new position. This is 0 both when nothing could be undone and when the first
        // transaction was just undone; canRollback tells the two apart.
        return txnInsertPosition;
    }

    /******************************************************************************************
     * 
     * @return 
     *****************************************************************************************/
    public boolean canRollforward(){
        // True exactly when the position is below the list size, meaning at least one undone
        // transaction waits.
        return (txnInsertPosition <= txns.size() - 1);
    }
    
    public int rollforward(boolean doComputeAndSetHull){
        return rollforward(doComputeAndSetHull, true, true);
    }
    
    /******************************************************************************************
     * redo the last edit transaction undone
     * @param doComputeAndSetHull
     * @return
     *****************************************************************************************/
    public int rollforward(boolean doComputeAndSetHull, boolean rollforwardSpatialEdits, boolean rollforwardTemporalEdits){
        if(!canRollforward()){
            return 0;
        }      
        // The transaction at the position is read and the position then advanced, mirroring
        // rollback's decrement-then-read. Unlike rollback, the grid type in the metadata is not
        // set here.
        EditTransaction currentTxn = txns.get(txnInsertPosition);        
        txnInsertPosition++;
        
        boolean editPerformed = false;
        // Same family split as rollback: the three XY-plane transforms follow
        // rollforwardSpatialEdits, and all other kinds follow rollforwardTemporalEdits.
        switch (currentTxn.getAction()){
            case AddPoints:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoAddPoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case DeletePoints:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoDeletePoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case SetPointsZValues:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoSetPointsZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScaleTinZValues:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoScaleTinZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScalePointsZValues:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoScalePointsZValues(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScalePointsZValuesWithZero:
                    if (rollforwardTemporalEdits){
                        editPerformed = true;
                        redoScalePointsZValuesWithZero(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case AddConstantZValueToTin:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoAddConstantZValueToTin(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case AddConstantZValueToPoints:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoAddConstantZValueToPoints(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case CalibrateImage:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoCalibrateImage(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case TranslateTinOnXYPlane:
                    if(rollforwardSpatialEdits){
                        editPerformed = true;
                        redoTranslateTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case RotateTinOnXYPlane:
                    if(rollforwardSpatialEdits){
                        editPerformed = true;
                        redoRotateTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ScaleTinOnXYPlane:
                    if(rollforwardSpatialEdits){
                        editPerformed = true;
                        redoScaleTinOnXYPlane(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case MovePoint:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoMovePoint(currentTxn, doComputeAndSetHull);
                    }
                    break;
            case ChangePointStatus:
                    if(rollforwardTemporalEdits){
                        editPerformed = true;
                        redoPointStatusChange(currentTxn, doComputeAndSetHull);
                    }
                    break;
        }
        if(editPerformed){
            try{
                tinGrid.postTransactionExecute(this, currentTxn, TinEditor.TransactionExecutionType.rollforward);
            }
            catch(Exception ex){
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during postTransactionExecute()", ex);
            }
        }
        try{
            _propertyChangeHandler.firePropertyChange(EDITSTACKCHANGED, currentTxn, TinEditor.TransactionExecutionType.rollforward);
        }
        catch(Exception ex){
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Exception during proprty change in TinEditor", ex);
        }
        // Returns the advanced position. A return of 0 happens only when canRollforward was false,
        // since a successful redo always leaves the position at 1 or more.
        return txnInsertPosition;
    }

    
    /******************************************************************************************
     * Reduces the edit transaction stack before the insert position to chains of rotation,
     * scaling and translation transforms, one chain for each run of transactions sharing a
     * coordinate system.
     * @param clipIdentityTransforms removes identity transforms and empty chains when set
     * @return 
     *****************************************************************************************/
    public List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getResultantTransformChain(boolean clipIdentityTransforms){
        // Covers every applied transaction, starting from the bottom of the stack.
        return getTransformChain(0, clipIdentityTransforms);
    }
        
    //reduces the list of txns from startIndex to sets of transforms, split by coordinate system.
    private List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> getTransformChain(final int startIndex, final boolean clipIdentityTransforms){
        // Holds the converter of the run being collected. A change of converter closes the current
        // run and starts a new one.
        ICoordinateConversion transFormedInMercator = null;
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> referenceSystemList = new ArrayList<>();
        int splitStartTxnIndex = startIndex;
        // Set once any spatial transaction is seen. With none, the final block adds nothing and
        // the result is empty.
        boolean choppable = false;
        /*first iterate through the txns to split them based on which coordinate system they are based on; 
        a transform chain is built for each run of transactions sharing one coordinate system.
        */
        for(int j = splitStartTxnIndex; j < this.txnInsertPosition; j++){
            EditTransaction currentTxn = this.txns.get(j);
            //do not continue to collect transactions not involving spatial edit data.
            if(EditTransaction.actionOf(currentTxn) == TinEditor.EditAction.RotateTinOnXYPlane
                    || EditTransaction.actionOf(currentTxn) == TinEditor.EditAction.ScaleTinOnXYPlane
                    || EditTransaction.actionOf(currentTxn) == TinEditor.EditAction.TranslateTinOnXYPlane){
                choppable = true;
            }
            else{
                continue;
            }
            // Example: for the stack [translate A, set-z, rotate A, translate B] at position 4,
            // the first two spatial edits share converter A. The change at index 3 closes a chain
            // over indices 0-2; the set-z entry is skipped inside the builder. The final block
            // then adds a chain for index 3 with converter B.
            if(transFormedInMercator == null){
                transFormedInMercator = EditTransaction.converterOf(currentTxn);
            }
            else if(!EditTransaction.converterOf(currentTxn).equals(transFormedInMercator)){
                //create new one
                referenceSystemList.addAll(buildTransformChainEntry(splitStartTxnIndex, j-1));
                splitStartTxnIndex = j;
                transFormedInMercator = EditTransaction.converterOf(currentTxn);
            }
        }
        if(choppable && splitStartTxnIndex <= (this.txnInsertPosition - 1)){
            referenceSystemList.addAll(buildTransformChainEntry(splitStartTxnIndex, this.txnInsertPosition - 1));
        }
        // Clipping drops identity transforms from each chain and then removes chains left empty. A
        // clipped chain may hold fewer than three transforms, so positions no longer identify
        // rotation, scaling and translation. Walking indices downward keeps each removal from
        // shifting entries still to be visited.
        if(clipIdentityTransforms){
            for(int r = referenceSystemList.size() - 1; r >= 0; r--){
                Map.Entry<ICoordinateConversion, List<AffineTransform>> entry = referenceSystemList.get(r);
                for(int i = entry.getValue().size() - 1; i >= 0; i--){
                    if(entry.getValue().get(i).isIdentity())
                        entry.getValue().remove(i);
                }
                if(entry.getValue().isEmpty())
                    referenceSystemList.remove(r);
            }
        }
        return referenceSystemList;
    }
    
    /******************************************************************************************
     * Returns the rotation, scaling and relative translation transforms accumulated over the
     * spatial transactions from start to end, paired with their coordinate system.
     * @param start
     * @param end
     * @return 
     *****************************************************************************************/
    private List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> buildTransformChainEntry(int start, int end){
        AffineTransform translations = new AffineTransform();
        AffineTransform scaling = new AffineTransform();
        AffineTransform rotations = new AffineTransform();

        //track a point through the full transforms and through rotation and scaling alone;
        //the difference between the two gives the relative translation
        Point2D pivotXPoint = new Point2D.Double(100, 100);
        Point2D postMovePivot = new Point2D.Double(100, 100);
        
        ICoordinateConversion sourceProjection = null;
        for(int i = start; i <= end; i++){
            EditTransaction txn = this.txns.get(i);
            //don't collect txns that do not involve transformation matrices
            if(EditTransaction.actionOf(txn) != TinEditor.EditAction.RotateTinOnXYPlane
                        && EditTransaction.actionOf(txn) != TinEditor.EditAction.ScaleTinOnXYPlane
                        && EditTransaction.actionOf(txn) != TinEditor.EditAction.TranslateTinOnXYPlane){
                continue;
            }
            // The first spatial transaction fixes the converter, and a later one with a different
            // converter throws. getTransformChain avoids that by splitting runs before calling
            // here.
            if(sourceProjection == null){
                sourceProjection = txn.getCoordinateConverter();
            }
            if(!EditTransaction.converterOf(txn).equals(sourceProjection)){
                    throw new IllegalArgumentException("Can't process transactions with multiple coordinate systems specified.");
            }
            switch (txn.getAction()) {
                case RotateTinOnXYPlane:{
                    double[] transformation = (double[])txn.getActionObject();
                    // Each case resets translations to that transaction's full transform, pivot
                    // included, and moves the tracked point through it. The tracked point thus
                    // accumulates every step in stack order.
                    translations.setToRotation(transformation[2], transformation[0], transformation[1]);
                    translations.transform(pivotXPoint, pivotXPoint);
                    // rotations and scaling concatenate only the pivot-free linear parts across
                    // the range.
                    rotations.rotate(transformation[2]);
                    break;
                }
                case ScaleTinOnXYPlane:{
                    double[] transformation = (double[])txn.getActionObject();
                    translations.setToIdentity();
                    translations.translate(transformation[0] * (1-transformation[2]), transformation[1] * (1-transformation[3]));
                    translations.scale(transformation[2], transformation[3]);
                    translations.transform(pivotXPoint, pivotXPoint);
                    
                    scaling.scale(transformation[2], transformation[3]);
                    break;
                }
                case TranslateTinOnXYPlane:{
                    double[] transformation = (double[])txn.getActionObject();
                    translations.setToTranslation(transformation[0], transformation[1]);
                    translations.transform(pivotXPoint, pivotXPoint);
                    break;
                }
                default:
                    break;
            }
        }
        // The reference point goes through the accumulated rotation first and then the scaling,
        // the order in which the chain lists them.
        rotations.transform(postMovePivot, postMovePivot);
        scaling.transform(postMovePivot, postMovePivot);
        AffineTransform cumulativeRelativeTranslation = new AffineTransform();
        // Translation is the tracked point minus the reference point: what remains after rotation
        // and scaling, once pivots are accounted for.
        cumulativeRelativeTranslation.setToTranslation(pivotXPoint.getX() - postMovePivot.getX(), pivotXPoint.getY() - postMovePivot.getY());
        cumulativeRelativeTranslation.transform(postMovePivot, postMovePivot);
        
        // With no spatial transaction in the range, a default Geographic converter is paired with
        // three identity transforms.
        if(sourceProjection == null)
            sourceProjection = new Geographic(); //default
        List<AffineTransform> tupleList = new ArrayList<>(3);
        //order of applied transform operations is rotation, scaling and then translation
        tupleList.add(rotations);
        tupleList.add(scaling);
        tupleList.add(cumulativeRelativeTranslation);
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> translationSetChain = new ArrayList<>();
        translationSetChain.add(new AbstractMap.SimpleEntry<>(sourceProjection, tupleList));
        return translationSetChain;
    }
    
    /******************************************************************************************
     * returns an array with {rotation, scaling, xTranslation, yTranslation} transforms reduced from 
     * the list of transform chains the tinEditor contains
     * @return 
     *****************************************************************************************/
    public double[] getTotalRotationScalingTranslationConstantsForDisplayOnly(){
        return getTotalRotationScalingTranslationConstantsForDisplayOnly(0);
    }
    
    /******************************************************************************************
     * returns an array with {rotation, scaling, xTranslation, yTranslation} transforms reduced from 
     * the list of transform chains the tinEditor contains
     * @return 
     *****************************************************************************************/
    public double[] getTotalRotationScalingTranslationConstantsForDisplayOnly(final int startIndex){
        // Unlike getTransformChain, pivots and converters are ignored: rotations add angles,
        // scalings multiply factors, and translations add offsets. The numbers therefore describe
        // the edits but cannot rebuild the grid's position.
        AffineTransform resultantRotations = new AffineTransform();
        AffineTransform resultantScaling = new AffineTransform();
        AffineTransform resultantTranslation = new AffineTransform();
        //assumes all transactions are in the same coordinate system
        for(int i = startIndex; i < txnInsertPosition; i++){
            EditTransaction txn = txns.get(i);
            if(txn.getAction() == TinEditor.EditAction.RotateTinOnXYPlane){
                resultantRotations.rotate(((double[])txn.getActionObject())[2]);
            }
            else if(txn.getAction() == TinEditor.EditAction.ScaleTinOnXYPlane){
                double[] transformation = (double[])txn.getActionObject();
                resultantScaling.scale(transformation[2], transformation[3]);
            }
            else if(txn.getAction() == TinEditor.EditAction.TranslateTinOnXYPlane){
                double[] translations = (double[])txn.getActionObject();
                resultantTranslation.translate(translations[0], translations[1]);
            }
        }
        double[] transformConstants = new double[4];
        //the acos of the rotation matrix's 00 entry gives the angle of rotation
        //the return value is rotation (in radians), scaling, relative x translation, relative y trans
        double radianRotationAngle = Math.acos(resultantRotations.getScaleX());
        // acos returns 0..π, so the sign of the sine, shearY of a pure rotation, picks the
        // half-turn. Example: three π/2 rotations give cosine 0 and sine -1; acos yields π/2, and
        // the negative sine turns it into 3π/2.
        if(resultantRotations.getShearY() < 0 && radianRotationAngle < Math.PI)
            radianRotationAngle = Math.PI + (Math.PI - radianRotationAngle);
        transformConstants[0] = radianRotationAngle;
        // Only the x scale factor is reported; a different y factor is not represented in the
        // result.
        transformConstants[1] = resultantScaling.getScaleX();
        transformConstants[2] = resultantTranslation.getTranslateX();
        transformConstants[3] = resultantTranslation.getTranslateY();
        return transformConstants;
    }

    /******************************************************************************************
     * Returns a list of coordinate converters paired with the {rotation, scaling, 
     * xTranslation, yTranslation} constants of the spatial edits made in that coordinate system.
     * @return 
     *****************************************************************************************/
    public List<Map.Entry<ICoordinateConversion, double[]>> getRotationScalingTranslationConstants(){
        return getRotationScalingTranslationConstants(0);
    }

    /******************************************************************************************
     * Returns a list of coordinate converters paired with the {rotation, scaling, 
     * xTranslation, yTranslation} constants of the spatial edits made in that coordinate system,
     * starting at the given transaction.
     * @param startIndex
     * @return 
     *****************************************************************************************/
    public List<Map.Entry<ICoordinateConversion, double[]>> getRotationScalingTranslationConstants(int startIndex){
        //each chain holds the rotation, the scaling and the translation, in that order
        List<Map.Entry<ICoordinateConversion, List<AffineTransform>>> transformList = 
                getTransformChain(startIndex, false);
        List<Map.Entry<ICoordinateConversion, double[]>> resultantSettings = new ArrayList<>();
        for(Map.Entry<ICoordinateConversion, List<AffineTransform>> tupleSet : transformList){
            double[] transformConstants = new double[4];
            // Without clipping, each chain holds exactly rotation, scaling and translation, in
            // that order, which the indexing below relies on.
            assert(tupleSet.getValue().size() == 3) : "transform chain returned is not a tuple";
            //only reduce the change if there has been some spatial change.
            if(tupleSet.getValue().get(0).isIdentity()
                    && tupleSet.getValue().get(1).isIdentity()
                    && tupleSet.getValue().get(2).isIdentity())
                continue;
            
            //the acos of the rotation matrix's 00 entry gives the angle of rotation
            //the return value is rotation (in radians), scaling, relative x translation, relative y trans
            double radianRotationAngle = Math.acos(tupleSet.getValue().get(0).getScaleX());
            // Same recovery of the full 0..2π angle as in the display method, using the sine's
            // sign to pick the half-turn.
            if(tupleSet.getValue().get(0).getShearY() < 0 && radianRotationAngle < Math.PI)
                radianRotationAngle = Math.PI + (Math.PI - radianRotationAngle);
            transformConstants[0] = radianRotationAngle;
            transformConstants[1] = tupleSet.getValue().get(1).getScaleX();
            transformConstants[2] = tupleSet.getValue().get(2).getTranslateX();
            transformConstants[3] = tupleSet.getValue().get(2).getTranslateY();
            // One entry per converter run that has some spatial change. Runs whose three
            // transforms are all identity are left out, so the list can be shorter than the number
            // of chains.
            resultantSettings.add(new AbstractMap.SimpleEntry(tupleSet.getKey(), transformConstants));
        }
        
        return resultantSettings;
    }
    
    //static method to return the rotation, scaling and translation constants for the given transaction
    public static double[] getRotationScalingTranslationConstantsForTxn(EditTransaction txn){
        // For a non-spatial transaction all three transforms are identity, giving {0, 1, 0, 0}:
        // acos(1) is 0 and shearY is 0.
        AffineTransform[] txnTransforms = getRotationScalingTranslationTransformForTxn(txn);
        //the acos of the rotation matrix's 00 entry gives the angle of rotation
        //the return value is rotation (in radians), scaling, relative x translation, relative y trans
        double[] transformConstants = new double[4];
        double radianRotationAngle = Math.acos(txnTransforms[0].getScaleX());
        if(txnTransforms[0].getShearY() < 0 && radianRotationAngle < Math.PI)
            radianRotationAngle = Math.PI + (Math.PI - radianRotationAngle);
        transformConstants[0] = radianRotationAngle;
        transformConstants[1] = txnTransforms[1].getScaleX();
        transformConstants[2] = txnTransforms[2].getTranslateX();
        transformConstants[3] = txnTransforms[2].getTranslateY();

        return transformConstants;
    }
    
    /**
     * static method to return the rotation, scaling and relative translation transforms for the
     * given transaction
     * @param txn
     * @return 
     */
    public static AffineTransform[] getRotationScalingTranslationTransformForTxn(EditTransaction txn){
        AffineTransform translations = new AffineTransform();
        AffineTransform scaling = new AffineTransform();
        AffineTransform rotations = new AffineTransform();
        Point2D pivotXPoint = new Point2D.Double(100, 100);
        Point2D postMovePivot = new Point2D.Double(100, 100);
        // Single-transaction form of the accumulation in buildTransformChainEntry, with the same
        // tracked point (100, 100). Example: scaling 2×2 about (100, 100) leaves the tracked point
        // in place while the reference point goes to (200, 200), so the translation is (-100,
        // -100).
        switch (txn.getAction()) {
            case RotateTinOnXYPlane:{
                double[] transformation = (double[])txn.getActionObject();
                translations.setToRotation(transformation[2], transformation[0], transformation[1]);
                translations.transform(pivotXPoint, pivotXPoint);
                rotations.rotate(transformation[2]);
                break;
            }
            case ScaleTinOnXYPlane:{
                double[] transformation = (double[])txn.getActionObject();
                translations.setToIdentity();
                translations.translate(transformation[0] * (1-transformation[2]), transformation[1] * (1-transformation[3]));
                translations.scale(transformation[2], transformation[3]);
                translations.transform(pivotXPoint, pivotXPoint);
                scaling.scale(transformation[2], transformation[3]);
                break;
            }
            case TranslateTinOnXYPlane:{
                double[] transformation = (double[])txn.getActionObject();
                translations.setToTranslation(transformation[0], transformation[1]);
                translations.transform(pivotXPoint, pivotXPoint);
                break;
            }
            default:
                break;
        }
        rotations.transform(postMovePivot, postMovePivot);
        scaling.transform(postMovePivot, postMovePivot);
        AffineTransform cumulativeRelativeTranslation = new AffineTransform();
        cumulativeRelativeTranslation.setToTranslation(pivotXPoint.getX() - postMovePivot.getX(), pivotXPoint.getY() - postMovePivot.getY());
        cumulativeRelativeTranslation.transform(postMovePivot, postMovePivot);
        return new AffineTransform[]{rotations, scaling, cumulativeRelativeTranslation};
    }
    
    /**
     * reconstitutes the spatial edits performed on a tin from the constants
     * {rotation, scaling, xTranslation, yTranslation}
     * @param movements
     * @param displayConversion 
     */
    @Deprecated
    public void setTransactionsForRotationScalingTranslationConstants(double[] movements, ICoordinateConversion displayConversion){
        if(movements.length < 4)
            throw new IllegalArgumentException("Rotation/Scaling/Translation array must be at least 4 elements long");
        // The history is cleared, then three edits are made through the public methods: rotation
        // about the origin, uniform scaling about the origin by movements[1], then translation.
        // Each edit changes the grid and records a transaction, so the stack ends with three
        // entries in the rotation, scaling, translation order the chain builders return.
        resetTxn(this.getTinGrid());
        this.rotateTinOnXYPlane(0, 0, movements[0], TinEditor.RotationUnits.radians, displayConversion);
        this.scaleTinOnXYPlane(0, 0, movements[1], movements[1], displayConversion);
        this.translateTinOnXYPlane(movements[2], movements[3], displayConversion);
    }
    
    public ProviderWriteParameters getTinSpatialEditAccumulationResults(){
        ProviderWriteParameters results = new ProviderWriteParameters();
        List<Map.Entry<ICoordinateConversion, double[]>> edits = this.getRotationScalingTranslationConstants();
        // Filled only when exactly one converter run has spatial change; with none or several, the
        // parameters are returned as constructed. A single entry implies at least one applied
        // transaction, so txns.get(0) is in range. The grid type given is the one from before the
        // oldest stored edit.
        if(edits.size() == 1){
            results.setCcUsedForEdits(edits.get(0).getKey());
            results.setOriginalGridType(this.txns.get(0).getGridTypeBeforeEditOperation());
            results.setRotationScalingTranslationConstants(edits.get(0).getValue());
        }
        return results;
    }
    
    /********************************************************************************************
     * Constructs a TinEditor for the given grid and copies the edit transactions of the editor
     * provided, with constant z additions scaled for per-cumulative data.
     * @param editor the TinEditor whose transactions are copied
     * @param grid the grid to edit
     *******************************************************************************************/
    public TinEditor(TinEditor editor, ITINGrid grid){
        // The grid is set before copying, because copyEditsFrom reads this grid's metadata to
        // scale the copied edits.
        this(grid);
        copyEditsFrom(editor);
    }
    
    /********************************************************************************************
     * 
     * @param editor 
     *******************************************************************************************/
    private void copyEditsFrom(TinEditor editor){
         // Takes the source's applied edits of both families, which leaves out MovePoint and
         // ChangePointStatus.
         List<EditTransaction> scaledTxns = editor.getEditTxns(true, true);
         if(DssDataType.PER_CUM.equals(editor.getTinGrid().getTINMetaData().getDssDataType())){
             
             
             // For per-cumulative data, constant additions are scaled by the ratio of this grid's
             // time span to the source's. Example: a source spanning 6 hours and this grid
             // spanning 1 hour give a multiplier of 1/6, so an addend of 12 becomes 2. All other
             // kinds are copied unscaled.
             double importTinTimeDifference = editor.getTinGrid().getTINMetaData().getImageEndTime().getTime() - editor.getTinGrid().getTINMetaData().getImageBegTime().getTime();
             double myTinTimeDifference =  this.getTinGrid().getTINMetaData().getImageEndTime().getTime() - this.getTinGrid().getTINMetaData().getImageBegTime().getTime();
             double multiplier = myTinTimeDifference/importTinTimeDifference;
             for(int i = 0; i < scaledTxns.size(); i++){
                 if(TinEditor.EditAction.AddConstantZValueToPoints.equals(scaledTxns.get(i).getAction())){
                     EditTransaction scaledTxn = scaledTxns.get(i);
                     Object[] setConstantToList = (Object[])scaledTxn.getActionObject();
                     // The scaled transaction replaces the original in the list. The index list in
                     // element 1 is reused as it is.
                     scaledTxns.set(i, new EditTransaction(this, scaledTxn.getAction(),
                                        scaledTxn.getGridTypeBeforeEditOperation(), new Object[]{(Double) setConstantToList[0] * multiplier, 
                                                setConstantToList[1]}, scaledTxn.getCoordinateConverter()));
                 }else if(TinEditor.EditAction.AddConstantZValueToTin.equals(scaledTxns.get(i).getAction())){
                     EditTransaction scaledTxn = scaledTxns.get(i);
                     Object setConstantToTin = scaledTxn.getActionObject();
                     scaledTxns.set(i, new EditTransaction(this, scaledTxn.getAction(),
                                        scaledTxn.getGridTypeBeforeEditOperation(), (Double) setConstantToTin * multiplier, scaledTxn.getCoordinateConverter()));
                 }
             }
         }
         // setEditTxns leaves the copied edits unapplied. With the position at 0 they all wait for
         // rollforward, which applies them to this grid.
         this.setEditTxns(scaledTxns);
         this.setTxnInsertPosition(0);
         
     }
    /********************************************************************************************
     * 
     * @param listener 
     *******************************************************************************************/
    public void addWeakPropertyChangeListener(PropertyChangeListener listener){
        // Removing first means repeated calls with the same listener leave it registered once, so
        // it receives each event once.
        _propertyChangeHandler.removePropertyChangeListener(listener);//get rid of it if it already exists
        _propertyChangeHandler.addPropertyChangeListener(listener);
    }
    
    /********************************************************************************************
     * 
     * @param listener 
     *******************************************************************************************/
    public void removeWeakPropertyChangeListener(PropertyChangeListener listener){
        _propertyChangeHandler.removePropertyChangeListener(listener);
    }

    /**
     * The kinds of edit on a TinEditor's stack.
     */
    public enum EditAction {
        /**
         * rollback, rollforward and getEditTxns group the kinds. The last three form the spatial
         * family: they follow the spatial flags and are collected into transform chains. All
         * others follow the temporal flags. The kind also fixes the action object's type, which is
         * a point list, an edit object, a map, a Double, an Object[] or a double[] depending on
         * the kind.
         */
        AddPoints, ChangePointStatus, MovePoint, DeletePoints, SetPointsZValues, ScaleTinZValues, ScalePointsZValues,
        ScalePointsZValuesWithZero, AddConstantZValueToTin, AddConstantZValueToPoints, CalibrateImage,
        TranslateTinOnXYPlane, RotateTinOnXYPlane, ScaleTinOnXYPlane
    }

    /**
     * The units of a rotation angle given to a TinEditor.
     */
    public enum RotationUnits {
        /**
         * rotateTinOnXYPlane converts only degrees; radians are used as given before the reduction
         * modulo 2π.
         */
        degrees, radians
    }

    /**
     * How a TinEditor executes a transaction: when first made, undone or redone.
     */
    public enum TransactionExecutionType {
        /**
         * normal is sent for newly recorded edits, and rollback and rollforward for undo and redo.
         * The value goes both to postTransactionExecute and out as the new value of the
         * EditStackChanged event.
         */
        normal, rollback, rollforward
    }
}
