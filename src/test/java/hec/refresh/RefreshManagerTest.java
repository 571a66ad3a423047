/*
 * Checks that the shared refresh manager delivers events only to listeners of the destination,
 * hears a listener added twice once, and stops delivering after removal.
 */
package hec.refresh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RefreshManagerTest
{
	@Test
	void deliversEventsOnlyToListenersOfTheDestination()
	{
		RefreshManager manager = RefreshManager.getDefault();
		assertSame(manager, RefreshManager.getDefault());
		Object study = new Object(), other = new Object(), source = new Object();
		List<String> got = new ArrayList<>();
		// Records the message plus whether the event kept its source, for example savedtrue.
		RefreshListener listener = evt -> got.add(evt.getMessage() + (evt.getSource() == source));
		manager.addRefreshListener(study, listener);
		// The listener is added again yet heard only once, and one removal stops it.
		manager.addRefreshListener(study, listener);

		manager.fireRefreshEvent(source, study, "saved");
		manager.fireRefreshEvent(source, other, "ignored");
		manager.removeRefreshListener(study, listener);
		manager.fireRefreshEvent(source, study, "after removal");

		assertEquals(List.of("savedtrue"), got);
	}
}
