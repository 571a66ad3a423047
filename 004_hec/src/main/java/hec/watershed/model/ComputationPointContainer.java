package hec.watershed.model;

import hec.map.WorldPt;

/**
 * What computation points are added to: the study.
 */
public interface ComputationPointContainer {
    /** Adds and stores a computation point; null when it was not stored. */
    ComputationPoint addCompPt(WorldPt wp, boolean snapToStream, String name, String description);
}
