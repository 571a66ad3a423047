package hec.metvue.util.geo.io;

import java.net.MalformedURLException;
import java.util.logging.Level;

import org.geotools.data.shapefile.files.ShpFiles;

/**
 * ShpFiles that always logs the current lockers at {@code Level.FINE},
 * whatever level is requested.
 */

class LoggingShpFiles  extends ShpFiles {

    final ShapefileVectorReader owner;

    public LoggingShpFiles(ShapefileVectorReader owner, String location) throws MalformedURLException {
        super(location);
        this.owner = owner;
    }

    /**
     * The requested level is ignored; lockers are always logged at FINE, so they stay hidden
     * unless fine logging is enabled.
     */
    @Override
    public void logCurrentLockers(Level info) {
        super.logCurrentLockers(Level.FINE);
    }


}
