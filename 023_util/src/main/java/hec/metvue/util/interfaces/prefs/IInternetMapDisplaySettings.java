/*
 * Holds the tile source name and an int transparency for the internet background map.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * How a map panel draws the internet background map.
 */
public interface IInternetMapDisplaySettings {
    String getTileSourceName();
    void setTileSourceName(String val);
    int getTransparency();
    void setTransparency(int val);
}

