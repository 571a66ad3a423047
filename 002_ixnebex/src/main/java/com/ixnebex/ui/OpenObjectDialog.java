package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.factory.NewObjectFactory;
import com.ixnebex.factory.NewObjectFactoryRegistry;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * 
 * A dialog that lists the available object factories and shows the panel a factory uses to open objects
 * 
 */
public class OpenObjectDialog extends RmaJDialog
{
	JPanel 		_cardPanel;
	PickObjectPanel	_pickObjectPanel;
	private JPanel 		_buttonPanel;
	JButton 	_backButton;
	JButton 	_nextButton;
	JButton 	_finishButton;
	private JButton 	_cancelButton;
	protected boolean _canceled;

	/**
	 * Constructor
	 */
	public OpenObjectDialog(Frame frame)
	{
		super(frame, true);
		buildControls();
		// The dialog is modal, so this call blocks until the dialog is closed. The two-argument
		// constructor does not call it, so its callers must show the dialog themselves.
		this.setVisible(true);
	}

	/**
	 * Constructor with option to set factory selector page
	 * 
	 * @param factory
	 *            The factory that will be displayed.
	 */
	public OpenObjectDialog(Frame frame, NewObjectFactory factory)
	{
		super(frame, true);
		buildControls();

		// If the factory is in the list, clicking Next opens straight onto that factory's page.
		// Back is hidden so the picker cannot be reached, and Finish is relabelled OK. If the
		// factory is not found, the dialog stays on the pick page.
		if (_pickObjectPanel.setSelectedFactory(factory))
		{
			_nextButton.doClick();
			_backButton.setVisible(false);

			_finishButton.setText(BrowserI18n.getI18n("Button.OK").getText());
		}
	}

	/**
	 * Called by the constructor. Makes the controls and arranges them on the panel.
	 */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		setTitle(BrowserI18n.getI18n("OpenObjectDialog.Title").getText());
		_cardPanel = new JPanel(new CardLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cardPanel, c);

		_buttonPanel = new JPanel(new java.awt.GridBagLayout());
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.SOUTHEAST;
		getContentPane().add(_buttonPanel, c);
		_backButton = BrowserI18n.getI18n("NewObjectDialog.BackButton").createJButton();
		// The same constraints object is reused for the button panel, so gridy goes back to 0 and
		// the insets carry over.
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		_buttonPanel.add(_backButton, c);
		_backButton.setVisible(false);
		_nextButton = BrowserI18n.getI18n("NewObjectDialog.NextButton").createJButton();
		// Next and Finish share the cell at gridx 1; Finish starts hidden.
		c.gridx = 1;
		_buttonPanel.add(_nextButton, c);
		_nextButton.setEnabled(false);
		_finishButton = BrowserI18n.getI18n("NewObjectDialog.FinishButton").createJButton();
		_buttonPanel.add(_finishButton, c);
		_finishButton.setVisible(false);
		_cancelButton = BrowserI18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		c.gridx = 2;
		_buttonPanel.add(_cancelButton, c);

		// This must come after setTitle, since the panel copies getTitle() when it is created.
		_pickObjectPanel = new PickObjectPanel(this, getTitle());
		_cardPanel.add("PickObject", _pickObjectPanel);

		_nextButton.addActionListener(new PickObjectNextListener(this));

		_backButton.addActionListener(new PickObjectBackListener(this));

		_cancelButton.addActionListener(new CancelButtonListener(this));

		_finishButton.addActionListener(new OpenObjectFinishListener(this));

		// This needs _pickObjectPanel to exist and must come before pack(), so the size takes
		// every factory card into account.
		fillForm();

		pack();
		setLocationRelativeTo(getParent());

		registerEscapeKey(true);

		// Enter presses Next.
		getRootPane().setDefaultButton(_nextButton);
	}

	/**
	 * Adds the open panel of each factory to the card panel and fills the pick list with the factories.
	 */
	protected void fillForm()
	{
		// Open Object Panels
		List factories = NewObjectFactoryRegistry.getNewObjectFactoryList();
		for (int i = 0; i < factories.size(); i++)
		{
			NewObjectFactory factory = (NewObjectFactory) factories.get(i);
			JComponent ucp = factory.createOpenObjectPanel();
			// A factory with no open panel gets no card but still appears in the pick list.
			if (ucp != null)
			{
				// Cards are keyed by factory.toString(). With CardLayout, two factories with the
				// same string share a name, and the one added later is the one shown.
				_cardPanel.add(factory.toString(), ucp);
			}
		}

		_pickObjectPanel.populateFactories(factories);

	}

	public boolean isCanceled()
	{
		return _canceled;
	}
	
	/**
	 * Entry point to use the OpenObjectDialog for debugging
	 */
	public static void main(String args[])
	{
		// The dialog is modal, so this returns only after it closes.
		new OpenObjectDialog(new Frame());
	}
}
