/*
 * Checks how BrowserAction combines the menus' enableable flag with its own enabled state.
 * Clearing and then restoring enableable brings the action back, but an action that disabled
 * itself stays disabled.
 */
package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The menus mark each action enableable or not, as the menu configuration's neverEnabled says. */
class BrowserActionTest
{
	@Test
	void anActionMadeEnableableAgainIsEnabledAgainButOneDisabledByItselfStaysSo()
	{
		// The action is bound to a plain Object and its toString method; it is never invoked here.
		BrowserAction action = new BrowserAction("Report", new Object(), "toString");
		action.setEnableable(false);
		assertFalse(action.isEnabled());
		action.setEnableable(true);
		assertTrue(action.isEnabled());
		// as the DSS log's action does when its log can't be opened, before the menus are loaded
		action.setEnabled(false);
		action.setEnableable(true);
		assertFalse(action.isEnabled());
	}
}
