/*
 * Creates the system properties page through its factory, fills it, and drives it through its
 * first component, a filter text field whose text narrows the page's properties list model. The
 * list starts with every JVM property as "key=value". A filter keeps the keys that contain its
 * text regardless of case, as "SYSPROPSPANELTEST" matching "sysPropsPanelTest.key" shows. The
 * layout and the protected-property check are read from the same page. The test property is set
 * before the page is built and cleared at the end.
 */
package com.ixnebex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.command.CommandManager;
import com.ixnebex.factory.SystemPropertyPageFactory;

import java.awt.GridBagLayout;

import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJTextField;

/** The system properties options page lists the JVM's properties and filters them by key. */
class SystemPropertiesPanelTest
{
	@Test
	void pageListsAndFiltersSystemProperties()
	{
		// The value holds "a=b" so that filtering on that text below would match the entry
		// "key=a=b" if whole entries were searched rather than keys.
		System.setProperty("sysPropsPanelTest.key", "a=b");
		SystemPropertiesPanel page = (SystemPropertiesPanel) new SystemPropertyPageFactory()
			.createPropertyPage(CommandManager.getInstance());
		// The list is filled here, so the size check that follows counts every property, the one
		// just set included.
		page.fillPanel(null);
		ListModel<?> model = page._propertiesList.getModel();
		assertEquals(System.getProperties().size(), model.getSize());

		((RmaJTextField) page.getComponent(0)).setText("SYSPROPSPANELTEST");
		// Setting the field's text changes the same model object at once; no other call is needed
		// before reading it again.
		assertEquals(1, model.getSize());
		assertEquals("sysPropsPanelTest.key=a=b", model.getElementAt(0));
		// a value holding the text is not a match: the filter looks at keys
		((RmaJTextField) page.getComponent(0)).setText("a=b");
		assertEquals(0, model.getSize());

		// the info panel (CPU count) has a row of its own below the New, Edit and Delete buttons
		GridBagLayout layout = (GridBagLayout) page.getLayout();
		assertTrue(layout.getConstraints(page.getComponent(3)).gridy > layout.getConstraints(page.getComponent(2)).gridy);

		assertTrue(page.isProtectedProperty("java.home"));
		assertFalse(page.isProtectedProperty("sysPropsPanelTest.key"));
		// Cleared so that later tests counting system properties do not see it.
		System.clearProperty("sysPropsPanelTest.key");
	}
}
