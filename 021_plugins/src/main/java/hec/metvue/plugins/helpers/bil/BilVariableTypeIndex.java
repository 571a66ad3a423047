/*
 * Builds, once when the class loads, a table of small integer codes indexed by the ordinals of
 * BilHeader.VariableType, sized to that enum's constant count at run time.
 */
package hec.metvue.plugins.helpers.bil;

/**
 * Maps each BilHeader.VariableType constant, by its ordinal, to a code from 1 to 6. Any constant
 * without an entry keeps 0.
 */
class BilVariableTypeIndex {
    static final int[] typeCodes = new int[BilHeader.VariableType.values().length];

    static{
        // Each assignment has its own try, so a constant that is absent at run time throws
        // NoSuchFieldError for its slot alone and the other codes are still set.
        try{
            typeCodes[BilHeader.VariableType.BYTE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored){
        }
        try{
            typeCodes[BilHeader.VariableType.SHORT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored){
        }
        try{
            typeCodes[BilHeader.VariableType.INTEGER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored){
        }
        try{
            typeCodes[BilHeader.VariableType.LONG.ordinal()] = 4;
        } catch (NoSuchFieldError ignored){
        }
        try{
            typeCodes[BilHeader.VariableType.FLOAT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored){
        }
        try{
            typeCodes[BilHeader.VariableType.DOUBLE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored){
        }
    }
}
