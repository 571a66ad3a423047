// Stand-in for hec.map.streamAlignment.StreamAlignmentProps (HEC map library, not served by any registry): where a stream network's drawing properties come from.
package hec.map.streamAlignment;

/** The drawing properties of a stream network at each map scale. */
public interface StreamAlignmentProps {
    /** The properties for a map of scale 1:scale (below 1: the most recent). */
    StreamAlignmentDPData getDrawingProperties(int scale);
}
