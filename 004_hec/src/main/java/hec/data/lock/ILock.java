/*
 * Defines what a navigation lock exposes: where the lock sits, the location of its project, and
 * five sizes. Each size can be read or written in two ways. The double getters and Double setters
 * work in SI units, and null clears a value. The ParamDouble overloads carry the value together
 * with its parameter and unit system, and they convert on set. toXmlString gives the lock as XML
 * text.
 */
package hec.data.lock;

import hec.data.ParamDouble;
import hec.data.location.Location;
import hec.data.location.LocationTemplate;

/**
 * A navigation lock of a project: its location, the project's location, and its size (width, length, normal lift,
 * volume a lockage, minimum draft) in SI units; a value not set is NEGATIVE_INFINITY.
 */
public interface ILock {
    Location getLocation();

    void setLocation(Location location);

    LocationTemplate getParentLocationRef();

    void setParentLocationRef(LocationTemplate projectLocationRef);

    double getLockLength();

    double getLockWidth();

    double getMinimumDraft();

    double getNormalLockLift();

    double getVolumePerLockage();

    /** A null value unsets it; likewise for the other sizes. */
    void setLockLength(Double d);

    void setLockWidth(Double d);

    void setMinimumDraft(Double d);

    void setNormalLockLift(Double d);

    void setVolumePerLockage(Double d);

    /** Puts the value, with its parameter and unit system, into pd; likewise for the other sizes. */
    void getLockLength(ParamDouble pd);

    /** Takes the value of pd, converted from its unit system; likewise for the other sizes. */
    void setLockLength(ParamDouble pd);

    /**
     * Like the other ParamDouble getters, this one fills an object the caller supplies rather than
     * returning a new one.
     */
    void getLockWidth(ParamDouble pd);

    void setLockWidth(ParamDouble pd);

    void getMinimumDraft(ParamDouble pd);

    void setMinimumDraft(ParamDouble pd);

    void getNormalLockLift(ParamDouble pd);

    void setNormalLockLift(ParamDouble pd);

    void getVolumePerLockage(ParamDouble pd);

    void setVolumePerLockage(ParamDouble pd);

    String toXmlString();
}
