/*
 * Counts the shared latch down each time a project-loaded event arrives, so a thread waiting on it
 * can continue.
 */
package com.ixnebex.script;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectEventAdapter;

import java.util.concurrent.CountDownLatch;

final class ProjectLoadedLatch extends ProjectEventAdapter {
	final CountDownLatch latch;
	ProjectLoadedLatch(CountDownLatch latch) {
		this.latch = latch;
	}
	
	@Override
	public void projectLoaded(ProjectEvent pe) {
		latch.countDown();
	}
}
