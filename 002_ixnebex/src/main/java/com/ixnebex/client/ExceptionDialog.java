/*
 * Shows a modal dialog that reports a throwable and the thread it came from. Each constructor
 * stores the thread and throwable, then calls buildControls to create the components, addListeners
 * to wire them, and fillForm to fill the message label and the stack-trace text, then packs the
 * dialog and centers it on the parent. The details text and the copy button start hidden, and the
 * Details button shows or hides them, resizing the dialog each time. Holding Ctrl while turning
 * the mouse wheel over the details text changes its font size. main is a manual test that opens
 * the dialog over an active modal dialog.
 */
package com.ixnebex.client;

import hec.client.LookAndFeelUtil;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextArea;
import rma.util.RMAIO;

/**
 * This class displays an error message indicating a uncaught exception
 * occurred in the passed Thread parameter. An optional textual representation
 * of the Throwable that was thrown is also available.
 */
public class ExceptionDialog extends RmaJDialog {
	/**
	 * Set only by the constructors and read by fillForm to build the message label and the details
	 * text.
	 */
	private Thread			_thread;
	private Throwable		_throwable;
		
	private JLabel				_msgLabel;
	private JButton				_okButton;
	private JButton				_detailsButton;
	private JButton				_copyToClipBoardButton;
	private RmaJTextArea		_detailsTxt;	
	private JScrollPane			_detailsScrollPane;
		
	/**
	 * Create a new dialog. The Thread and Throwable parameters must not be null.
	 */
	public ExceptionDialog(Frame parent, Thread t, Throwable th) {
		// The order matters: addListeners attaches to buttons that buildControls creates, and
		// fillForm runs before pack so the message text is part of the packed size.
		super(parent, true);
		
		_thread = t;
		_throwable = th;
		
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Create a new dialog. The Thread and Throwable parameters must not be null.
	 */
	public ExceptionDialog(Dialog parent, Thread t, Throwable th) {
		super(parent, true);
		
		_thread = t;
		_throwable = th;
		
		buildControls();
		addListeners();
		fillForm();
		pack();
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Build the interface components.
	 */
	protected void buildControls() {
		setTitle("Uncaught Exception Occurred");
		
		getContentPane().setLayout(new GridBagLayout());
		
		_msgLabel = new JLabel();		
		// One constraints object is reused for every component, so each block resets every field
		// it depends on before adding. A gridwidth of REMAINDER ends the row, which puts the
		// label, the button panel, the scroll pane and the copy button on separate rows.
		GridBagConstraints	gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;		
		getContentPane().add(_msgLabel, gbc);
		
		JPanel		buttonPanel = new JPanel(new GridBagLayout());
		
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;		
		getContentPane().add(buttonPanel, gbc);
		
		_okButton = new JButton("OK");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// A gridwidth of 1 keeps OK on the same row as the Details button, whose REMAINDER width
		// then closes that row.
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;		
		buttonPanel.add(_okButton, gbc);
		
		_detailsButton = new JButton("Details >>");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;		
		buttonPanel.add(_detailsButton, gbc);
		
		_detailsTxt = new RmaJTextArea();
		_detailsTxt.setEditable(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		// The scroll pane is the only component given vertical weight, so it takes any extra
		// height once it is shown.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		_detailsScrollPane = new JScrollPane(_detailsTxt);
		getContentPane().add(_detailsScrollPane, gbc);	
		// Hidden at first so the initial pack sizes the dialog for the message and buttons only.
		_detailsScrollPane.setVisible(false);

		ImageIcon ii = RmaImage.getImageIcon("Images/Copy.gif");
		_copyToClipBoardButton = new JButton(ii);
		_copyToClipBoardButton.setToolTipText("Copy to Clipboard");
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;		
		getContentPane().add(_copyToClipBoardButton, gbc);
		_copyToClipBoardButton.setVisible(false);

	}
	
	/**
	 * Listen for button actions and update the interface.
	 */
	private void addListeners() {
		_okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				closeDialogAction();				
			}
		});
		
		_detailsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				showDetailsAction();
			}
		});
		
		_copyToClipBoardButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				copyToClipboardAction();
			}			
		});
		
		_detailsTxt.addMouseWheelListener((MouseWheelEvent mwe) -> {
		     mouseWheelAction(mwe);
		 });
	}

	protected void mouseWheelAction(MouseWheelEvent mwe) {
		int mask = InputEvent.CTRL_MASK;
		
		// The bitwise test passes whenever Ctrl is among the held modifiers, even if other keys
		// are also held.
		if ((mwe.getModifiers() & mask) == mask) {
			changeFontSize(mwe.getWheelRotation());
		}
	}

	protected void changeFontSize(int wheelRotation) {
		Font		f = _detailsTxt.getFont();
		// The wheel rotation is added to the point size and the name and style are kept. A
		// 12-point font turned two notches gives 14 points, and turned one notch the other way
		// (rotation -1) gives 11 points.
		Font		f2 = new Font(f.getName(), f.getStyle(), f.getSize() + wheelRotation);
		
		_detailsTxt.setFont(f2);
		revalidate();
	}
	
	protected void copyToClipboardAction() {
		String text = _detailsTxt.getText();
		StringSelection strSel = new StringSelection(text);
		Clipboard sysClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		
		// Copy text to system clipboard
		
		try {
			// A null owner means no lost-ownership notice is sent. Any exception from the
			// clipboard is swallowed, so a failed copy leaves the dialog unchanged.
			sysClipboard.setContents(strSel, null);
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	protected void showDetailsAction() {
		// The scroll pane's current visibility decides which way to toggle. The copy button and
		// the button text follow it, and pack then grows or shrinks the window to fit.
		if (_detailsScrollPane.isVisible()) {
			_detailsScrollPane.setVisible(false);
			_detailsButton.setText("Details >>");
			_copyToClipBoardButton.setVisible(false);
			pack();
		} else {
			_detailsScrollPane.setVisible(true);
			_detailsButton.setText("<< Details");
			_copyToClipBoardButton.setVisible(true);
			pack();
		}
		
	}

	/**
	 * Close the dialog.
	 */
	protected void closeDialogAction() {
		setVisible(true);
		dispose();
	}
	
	/**
	 * Fill the form controls with the appropriate values based on the parameters passed into the constructor.
	 */
	protected void fillForm() {
		// grab from standard swing icons
		Icon			icon = UIManager.getIcon("OptionPane.errorIcon");

		// The error icon is taken from the current look and feel's option-pane icons.
		_msgLabel.setIcon(icon);
		String msg = "<html>Uncaught Exception in Thread " + _thread + "<br>Error:";
		// The throwable text passes through RMAIO.toHtmlString before being placed inside the html
		// label markup.
		String emsg = RMAIO.toHtmlString(_throwable.toString());
		msg = msg.concat(emsg).concat("</html>");
		try {
			_msgLabel.setText(msg);
		} catch (Exception ex) {
			// A failure here is only printed, and the details text is still filled below.
			System.out.println("fillForm:exception setting text with exception info " + ex);
		}
		if (_throwable != null) {
			StringWriter		sw = new StringWriter();
			// The PrintWriter writes into the StringWriter, so printStackTrace produces the full
			// trace as one string for the text area.
			PrintWriter			pw = new PrintWriter(sw, true);
			_throwable.printStackTrace(pw);
			_detailsTxt.setText(sw.toString());
		} else {
			_detailsTxt.setText("No Exception Provided");
		}		
	}
	
	public static void main(String args[]) {
		LookAndFeelUtil.setLookAndFeel();
		final Throwable		th = new Throwable("Error here");
		
		// Frame test
		
		JFrame			frame = new JFrame();
		frame.setTitle("parent frame");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(100, 100);
		frame.setVisible(true);
		
		JDialog			dlg = new JDialog(frame, true);
		dlg.setTitle("modal dialog");
		dlg.setSize(100, 100);
		dlg.addWindowListener(new WindowAdapter() {
			 @Override
			 public void windowOpened(WindowEvent ev) {
				 // find the parent modal form.
				 
				 Window []			windows = Window.getWindows();
				 // Takes the first window that is an active modal Dialog as the parent, so the
				 // exception dialog opens over the modal test dialog. If none matches, the parent
				 // stays null.
				 Dialog				parent = null;
				 
				 if (windows != null) {
					 for (int i = 0; i < windows.length; i++) {
						 if (windows[i] instanceof Dialog) {
							 Dialog		crntDlg = (Dialog) windows[i];
							 if (crntDlg.isActive()) {
								 if (crntDlg.isModal()) {
									parent = crntDlg;
									break;
								 }
							 }
						 }
					 }
				 }
				 
				 ExceptionDialog	edlg = new ExceptionDialog(parent, Thread.currentThread(), th);
				 edlg.setVisible(true);
			 }
		});
		
		// The test dialog is modal, so this call blocks. The exception dialog is created from
		// windowOpened once the test dialog is on screen.
		dlg.setVisible(true);
	}
	
}
