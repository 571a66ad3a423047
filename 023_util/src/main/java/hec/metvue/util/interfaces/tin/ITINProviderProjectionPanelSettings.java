package hec.metvue.util.interfaces.tin;

/**
 * Projection settings that a projection panel edits: where the target extents come from.
 */
public interface ITINProviderProjectionPanelSettings {

    /** The source of the target grid's extents. */
    enum TargetExtents { SourceTin, Region, Watersheds, Custom }
}
