/*
 * Lets a data object be tied to, and asked for, the stream alignment it lies on.
 */
package hec.model;

import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * A data object placed on a stream of a stream alignment.
 */
public interface StreamReferenceHolder {
    void setStreamAlignment(StreamAlignmentIfc alignment);

    StreamAlignmentIfc getStreamAlignment();
}
