/*
 * Loads the geo resource bundle once, when the class initializes, and looks up strings in it by
 * key.
 */
package hec.metvue.base.geo;

import java.util.ResourceBundle;

public class GeoResources {
    private static ResourceBundle geoBundle = ResourceBundle.getBundle("hec.metvue.base.a.geo");
    
    public static ResourceBundle getGeoBranchResources(){
        return geoBundle;
    }
    
    public static String getResource(final String key){
        return getGeoBranchResources().getString(key);
    }
}
