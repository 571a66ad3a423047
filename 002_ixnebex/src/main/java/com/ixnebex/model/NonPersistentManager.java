/*
 * A Project that never records modification and always reports itself as writable and unlocked.
 * Callers that check these flags therefore treat it as clean, editable and unlocked.
 */
package com.ixnebex.model;

/**
 * The <code>NonPersistentManager</code> class is a lightweight 
 * <code>Project</code> that is never marked as modified, read only
 * or locked.
 */

final class NonPersistentManager extends Project {

	@Override
	public void setModified(boolean m) {
	// this is not persistent, so do not set the modified flag
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}
	
}
