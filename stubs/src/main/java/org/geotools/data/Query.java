// Stand-in for GeoTools' Query (gt-main): which features to read.
package org.geotools.data;

/** A request for features: a start index and a maximum count. */
public class Query {
    /** All features. */
    public static final Query ALL = new Query();

    /**
     * Starts at 0 here; GeoTools leaves the start index null.
     */
    private int startIndex;
    private int maxFeatures = Integer.MAX_VALUE;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getMaxFeatures() {
        return maxFeatures;
    }
}
