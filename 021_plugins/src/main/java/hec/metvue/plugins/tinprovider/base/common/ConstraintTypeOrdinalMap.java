/*
 * Gives each extents constraint type's ordinal a case number: MaskLLBox 1, MaskInclusive 2,
 * MaskExclusive 3, and any other ordinal stays 0.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.ioconstraints.ExtentsReadConstraint;

class ConstraintTypeOrdinalMap {
    static final int[] ordinalMap = new int[ExtentsReadConstraint.ConstraintType.values().length];
	static {
		// If a constant is absent at run time, the NoSuchFieldError leaves its slot at 0 and the
		// later entries still load.
		try {
			ordinalMap[ExtentsReadConstraint.ConstraintType.MaskLLBox.ordinal()] = 1;
		}
		catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[ExtentsReadConstraint.ConstraintType.MaskInclusive.ordinal()] = 2;
		}
		catch (NoSuchFieldError ex) {
		}
		try {
			ordinalMap[ExtentsReadConstraint.ConstraintType.MaskExclusive.ordinal()] = 3;
		}
		catch (NoSuchFieldError ex) {
		}
	}
}
