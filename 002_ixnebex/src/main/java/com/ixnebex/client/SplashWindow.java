/*
 * Shows an undecorated window, centred on the screen and filled by a SplashPanel, and closes it
 * either on a timer, on a mouse press or on request. The constructor builds and shows the window
 * and records the earliest time it may be closed. It then starts a daemon WaitRunner thread that
 * closes the window on the event thread after closeDelay. The static _splashWindow field holds the
 * current window and is shared by the static methods and WaitRunner; the close paths set it back
 * to null, and the static methods do nothing while it is null. closeSplashWindow respects the
 * minimum display time by starting another WaitRunner for the remaining milliseconds.
 */
package com.ixnebex.client;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public class SplashWindow extends JWindow {

	/**
	 * Current splash window, set by the constructor and read by splashWindowToFront,
	 * closeSplashWindow and WaitRunner; a second construction replaces it.
	 */
	static SplashWindow _splashWindow;

	SplashPanel _panel;

	/**
	 * Epoch milliseconds; closeSplashWindow hides the window at once only when the current time is
	 * at or past this value.
	 */
	private long _minTimeToClose;

	public SplashWindow(SplashInformation si, SplashPanel panel) {
		super(si.parentFrame);

		// closeSplashWindow() keeps the window open until this time is reached
		_minTimeToClose = System.currentTimeMillis() + si.minDisplayTime;

		this.getContentPane().setLayout(new GridBagLayout());

		_panel = panel;

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = RmaInsets.insets(0, 0, 0, 0);

		this.getContentPane().add(_panel, constraints);

		_splashWindow = this;

		Toolkit toolkit = Toolkit.getDefaultToolkit();

		Dimension scrSize = toolkit.getScreenSize();

		this.setSize(si.width, si.height);
		Dimension size = this.getSize();
		// Centres the window, for example a 1920x1080 screen and a 400x300 window give (960 - 200,
		// 540 - 150) = (760, 390).
		this.setLocation((scrSize.width / 2) - (size.width / 2),
				(scrSize.height / 2) - (size.height / 2));

		setFocusable(true);
		setFocusableWindowState(true);

		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent event) {
				// The focus request is queued on the event thread so that it runs after the open
				// event has been fully handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_panel.requestDefaultFocus();
					}
				});
			}

			public void windowLostFocus(WindowEvent event) {
				bringToFrontAndRepaint();
			}

		});

		_panel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				// A click on the panel closes the window at once, without waiting for the minimum
				// display time.
				setVisible(false);
				dispose();
				_splashWindow = null;
			}
		});

		getContentPane().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				bringToFrontAndRepaint();
			}
		});

		_panel.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				bringToFrontAndRepaint();
			}
		});

		// The window is shown before the timer starts, because WaitRunner's close action acts only
		// on a visible window.
		this.setVisible(true);

		long delay = si.closeDelay;

		// The auto-close thread sleeps si.closeDelay ms and then closes the window if it is still open. It
		// is a daemon thread, so it never keeps the JVM alive.
		final Thread splashThread = new Thread(new WaitRunner(this, delay),
				"SplashThread");
		splashThread.setDaemon(true);
		splashThread.start();
	}

	/**
	 * makes sure we are at front and then repaints
	 */
	final void bringToFrontAndRepaint() {
		System.out.println("focusLost:");
		toFront();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				toFront();
				repaint();
			}
		});
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Runs on the event thread and does nothing when no window exists or it is hidden.
	 */
	public static void splashWindowToFront() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (_splashWindow != null) {
					if (_splashWindow.isVisible()) {
						_splashWindow.toFront();
					}
				}
			}
		});

	}

	/**
	 * Example: with minDisplayTime 15000 and a call 4000 ms after construction, delay = 11000, so
	 * a WaitRunner hides the window 11 s later; at or past the minimum it is hidden immediately.
	 */
	public static void closeSplashWindow() {

		long now = System.currentTimeMillis();
		if (_splashWindow == null) {
			return;
		}
		if (now >= _splashWindow._minTimeToClose) {
			if (_splashWindow != null) {
				_splashWindow.setVisible(false);
				_splashWindow = null;
			}
		}

		else
		{
			long delay = _splashWindow._minTimeToClose - now;
			final Thread splashThread = new Thread(new WaitRunner(
					_splashWindow, delay), "SplashThreadCloser");
			splashThread.setDaemon(true);
			splashThread.start();
		}

	}

	/**
	 * Builds the settings used by main; a new Frame serves as the owner of the window.
	 */
	public static SplashInformation createDefaultSplashInfo() {
		SplashInformation si1 = new SplashInformation();
		si1.appName = "RmaDev";
		si1.minDisplayTime = 1000 * 15;
		si1.closeDelay = 1000 * 10;
		si1.url = "Images/fda/fdaLarge.gif";
		si1.resourceClass = com.ixnebex.client.Browser.class;
		si1.title = "Example Associates, Inc.";
		si1.subTitle = "Water Resource Management";
		si1.address1 = "100 Example Road";
		si1.address2 = "Suite 1";
		si1.address3 = "Exampletown, CA 00000";
		si1.url = "www.associates.example";
		si1.parentFrame = new Frame();
		return si1;
	}

	/**
	 * The constructor itself shows the window and starts the timer, so nothing more is needed
	 * here.
	 */
	public static void main(String args[]) {
		SplashInformation si1 = createDefaultSplashInfo();
		SplashWindow window = new SplashWindow(si1, new SplashPanel(si1));
	}

	/**
	 * Sleeps for the given delay, then runs closeAction on the event thread and waits for it to
	 * finish; closeAction works on the static _splashWindow rather than on owner.
	 */
	static class WaitRunner implements Runnable {
		private long delay;

		private Runnable closeAction;

		final SplashWindow owner;

		WaitRunner(SplashWindow owner, long delay) {
			this.owner = owner;
			this.delay = delay;

			closeAction = new Runnable() {
				public void run() {
					if (_splashWindow != null) {
						if (_splashWindow.isVisible()) {
							_splashWindow.setVisible(false);
							_splashWindow.dispose();
							_splashWindow = null;
						}
					}
				}
			};

		}

		public void run() {

			// An interrupt or a negative delay lands in the catch, which prints the trace and
			// leaves the window open.
			try {
				Thread.sleep(delay);
				SwingUtilities.invokeAndWait(closeAction);
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		}
	}

}
