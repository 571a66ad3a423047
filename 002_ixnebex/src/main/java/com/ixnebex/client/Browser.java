/*
 * Holds the running application and its frame as statics, and runs start-up. The constructor
 * registers itself, routes AppDaddy errors to postError and may switch on file locking. Then, on
 * the event thread, it shows the splash, asks for the terms of use, and makes and shows the frame
 * with its option pages. A helper thread waits for the constructing thread to end before the
 * project is opened on the event thread. The remaining methods give subclasses application-wide
 * texts, project file settings and error reporting that they can override.
 */
package com.ixnebex.client;

import com.ixnebex.factory.FileLockingProjectLockerFactory;
import com.ixnebex.factory.ProjectLockerRegistry;
import com.ixnebex.factory.PropertyPageFactory;
import com.ixnebex.factory.PropertyPageRegistry;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GeneralOptionsPanel;
import com.ixnebex.ui.StartupScreen;
import com.ixnebex.util.ActionInfo;
import com.ixnebex.util.DocumentContent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The application: an application subclasses it, gives its frame ({@link #createFrame()}) and
 * splash information, and starts it from its main. The constructor shows the splash and the terms
 * of use, which the user must accept before the frame opens; then, once the application's main is
 * done, it opens the project named on the command line, else the last project or the startup screen
 * when the user's options ask for it.
 */
public abstract class Browser
{
	private static final Logger LOGGER = Logger.getLogger(Browser.class.getName());
	/** the terms of use for the terms dialog (getTcuInfo) */
	public static final int TCU_DIALOG = 0;
	/** the terms of use the user accepts at start (getTcuInfo) */
	public static final int TCU_STARTUP = 1;

	/**
	 * Set first in the constructor, so getBrowser works for everything the constructor goes on to
	 * make.
	 */
	private static Browser _browser;
	private static BrowserFrame _browserFrame;

	/**
	 * Starts the application.
	 * @param args a project file to open, or nothing
	 */
	protected Browser(String[] args)
	{
		_browser = this;
		// Errors raised through AppDaddy reach postError and are shown with the browser's own
		// error title.
		hec.appInterface.AppDaddy.setApp((message, title) -> postError(message));
		if (ConfigurationManager.getBoolean("UseFileLocking"))
		{
			// This happens only when the configuration's UseFileLocking flag is true.
			ProjectLockerRegistry.setProjectLockerFactory(new FileLockingProjectLockerFactory());
		}
		SplashInformation si = getSplashInformation();
		runOnEventThread(() -> new SplashWindow(si, new SplashPanel(si)));
		if (getTcuInfo(TCU_STARTUP) != null)
		{
			// A one-element array is used because a lambda cannot assign a captured local. The
			// flag stays false if the wait is interrupted, and the program then exits.
			boolean[] accepted = new boolean[1];
			runOnEventThread(() -> accepted[0] = new TcuStartDialog(null, si.appName).hasAcceptedTcu());
			if (!accepted[0])
			{
				LOGGER.info("The terms of use were not accepted.");
				// The program ends here before any frame is made.
				System.exit(0);
			}
		}
		runOnEventThread(() -> {
			_browserFrame = createFrame();
			// after the frame: a page factory may read the frame's preferences
			addOptionsPages();
			_browserFrame.setVisible(true);
		});
		// The splash closes only after the frame is visible.
		SplashWindow.closeSplashWindow();
		// the project is opened once the thread that makes the application is done with it (its main), so that
		// what the application's constructor sets after super(args), its project factory and map panel, is in place
		Thread starter = Thread.currentThread();
		Runnable open = () -> {
			java.util.prefs.Preferences general = _browserFrame.getPreferences()
				.getNode(GeneralOptionsPanel.GENERAL_OPTIONS_NODE_NAME);
			// A project on the command line comes first. Otherwise the first reopen entry is
			// opened when that option is on and the menu isn't empty, and failing that the startup
			// screen is shown when asked for. Both options default to false.
			if (args != null && args.length > 0)
			{
				_browserFrame.projectOpen(args[0]);
			}
			else if (general.getBoolean(GeneralOptionsPanel.LOAD_LAST_PROJECT_PROP, false)
				&& _browserFrame.getReopenMenu().getItemCount() > 0)
			{
				// The newest reopen entry; the item's component name is passed to projectOpen as
				// the file path.
				_browserFrame.projectOpen(_browserFrame.getReopenMenu().getItem(0).getName());
			}
			else if (general.getBoolean(GeneralOptionsPanel.SHOW_STARTUP_SCREEN_PROP, false))
			{
				new StartupScreen(_browserFrame);
			}
		};
		new Thread(() -> {
			try
			{
				starter.join();
			}
			catch (InterruptedException e)
			{
				// After an interrupt the flag is restored and the project is opened at once,
				// without waiting.
				Thread.currentThread().interrupt();
			}
			SwingUtilities.invokeLater(open);
		}, "start project").start();
	}

	/** Registers the option pages named in the configuration's OptionsPageFactories. */
	private static void addOptionsPages()
	{
		// A comma-separated list of class names with blanks skipped, so "a.B, ,c.D" registers two
		// factories. Each class is made through its no-argument constructor, and a missing class
		// or constructor is logged and skipped.
		String names = ConfigurationManager.getString("OptionsPageFactories", "");
		for (String name : names.split(","))
		{
			if (name.trim().isEmpty())
			{
				continue;
			}
			try
			{
				PropertyPageRegistry.addPropertyPageFactory(
					(PropertyPageFactory) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
			}
			catch (ReflectiveOperationException | LinkageError e)
			{
				LOGGER.warning("no options page " + name + ": " + e);
			}
		}
	}

	private static void runOnEventThread(Runnable r)
	{
		// Runs at once on the event thread, since invokeAndWait would throw there. From any other
		// thread it waits for the event thread to finish r.
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch (InterruptedException e)
		{
			// An interrupted wait returns without knowing whether r has run.
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			// A failure inside r is rethrown unchecked with its original cause, which stops the
			// constructor.
			throw new IllegalStateException(e.getCause());
		}
	}

	/** @return the running application, or null before one started */
	public static Browser getBrowser()
	{
		return _browser;
	}

	/** @return the application's frame, or null before it is made */
	public static BrowserFrame getBrowserFrame()
	{
		return _browserFrame;
	}

	/** Known from the start of the frame's making, for the parts it makes. */
	static void setBrowserFrame(BrowserFrame frame)
	{
		// BrowserFrame's constructor calls this first, so the frame can be found before
		// createFrame returns.
		_browserFrame = frame;
	}

	/** @return the application's main frame, made once at start */
	protected abstract BrowserFrame createFrame();

	/** @return what the splash window and the About dialog show */
	public SplashInformation getSplashInformation()
	{
		return SplashWindow.createDefaultSplashInfo();
	}

	/**
	 * @param type TCU_DIALOG or TCU_STARTUP
	 * @return the terms of use: the resource tcu.html beside the application's class, else the
	 *         framework's; null when there are none
	 */
	public DocumentContent getTcuInfo(int type)
	{
		// Looked up relative to the subclass's package first, then Browser's. A null result means
		// no terms dialog appears at start.
		String text = readResource(getClass(), "tcu.html");
		if (text == null)
		{
			text = readResource(Browser.class, "tcu.html");
		}
		if (text == null)
		{
			return null;
		}
		return new DocumentContent(BrowserI18n.getI18n("TCU.Title").getText(), "text/html", text);
	}

	private static String readResource(Class<?> c, String name)
	{
		// A missing resource gives a null stream, which try-with-resources skips closing. The
		// bytes are read as UTF-8, and a read error counts as no resource.
		try (InputStream in = c.getResourceAsStream(name))
		{
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** @return the entry of the browser's bundle */
	public ActionInfo getI18n(String key)
	{
		return BrowserI18n.getI18n(key);
	}

	/** @return the word for a project in this application */
	public String getProjectLabel()
	{
		return BrowserI18n.getI18n("Browser.ProjectLabel").getText();
	}

	/** @return the word for projects in this application */
	public String getProjectsLabel()
	{
		return BrowserI18n.getI18n("Browser.ProjectsLabel").getText();
	}

	/** @return the extension of project files, without the dot */
	public String getProjectFileExtension()
	{
		return ConfigurationManager.getString("ProjectFileExtension", "prj");
	}

	public String getProjectFileExtensionDescription()
	{
		return BrowserI18n.getI18n("Browser.ProjectFileDescription").format(getProjectLabel());
	}

	/** @return the name new projects get (Project.setDefaultName) */
	public String getDefaultProjectName()
	{
		// A new Project is made only to read the name it starts with.
		return new Project().getName();
	}

	/** @return the name of the user */
	public String getUser()
	{
		return System.getProperty("user.name");
	}

	/** @return true if projects are locked with lock files */
	public boolean useFileLocking()
	{
		return ProjectLockerRegistry.useFileLocking();
	}

	/** @return true when started with -DSafeMode=true: plug-ins are not loaded */
	public boolean isSafeMode()
	{
		return Boolean.getBoolean("SafeMode");
	}

	/** Tells the user of an error, in the messages pane and a dialog when the frame is up. */
	public void postError(String message)
	{
		postError(message, BrowserI18n.getI18n("Browser.ErrorTitle").getText());
	}

	/** Tells the user of an error, in the messages pane and a dialog of the title when the frame is up. */
	public void postError(String message, String title)
	{
		// Always logged. Before the frame exists nothing is shown to the user; after that the
		// modal dialog blocks until dismissed.
		LOGGER.log(Level.WARNING, message);
		if (_browserFrame != null)
		{
			_browserFrame.addMessage(message);
			JOptionPane.showMessageDialog(_browserFrame, message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
}
