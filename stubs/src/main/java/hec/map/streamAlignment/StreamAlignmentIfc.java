// Stand-in for hec.map.streamAlignment.StreamAlignmentIfc (HEC map library, not served by any registry): a stream network.
package hec.map.streamAlignment;

import hec.model.StreamElement;

/** A stream network whose reaches are found by name. */
public interface StreamAlignmentIfc {
    String getName();

    StreamElement findReach(String name);
}
