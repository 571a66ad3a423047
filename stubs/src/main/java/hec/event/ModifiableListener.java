// Stand-in for hec.event.ModifiableListener of the HEC library: told when a NamedType's modified flag changes.
package hec.event;

import java.util.EventListener;

import rma.lang.Modifiable;

/** Told when an object's modified flag changes. */
public interface ModifiableListener extends EventListener
{
	void modifiedStateChanged(Modifiable modifiable, boolean modified);
}
