/*
 * Keeps one shared set of three percent-change thresholds for area, centroid and inertial axis,
 * each starting at its matching constant, and persists them through java.util.prefs. Setters
 * change a value only when it differs, then flush LineCache, notify every registered listener and
 * mark the instance modified; the static load and save copy values between the instance and a
 * Preferences node and clear that flag.
 */
package hec.metvue.util.geometry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.Preferences;

public class PolygonThresholds {

	public static final String MAX_AREA_CHANGE_PERCENT = "maximumAreaChangePercentThreshold";
	public static final String MAX_CENTROID_CHANGE_PERCENT = "maximumCentroidChangePercentThreshold";
	public static final String MAX_INERTIA_CHANGE_PERCENT = "maximumInertialAxisChangePercentThreshold";
	public static final String THRESHOLD_CHANGE = "thresholdChange";

	public static final double MaximumAreaChangePercentThreshold = 1.;
	public static final double MaximumCentroidChangePercentThreshold = 1.;
	public static final double MaximumInertialAxisChangePercentThreshold = 2.;

	private double maxAreaChangePercent = MaximumAreaChangePercentThreshold;
	private double maxCentroidChangePercent = MaximumCentroidChangePercentThreshold;
	private double maxInertialAxisChangePercent = MaximumInertialAxisChangePercentThreshold;

	private Set<PropertyChangeListener> listeners = new HashSet<PropertyChangeListener>();

	/**
	 * Created when the class loads; the private constructor makes this the only instance, and the
	 * static load, save and isModified methods all work on it.
	 */
	private static final PolygonThresholds instance = new PolygonThresholds();

	private boolean modified = false;

	private PolygonThresholds() {
		// default constructor
	}

	public static PolygonThresholds getInstance() {
		return instance;
	}

	public static void load(Preferences store) {
		// A missing key keeps the current value, so an empty node changes nothing; fields are
		// written directly, so no event fires and LineCache is not flushed.
		instance.maxAreaChangePercent = store.getDouble(MAX_AREA_CHANGE_PERCENT,
				instance.maxAreaChangePercent);
		instance.maxCentroidChangePercent = store.getDouble(
				MAX_CENTROID_CHANGE_PERCENT, instance.maxCentroidChangePercent);
		instance.maxInertialAxisChangePercent = store.getDouble(
				MAX_INERTIA_CHANGE_PERCENT, instance.maxInertialAxisChangePercent);
		instance.modified = false;
	}

	public static void save(Preferences store) {
		store.putDouble(MAX_AREA_CHANGE_PERCENT, instance.maxAreaChangePercent);
		store.putDouble(MAX_CENTROID_CHANGE_PERCENT,
				instance.maxCentroidChangePercent);
		store.putDouble(MAX_INERTIA_CHANGE_PERCENT,
				instance.maxInertialAxisChangePercent);
		instance.modified = false;
	}

	public static boolean isModified() {
		return instance.modified;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public double getMaximumAreaChangePercentThreshold() {
		return maxAreaChangePercent;
	}

	public void setMaximumAreaChangePercentThreshold(double maxAreaChangePercent) {
		// Exact double comparison: with the value at 1.0, setting 1.0 does nothing, while setting
		// 1.5 fires an event with old 1.0 and new 1.5 and sets modified. NaN never equals itself,
		// so setting NaN fires every time.
		if (this.maxAreaChangePercent != maxAreaChangePercent) {
			double oldValue = this.maxAreaChangePercent;
			this.maxAreaChangePercent = maxAreaChangePercent;
			fireThresholdChange(oldValue, this.maxAreaChangePercent);
			modified = true;
		}
	}

	public double getMaximumCentroidChangePercentThreshold() {
		return maxCentroidChangePercent;
	}

	public void setMaximumCentroidChangePercentThreshold(
			double maxCentroidChangePercent) {
		if (this.maxCentroidChangePercent != maxCentroidChangePercent) {
			double oldValue = this.maxCentroidChangePercent;
			this.maxCentroidChangePercent = maxCentroidChangePercent;
			fireThresholdChange(oldValue, this.maxCentroidChangePercent);
			modified = true;
		}
	}

	public double getMaximumInertialAxisChangePercentThreshold() {
		return maxInertialAxisChangePercent;
	}

	public void setMaximumInertialAxisChangePercentThreshold(
			double maxInertialAxisChangePercent) {
		if (this.maxInertialAxisChangePercent != maxInertialAxisChangePercent) {
			double oldValue = this.maxInertialAxisChangePercent;
			this.maxInertialAxisChangePercent = maxInertialAxisChangePercent;
			fireThresholdChange(oldValue, this.maxInertialAxisChangePercent);
			modified = true;
		}
	}

	/**
	 * All three setters use the one THRESHOLD_CHANGE name, so the event alone does not say which
	 * threshold changed; the cache is flushed before any listener runs, and listeners run in
	 * unspecified HashSet order.
	 */
	private void fireThresholdChange(double oldValue, double newValue) {
		LineCache.flushCache();
		PropertyChangeEvent evt = new PropertyChangeEvent(this, THRESHOLD_CHANGE,
				oldValue, newValue);
		for (PropertyChangeListener l : listeners) {
			l.propertyChange(evt);
		}
	}
}
