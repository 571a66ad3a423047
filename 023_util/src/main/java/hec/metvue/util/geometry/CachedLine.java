/*
 * Pairs a list of lat/lon points with a 64-bit CRC fingerprint, which is either supplied at
 * construction or computed lazily from the points.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.util.Crc64;

import java.util.List;

/**
 * wrapper for caching points with a fingerprint (checksum) on the set
 * NOTE: allows possiblity for null checksum on instantiation
 * */

public class CachedLine {
    private List<ILatLonPoint> points;
    private Long checksum = null;

    public CachedLine(List<ILatLonPoint> points) {
        this(points, null);
    }

    public CachedLine(List<ILatLonPoint> points, Long checksum) {
        this.points = points;
        this.checksum = checksum;
    }

    public Long getLineChecksum() {
        // A checksum given to the constructor is returned unchanged. Otherwise it is computed once
        // and stored, and it stays null while points is null.
        if (this.checksum == null && this.points!=null) {
            this.checksum = CachedLine.getLineChecksum(points);
        }

        return this.checksum;
    }

    public static long getLineChecksum(List<ILatLonPoint> p_points) {
        // Starting from 0, each point feeds its longitude and then its latitude into the running
        // CRC, so point order matters and an empty list yields 0.
        long crc = 0;
        
        for (ILatLonPoint llp : p_points) {
            crc = Crc64.getCrc64(crc, llp.getLon());
            crc = Crc64.getCrc64(crc, llp.getLat());
        }
        
        return crc;
    }

    public List<ILatLonPoint> getPointList() {
        return points;
    }
}
