/*
 * Callback interface that receives the object whose modified flag changed, together with the
 * flag's new value.
 */
package com.ixnebex.event;

import java.util.EventListener;

import rma.lang.Modifiable;

/** Told when an object's modified state changes. */
public interface ModifiableListener extends EventListener
{
	void modifiedStateChanged(Modifiable modifiable, boolean modified);
}
