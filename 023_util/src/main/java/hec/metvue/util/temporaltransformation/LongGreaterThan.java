package hec.metvue.util.temporaltransformation;

import java.util.function.BiFunction;

/**
 * Gets whether one Long is greater than another Long
 */
final class LongGreaterThan implements BiFunction<Long, Long, Boolean> {
    LongGreaterThan() {
        ;
    }
    
    @Override
    public Boolean apply(Long t, Long u) {
        // Both arguments are unboxed, so a null throws NullPointerException.
        return t > u;
    }
}
