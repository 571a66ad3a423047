// Stand-in for GeoTools' ServiceInfo (gt-main): where a data store's data comes from.
package org.geotools.data;

import java.net.URI;

/** Describes a data store. */
public interface ServiceInfo {
    /** The file or service the data comes from. */
    URI getSource();
}
