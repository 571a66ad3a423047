// Stand-in for hec.event.FileSelectedListener (HEC event library, not served by any registry).
package hec.event;

import java.util.EventListener;

/** Told when a file is chosen in a file field. */
public interface FileSelectedListener extends EventListener
{
	void fileSelected(FileSelectedEvent event);
}
