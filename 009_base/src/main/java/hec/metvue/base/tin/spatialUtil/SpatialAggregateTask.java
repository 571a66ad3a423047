package hec.metvue.base.tin.spatialUtil;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.ITaskCancel;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;
import hec.metvue.util.util.ProgressDialog;
import hec.metvue.util.util.TinComputationEvent;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * task that takes in TIN identifiers, calculates the spatial grouping, spatially aggregates any groups that are not
 * already cached, and then outputs the identifiers to read for whatever operation called this.
 */
public class SpatialAggregateTask implements Runnable, ITaskCancel {
	private final ArrayList<IStatusChangeListener> listeners = new ArrayList<>();
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	private final TinComputationEvent computationEvent = new TinComputationEvent(this);
	private final List<ErrorMessage> errors = new ArrayList<>();

	private final ITINProviderReadSettings.AggregationType aggregationType;
	private List<ITINIdentifier> identifiers;
	private final ReadConstraints readConstraints;
	private final boolean showProgressDialog;
	private final boolean silent;
	private final Frame parentFrame;

	public SpatialAggregateTask(ITINProviderReadSettings.AggregationType aggregationType,
								List<ITINIdentifier> identifiers, ReadConstraints readConstraints,
								boolean showProgressDialog, boolean silent, Frame parentFrame) {
		this.aggregationType = aggregationType;
		this.identifiers = identifiers;
		this.readConstraints = readConstraints;
		this.showProgressDialog = showProgressDialog;
		this.silent = silent;
		this.parentFrame = parentFrame;
	}

	/**
	 * Prepare spatial aggregate groups if they do not already exist. Errors will be populated in
	 * {@link #getErrors()}.
	 *
	 * @return true if spatial aggregation is preparing to proceed, false if the read operation should not proceed
	 */
	public boolean doTask() {
		// Returns without running, so errors stays empty and getResultantDataObjectsToRead returns
		// the list given to the constructor.
		if (aggregationType == ITINProviderReadSettings.AggregationType.Temporal) {
			// temporal aggregation...no need to verify cached spatial aggregation groups, just read the raw data
			return true;
		}

		// This local shadows the atomic field; it only records whether the dialog was cancelled or
		// errors were found, and it becomes the negated return value.
		boolean cancelled = false;
		if (!silent && showProgressDialog) {
			// the progress dialog runs this task
			ProgressDialog progressDialog = new ProgressDialog(parentFrame, true, this);
			progressDialog.setLocationRelativeTo(parentFrame);
			progressDialog.setTitle("Prepare spatially aggregate non-cached TINs for de-aggregation...");
			progressDialog.setVisible(true);
			cancelled = progressDialog.wasCancelled();
		} else {
			run();
		}

		// Errors are reported only when the dialog was not cancelled, but any error makes the
		// result false, even when silent.
		if (!cancelled && errors.size() > 0) {
			if (!silent) {
				String errorMessage = ErrorMessage.errorsToString(errors, 5);
				Logger.getLogger(toString()).log(Level.WARNING, errorMessage);
				JOptionPane.showMessageDialog(null, "The following error(s) occurred:\r\n" + errorMessage,
							"Save Error", JOptionPane.ERROR_MESSAGE);
			}
			cancelled = true;
		}

		return !cancelled;
	}

	@Override
	public void run() {
		// get a map of spatial aggregation groups, seeing if there are already groups present
		List<ITINIdentifier> dummyList = new ArrayList<>();
		Map<DateRange, List<ITINIdentifier>> aggregationGroups = ITINIdentifier
				.getSpatialAggregationGroups(dummyList, false, identifiers);
		// Equal counts mean every group holds one identifier, so there is nothing to aggregate and
		// identifiers stays as passed in. Example: 6 identifiers in 3 time ranges gives 3 groups,
		// so processing continues; 6 groups of 1 returns here.
		if (aggregationGroups.size() == identifiers.size()) {
			// there are no groups that need to be processed
			return;
		}

		Map<DateRange, List<ITINIdentifier>> validatedGroups = ITINIdentifier
				.replaceGroupedObjectsWithSpatialAggregateIfApplicable(aggregationGroups, readConstraints, true);
		// when false, indicates that at least one group needs to be processed
		boolean allGroupsAggregated = true;
		for (Map.Entry<DateRange, List<ITINIdentifier>> group : validatedGroups.entrySet()) {
			// A group still holding more than one identifier was not replaced by a cached
			// aggregate, so it needs aggregating.
			if (group.getValue().size() > 1) {
				allGroupsAggregated = false;
				break;
			}
		}

		if (!allGroupsAggregated) {
			// The per-group aggregation loop runs only when a progress dialog was requested;
			// otherwise only the replace call below runs.
			if (showProgressDialog) {
				AddTin addTinTask = new AddTin(null);

				computationEvent.setEventName("Re-processing spatial groups...");
				computationEvent.setMaxIndex(validatedGroups.size());
				computationEvent.setCurrentIndex(0);

				int aggregationGroupIndex = 0; // 1 based index for progress dialog
				for (Map.Entry<DateRange, List<ITINIdentifier>> entry : validatedGroups.entrySet()) {
					// This is incremented before skipping so the progress index counts every
					// group, including single-identifier groups.
					aggregationGroupIndex++;
					if (entry.getValue().size() <= 1) {
						continue;
					}

					// This TIN group is not already cached, so it needs to be aggregated
					computationEvent.setCurrentIndex(aggregationGroupIndex);
					// Only the first group gets its message here; later groups get theirs from the
					// message set after the previous group finishes.
					if (aggregationGroupIndex == 1) {
						computationEvent.setProgressMessageToDisplay(
								"Spatial aggregate for group " + aggregationGroupIndex + " of  "
										+ validatedGroups.size() + " not cached. Processing "
										+ entry.getValue().size() + " TINs. in the timespan group.");
					}

					// This returns true once a listener cancels; returning leaves identifiers as
					// the input list and errors unchanged.
					if (sendStatusEvent(computationEvent)) {
						// task was cancelled
						return;
					}

					String error = null;
					try {
						List<ITINIdentifier> toRead = entry.getValue();
						ITINIdentifier[] args = new ITINIdentifier[toRead.size()];
						args = toRead.toArray(args);
						ITINGrid spatiallyAggregatedGrid = addTinTask
								.addTinFilesSpatially(args, null, true, false,
										AddTin.TRNCombineOption.Union, readConstraints, new Geographic(), true);
						// Cancellation is checked after the aggregation call, so a cancel takes
						// effect only between groups.
						if (cancelled.get()) {
							return;
						}

						if (spatiallyAggregatedGrid == null) {
							error = "Could not process TINs for timespan " + entry.getKey().toString();
							errors.add(new ErrorMessage(Level.SEVERE, error));
						}
					} catch (Exception ex) {
						error = "Could not process TINs for timespan " + entry.getKey().toString();
						errors.add(new ErrorMessage(Level.SEVERE, error, ex));
					}
					if (error == null) {
						computationEvent.setProgressMessageToDisplay(
								"Spatial aggregate for group " + aggregationGroupIndex + " of  "
										+ validatedGroups.size() + " not cached. Processing "
										+ entry.getValue().size() + " TINs. in the timespan group.");
					} else {
						computationEvent.setProgressMessageToDisplay(
								"Error processing aggregation group " + aggregationGroupIndex + ": " + error);
					}
				}
			}
			// spatially aggregate all of the groups that do not already exist
			validatedGroups = ITINIdentifier.replaceGroupedObjectsWithSpatialAggregateIfApplicable(validatedGroups,
					readConstraints, showProgressDialog);
		}

		// compile the list of identifiers for the reader to use; left empty if errors occurred
		identifiers = new ArrayList<>(validatedGroups.size());
		if (errors.isEmpty()) {
			for (List<ITINIdentifier> group : validatedGroups.values()) {
				identifiers.addAll(group);
			}
		}
	}

	/**
	 * Cancel the task
	 *
	 * @param cancel true to request cancellation
	 */
	public void cancelTask(boolean cancel) {
		cancelled.set(cancel);
	}

	/**
	 * @return true if cancelled
	 */
	public boolean isTaskCancelled() {
		return cancelled.get();
	}

	/**
	 * Add a listener, replacing it if already present
	 *
	 * @param listener events
	 */
	public void addStatusEventListener(IStatusChangeListener listener) {
		// Removing first keeps a listener from being registered twice.
		removeStatusEventListener(listener);
		listeners.add(listener);
	}

	/**
	 * Remove this listener if present in listeners
	 *
	 * @param listener to remove
	 */
	public void removeStatusEventListener(IStatusChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean sendStatusEvent(ICancellableEvent event) {
		for (IStatusChangeListener listener : listeners) {
			listener.StatusChanged(event);
			// Stops at the first listener that cancels; later listeners do not receive this event.
			if (event.isCancelled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * After {@link #doTask()} returns false, this list will contain a list of errors that occurred. This method should
	 * be checked to determine if an error occurred.
	 *
	 * @return the list of errors
	 */
	public List<ErrorMessage> getErrors() {
		// This returns the live internal list, not a copy.
		return errors;
	}

	/**
	 * After {@link #doTask()} returns true, this list contains the list of data objects to read.
	 *
	 * @return list of data objects to read
	 */
	public List<ITINIdentifier> getResultantDataObjectsToRead() {
		return identifiers;
	}
}
