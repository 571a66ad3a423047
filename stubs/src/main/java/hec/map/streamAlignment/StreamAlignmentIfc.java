// Stand-in for hec.map.streamAlignment.StreamAlignmentIfc (HEC map library, not served by any registry): a stream network.
package hec.map.streamAlignment;

import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.util.List;

/** A stream network: its reaches (found by name) and the junctions where they meet. */
public interface StreamAlignmentIfc {
    String getName();

    StreamElement findReach(String name);

    StreamElement findReach(int index);

    List<StreamElement> getStreamElements();

    List<StreamJunction> getJunctions();

    void setModified(boolean modified);

    List<StreamElement> getElementVector();

    void deleteReach(String name);

    StreamNode newStreamNode(StreamElement reach);

    void removeReachFromJunction(String name, boolean upstream);
}
