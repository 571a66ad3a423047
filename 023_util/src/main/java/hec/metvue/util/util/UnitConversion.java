package hec.metvue.util.util;

import hec.data.Units;
import hec.data.UnitsConversionException;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a static class containing utility methods to help facilitate UnitConversion
 */
public class UnitConversion{
    
    /**
     * These names come from hec.data.Units when the class loads. The static block below checks
     * them, so if the library's abbreviations change, class initialization fails instead of the
     * string comparisons in getPreferredUnitTranslation silently never matching.
     */
    public static final String INCH_NAME = Units.getBestMatch("INCH");
    public static final String FOOT_NAME = Units.getBestMatch("FOOT");
    public static final String MILE_NAME = Units.getBestMatch("MILE");
    
    public static final String MILLIMETER_NAME = Units.getBestMatch("MILLIMETER");
    public static final String CENTIMETER_NAME = Units.getBestMatch("CENTIMETER");
    public static final String METER_NAME = Units.getBestMatch("METER");
    public static final String KILOMETER_NAME = Units.getBestMatch("KILOMETER");
    
    public static final String DEGREES_F_NAME = Units.getBestMatch("DEG F");
    public static final String DEGREES_C_NAME = Units.getBestMatch("DEG C");
    public static final String DEGREES_K_NAME = Units.getBestMatch("K");
    
    public static final String DEGREES_ANGLE_NAME = Units.getBestMatch("DEGREES");
    
    // verify that hec.data.Units still uses the expected unit abbreviations
    static{
        // An exception thrown here aborts class initialization, so every later use of
        // UnitConversion fails as well, not only the unit lookups.
        if(!INCH_NAME.equals("in")){
            throw new IllegalArgumentException("hec.data.Units name for inches is no longer 'in'");
        }
        if(!FOOT_NAME.equals("ft")){
            throw new IllegalArgumentException("hec.data.Units name for feet is no longer 'ft'");
        }
        if(!MILE_NAME.equals("mi")){
            throw new IllegalArgumentException("hec.data.Units name for miles is no longer 'mi'");
        }
        if(!MILLIMETER_NAME.equals("mm")){
            throw new IllegalArgumentException("hec.data.Units name for millimeters is no longer 'mm'");
        }
        if(!CENTIMETER_NAME.equals("cm")){
            throw new IllegalArgumentException("hec.data.Units name for centimeters is no longer 'cm'");
        }
        if(!METER_NAME.equals("m")){
            throw new IllegalArgumentException("hec.data.Units name for meters is no longer 'm'");
        }
        if(!KILOMETER_NAME.equals("km")){
            throw new IllegalArgumentException("hec.data.Units name for kilometers is no longer 'km'");
        }
        if(!DEGREES_F_NAME.equals("F")){
            throw new IllegalArgumentException("hec.data.Units name for degrees f is no longer 'F'");
        }
        if(!DEGREES_C_NAME.equals("C")){
            throw new IllegalArgumentException("hec.data.Units name for degrees c is no longer 'C'");
        }
        if(!DEGREES_ANGLE_NAME.equals("deg")){
            throw new IllegalArgumentException("hec.data.Units name for angular degrees is no longer 'deg'");
        }
    }

    /**
     * Returns a list of units that correspond a given unit family.
     * @param unitFamilyString the string name of a unit family (usually UNITFAMILY.english.toString() or UNITFAMILY.metric.toString()). Case not sensitive.
     * @return List of unit names belonging to the family. Empty if unit family is null
     */
    public static List<String> getUnitOptionsForFamily(String unitFamilyString){
        // A name other than "english" or "metric" leaves hecId at -1, so the loop keeps only units
        // whose unit system id equals -1.
        List<String> units = new ArrayList<>();

        int hecId = -1;
        if(unitFamilyString == null)
            return units;
        
        if(unitFamilyString.equalsIgnoreCase(UNITFAMILY.english.toString())){
            hecId = UNITFAMILY.english.getHecEquivId();
        }
        else if(unitFamilyString.equalsIgnoreCase(UNITFAMILY.metric.toString())){
            hecId = UNITFAMILY.metric.getHecEquivId();
        }
        
        for(String availableUnitString : Units.getAvailableUnits()){
            if(Units.getUnitSystemForUnits(availableUnitString) == hecId){
                units.add(availableUnitString);
            }
        }
        
        return units;
    }
    
    /**
     * The name is compared with the enum constant names "english" and "metric", not with
     * getHecEquivName(). "SI" therefore gives -1, as do null and any other string.
     */
    public static int getHecEquivId(String unitFamilyString){
        int hecId = -1;
        if(unitFamilyString == null)
            return hecId;
        
        if(unitFamilyString.equalsIgnoreCase(UNITFAMILY.english.toString())){
            hecId = UNITFAMILY.english.getHecEquivId();
        }
        else if(unitFamilyString.equalsIgnoreCase(UNITFAMILY.metric.toString())){
            hecId = UNITFAMILY.metric.getHecEquivId();
        }
        
        return hecId;
    }

    @Deprecated
    public enum UNITFAMILY {
        /**
         * These ids are compared with Units.getUnitSystemForUnits(), so changing them changes
         * which units each family lists.
         */
        metric(2, "SI"),
        english(1, "English");

        private int _hecEquivId;
        private String _hecEquivName;

        private UNITFAMILY(int hecId, String hecName)
        {
            _hecEquivId = hecId;
            _hecEquivName = hecName;
        }

        /**
         * Returns the constant names in declaration order: {"metric", "english"}.
         */
        public static String[] getStrings()
        {
            String[] stringRep = new String[values().length];
            for (int i = 0; i < values().length; i++)
            {
                stringRep[i] = values()[i].toString();
            }

            return stringRep;
        }

        /**
         * Any id other than 1 or 2 gives null.
         */
        public static UNITFAMILY getUnitFamilyFromHecEquiv(int hecId)
        {
            if(hecId == metric.getHecEquivId())
            {
                return metric;
            }
            else if(hecId == english.getHecEquivId())
            {
                return english;
            }
            else
                return null;
        }
        
        public int getHecEquivId(){
            return _hecEquivId;
        }
        
        public String getHecEquivName(){
            return _hecEquivName;
        }

        /**
         * Returns the preferred unit for the given unit system and computation unit.
         * Length units are mapped to their counterpart in the requested system, for example 'mm' with the English
         * system gives 'in'. Other units are translated through hec.data.Units.
         * @param system the hec equiv name of the unit system, "English" or "SI" (case not sensitive)
         * @param unit The computation unit.
         * @return the preferred unit for the system given. Can return the same unit if no translation is needed. Null if the system is not recognized or the unit cannot be translated
         */
        public static String getPreferredUnitTranslation(String system, String unit){
            // A null system throws NullPointerException. Any name other than "English" or "SI" in
            // any case gives null.
            if(system.equalsIgnoreCase("English") || system.equalsIgnoreCase("SI")){
                boolean isEnglish = system.equalsIgnoreCase("English");
                // Normalizing first lets spelled-out names match the abbreviation constants, for
                // example "MILLIMETER" becomes "mm" and then maps to "in" for English.
                String bestUnitMatch = Units.getBestMatch(unit);
                if(bestUnitMatch.equals(INCH_NAME))
                    if(isEnglish)
                        return INCH_NAME;
                    else
                        return MILLIMETER_NAME;
                if(bestUnitMatch.equals(FOOT_NAME))
                    if(isEnglish)
                        return FOOT_NAME;
                    else
                        return METER_NAME;
                if(bestUnitMatch.equals(MILE_NAME))
                    if(isEnglish)
                        return MILE_NAME;
                    else
                        return KILOMETER_NAME;
                
                // The mapping is not symmetric. Both mm and cm go to inches for English, but
                // inches go to mm for SI, so "cm" to English and back gives "mm".
                if(bestUnitMatch.equals(MILLIMETER_NAME))
                    if(isEnglish)
                        return INCH_NAME;
                    else
                        return MILLIMETER_NAME;
                if(bestUnitMatch.equals(CENTIMETER_NAME))
                    if(isEnglish)
                        return INCH_NAME;
                    else
                        return CENTIMETER_NAME;
                if(bestUnitMatch.equals(METER_NAME))
                    if(isEnglish)
                        return FOOT_NAME;
                    else
                        return METER_NAME;
                if(bestUnitMatch.equals(KILOMETER_NAME))
                    if(isEnglish)
                        return MILE_NAME;
                    else
                        return KILOMETER_NAME;
                
                // Units outside this length table, such as temperatures, are left to the library.
                // A conversion failure gives null instead of propagating.
                try{
                    return Units.getUnitsInUnitSystem(system, bestUnitMatch);
                }catch(UnitsConversionException exe){
                    return null;
                }
                
            }
            else{
                return null;
            }
        }
    }
}
