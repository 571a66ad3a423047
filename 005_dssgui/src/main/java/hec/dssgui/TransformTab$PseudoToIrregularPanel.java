/*
 * Reuses the block-size card of RegularToIrregularPanel and overrides only compute, passing the
 * chosen block string (IR-DAY, say) as the target of convertToIrregular.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;

/** Converts a pseudo-regular series (E part "~1DAY") to an irregular one of the block size chosen. */
class TransformTab$PseudoToIrregularPanel extends TransformTab$RegularToIrregularPanel {

	TransformTab$PseudoToIrregularPanel(TransformTab tab) {
		super(tab);
	}

	/** The series as an irregular one. */
	public HecMath compute(TimeSeriesMath math) throws HecMathException {
		return math.convertToIrregular(getTimeIntervalString());
	}
}
