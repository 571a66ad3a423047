/*
 * Swing actions that call a public no-argument method by reflection. The method runs on a fixed
 * target, or on whatever browser frame exists when the action fires if the target is null. Frame
 * actions are kept in a static map by method name, and findAction returns the one there or makes
 * and registers it. The overridden setEnabled masks every request with the enableable flag, the
 * open-project state and the map-window state. The static update methods ask for enabling again as
 * projects and map windows change.
 */
package com.ixnebex.client;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.model.Project;
import com.ixnebex.util.ActionInfo;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action of the application that calls a method, with no arguments, of its target (of the
 * browser frame when the target is null). Actions on the frame are registered by method name,
 * so the menu configuration finds them ({@link #findAction}). An action that needs a project
 * is enabled only while one is open.
 */
public class BrowserAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(BrowserAction.class.getName());
	/**
	 * Only actions with a null target and a method name are put here, and a later action for the
	 * same method replaces the earlier one.
	 */
	private static final Map<String, BrowserAction> ACTIONS = new HashMap<String, BrowserAction>();
	/**
	 * Held weakly, so an action dropped by all its users can be collected; setNeedsProject(true)
	 * adds to it.
	 */
	private static final Set<BrowserAction> PROJECT_ACTIONS = Collections.newSetFromMap(new WeakHashMap<BrowserAction, Boolean>());

	static
	{
		// Registered when the class is first used, so later project changes reach the actions.
		Project.addStaticProjectListener(new ProjectActionUpdater());
	}

	/** Enables the actions that need a project as projects open and close. */
	private static final class ProjectActionUpdater implements ProjectListener
	{
		@Override
		public void projectOpened(ProjectEvent e)
		{
			updateProjectActions();
		}

		@Override
		public void projectClosed(ProjectEvent e)
		{
			updateProjectActions();
		}

		@Override
		public void projectLoaded(ProjectEvent e)
		{
		}

		@Override
		public void projectSaved(ProjectEvent e)
		{
		}

		@Override
		public void childProjectOpened(ProjectEvent e)
		{
		}

		@Override
		public void childProjectClosed(ProjectEvent e)
		{
		}
	}

	private final transient Object _target;
	private final String _methodName;
	private boolean _needsProject;
	private boolean _needsMapWindow;
	private boolean _enableable = true;

	/**
	 * @param name       the text of menus and buttons
	 * @param target     the object whose method is called, or null for the browser frame
	 * @param methodName the method called
	 */
	public BrowserAction(String name, Object target, String methodName)
	{
		super(name);
		_target = target;
		_methodName = methodName;
		if (target == null && methodName != null)
		{
			ACTIONS.put(methodName, this);
		}
	}

	/** An action with the text, icon, tool tip and accelerator of the I18n entry. */
	public BrowserAction(ActionInfo info, Object target, String methodName)
	{
		this(info.getText(), target, methodName);
		info.configureAction(this);
	}

	/**
	 * The constructor BrowserActionFactory calls.
	 * @param cmd      the browser frame's method name, or the target object
	 * @param accelKey the accelerator as KeyStroke.getKeyStroke reads it, or null
	 */
	public BrowserAction(String name, Icon icon, Object cmd, String accelKey)
	{
		this(name, cmd instanceof String ? null : cmd, cmd instanceof String ? (String) cmd : null);
		putValue(SMALL_ICON, icon);
		if (accelKey != null)
		{
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelKey));
		}
	}

	/**
	 * @return the action for the I18n key calling the method of the target
	 */
	public static BrowserAction getAction(String i18nKey, Object target, String methodName)
	{
		return new BrowserAction(BrowserI18n.getI18n(i18nKey), target, methodName);
	}

	/**
	 * @param text       the text for an action made new; an empty or null text takes the
	 *                   BrowserFrame.&lt;method&gt; entry of the browser's bundle
	 * @param methodName the method of the browser frame
	 * @return the action registered for the method, made on first call
	 */
	public static BrowserAction findAction(String text, String methodName)
	{
		BrowserAction a = ACTIONS.get(methodName);
		// A null method name returns null, since no action is ever registered under null.
		if (a == null && methodName != null)
		{
			if (text == null || text.isEmpty())
			{
				// With no text, the texts, icon, tool tip and accelerator come from the entry
				// named BrowserFrame. followed by the method name.
				a = new BrowserAction(BrowserI18n.getI18n("BrowserFrame." + methodName), null, methodName);
			}
			else
			{
				a = new BrowserAction(text, null, methodName);
			}
		}
		return a;
	}

	/** Enables or disables the actions that need a project, as one is open or not. */
	static void updateProjectActions()
	{
		for (BrowserAction a : PROJECT_ACTIONS)
		{
			if (a._needsProject)
			{
				// Asking for true lets setEnabled decide, so the action ends up on only while a
				// project is open. An action switched off with setEnabled(false) is switched on
				// again here as well.
				a.setEnabled(true);
			}
		}
	}

	/** Enables or disables the actions that need a map window, as one is open or not. */
	static void updateMapWindowActions()
	{
		// Only actions registered by method name are visited; actions with their own target are
		// not updated here.
		for (BrowserAction a : ACTIONS.values())
		{
			if (a._needsMapWindow)
			{
				a.setEnabled(true);
			}
		}
	}

	/** An action that needs a map window is enabled only while one is open. */
	public void setNeedsMapWindow(boolean needsMapWindow)
	{
		_needsMapWindow = needsMapWindow;
		// Applies the mask again to the current state, which can only switch the action off. For
		// example, an enabled action with no map window open calls setEnabled(true), which passes
		// false on.
		setEnabled(isEnabled());
	}

	public void setNeedsProject(boolean needsProject)
	{
		_needsProject = needsProject;
		if (needsProject)
		{
			PROJECT_ACTIONS.add(this);
		}
		setEnabled(isEnabled());
	}

	public boolean needsProject()
	{
		return _needsProject;
	}

	/** An action that isn't enableable stays disabled; made enableable again, it is enabled again. */
	public void setEnableable(boolean enableable)
	{
		boolean wasEnableable = _enableable;
		_enableable = enableable;
		// Going from not enableable to enableable asks for true. Going from enableable to not, the
		// mask turns the action off. An unchanged flag keeps the current state.
		setEnabled(isEnabled() || enableable && !wasEnableable);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Enabled only when asked for and enableable, with a project open if one is needed, and
		// with a frame showing a map window if one is needed.
		super.setEnabled(enabled && _enableable && (!_needsProject || Project.hasOpenProject())
			&& (!_needsMapWindow || Browser.getBrowserFrame() != null && Browser.getBrowserFrame().getActiveMapWindow() != null));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The frame is looked up on every call, so frame actions made before the frame existed
		// still reach it.
		Object target = _target == null ? Browser.getBrowserFrame() : _target;
		if (target == null || _methodName == null)
		{
			return;
		}
		try
		{
			// getMethod finds only public methods, inherited ones included, and here only those
			// taking no arguments.
			Method m = target.getClass().getMethod(_methodName);
			m.invoke(target);
		}
		catch (InvocationTargetException ex)
		{
			// The method's own exception is logged and shown to the user as a string.
			LOGGER.log(Level.WARNING, _methodName + " failed", ex.getCause());
			Browser.getBrowser().postError(String.valueOf(ex.getCause()));
		}
		catch (ReflectiveOperationException ex)
		{
			LOGGER.log(Level.WARNING, "no method " + _methodName + " in " + target.getClass().getName(), ex);
		}
	}
}
