/*
 * An immutable record of one finished compute: the selector dialog that started it, the
 * computable, and whether it succeeded.
 */
package com.ixnebex.editors;

import com.ixnebex.model.Computable;

/** The end of one compute of a compute selector: what was computed and whether it succeeded. */
class ComputeResult
{
	final ComputeSelectorDialog selectorDialog;
	final Computable compute;
	final boolean succeeded;

	ComputeResult(ComputeSelectorDialog selectorDialog, Computable compute, boolean succeeded)
	{
		this.selectorDialog = selectorDialog;
		this.compute = compute;
		this.succeeded = succeeded;
	}
}
