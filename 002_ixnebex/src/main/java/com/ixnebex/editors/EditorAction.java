package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.swing.event.ReflectMultiListener;

import com.ixnebex.util.ActionInfo;

/**
 * This class allows actions to be created similar to swing actions.
 * It is less strict in its creation and doesn't require inheriting from
 * a base class.  Basically it works with a method from any Object that 
 * is given to it through the constructor.
 *
 */
public class EditorAction
	extends AbstractAction
{
	private ReflectMultiListener _listener;
	/**
	 * Creates a new EditorAction
	 */
	public EditorAction(ActionInfo actionInfo, String methodName, Object objectInstance)
	{
		super();
		// A null actionInfo leaves the action with no properties and no listener.
		if (actionInfo == null)
			return;
		this.putValue(Action.NAME, actionInfo.getText());
		this.putValue(Action.SMALL_ICON, actionInfo.getIcon());
		this.putValue(Action.SHORT_DESCRIPTION, actionInfo.getToolTipText());
		this.putValue(Action.MNEMONIC_KEY, new Integer(actionInfo.getMnemonic()));
		this.putValue(Action.ACCELERATOR_KEY, actionInfo.getKeyStroke());
		// Without both a method name and an object, no listener is created.
		if (methodName == null || objectInstance == null)
			return;
		_listener = new ReflectMultiListener();
		// The method is registered with this action as its source.
		_listener.add(objectInstance, this, methodName);
	}
	/**
	 * Marks the ActionEvent as coming from this class and passes it on.
	 * @param evt ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The event is rebuilt with this action as its source, keeping the ID, command, time and
		// modifiers.
		ActionEvent newEvent = new ActionEvent(this, evt.getID(), evt.getActionCommand(), evt.getWhen(), evt.getModifiers());
		_listener.actionPerformed(newEvent);
	}
}
