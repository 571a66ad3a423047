package hec.metvue.util.temporaltransformation;

import java.util.function.BiFunction;

/**
 * Gets whether one Long is less than another Long
 */
final class LongLessThan implements BiFunction<Long, Long, Boolean> {
    LongLessThan() {
        ;
    }
    
    @Override
    public Boolean apply(Long t, Long u) {
        // Both arguments are unboxed, so a null throws NullPointerException.
        return t < u;
    }   
}
