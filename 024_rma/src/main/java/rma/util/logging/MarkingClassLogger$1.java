/*
 * Serves only as a parameter type; its private constructor allows no instance.
 */
package rma.util.logging;

/**
 * Access marker of the {@link MarkingClassLogger} constructors; never instantiated.
 */
final class MarkingClassLogger$1 {
    private MarkingClassLogger$1() {
    }
}
