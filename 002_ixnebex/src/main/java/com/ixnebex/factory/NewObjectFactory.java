/*
 * A factory offers two panel-driven paths: a panel from createNewObjectPanel is checked by
 * validPanel and turned into an object by createObject, while a panel from createOpenObjectPanel
 * is read by openObject.
 */
package com.ixnebex.factory;

import javax.swing.JComponent;

/**
 * Makes new objects (projects, managers) and opens existing ones, through panels that ask the
 * user what is needed (see NewObjectFactoryRegistry).
 */
public interface NewObjectFactory
{
	/** @return a panel that asks for the new object's name, description, file... */
	JComponent createNewObjectPanel();

	/** @return a panel that picks an existing object, or null when there is none to open */
	JComponent createOpenObjectPanel();

	/** @throws IllegalStateException with the message for the user when the panel is not complete */
	void validPanel(JComponent panel) throws IllegalStateException;

	/** @return the object made from the new-object panel */
	Object createObject(JComponent panel);

	/** Opens the object picked in the open panel. */
	void openObject(JComponent panel);

	/** @return true if the factory can be used now */
	boolean isAvailable();

	/** @return true if the factory makes projects */
	boolean isProjectFactory();

	/** @return the tool tip of the factory in lists */
	default String getShortDescription()
	{
		// Without an override, the tool tip is simply the factory's toString text.
		return toString();
	}
}
