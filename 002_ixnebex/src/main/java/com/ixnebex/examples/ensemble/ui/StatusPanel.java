/*
 * Shows one titled box per plugin in PluginRegistry, in registry order. Each box holds a label
 * that reads Idle in dark red or Computing with a number in dark green. The label is driven by
 * callbacks registered on the shared plugin objects. Since plugins execute on compute threads,
 * each callback posts its label change to the Swing event thread.
 */
package com.ixnebex.examples.ensemble.ui;

import com.ixnebex.examples.ensemble.PluginRegistry;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;

public class StatusPanel extends JPanel
{
	private static final long serialVersionUID = -5395084595850415464L;

	public StatusPanel()
	{
		super(new GridBagLayout());
		
		addPluginRows();
	}

	private void addPluginRows()
	{
		for (String pluginID : PluginRegistry.getAllPluginIDs())
		{
			//create subpanel
			JPanel subPanel = new JPanel(new GridBagLayout());
			subPanel.setBorder(BorderFactory.createTitledBorder(pluginID));
			
			//create label 
			JLabel idleLabel = new JLabel("Idle");
			idleLabel.setForeground(Color.RED.darker().darker());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = GridBagConstraints.RELATIVE;
			c.gridy = GridBagConstraints.RELATIVE;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 0;
			c.weighty = 0d;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			c.insets = RmaInsets.INSETS5505;
			subPanel.add(idleLabel, c);

			// The callback's integer is shown as given; these registrations are made again for
			// every panel constructed.
			PluginRegistry.getPlugin(pluginID).addPreExecute(i -> SwingUtilities.invokeLater(() -> 
			{
				idleLabel.setText("Computing " + i);
				idleLabel.setForeground(Color.GREEN.darker().darker());
			}));

			PluginRegistry.getPlugin(pluginID).addPostExecute(i -> SwingUtilities.invokeLater(() -> 
			{
				idleLabel.setText("Idle");
				idleLabel.setForeground(Color.RED.darker().darker());
			}));

			c = new GridBagConstraints();
			c.gridx = GridBagConstraints.RELATIVE;
			c.gridy = GridBagConstraints.RELATIVE;
			c.gridwidth = 1;
			// No row end is set, so all boxes share one row; the small equal weights split extra
			// width evenly among them.
			c.weightx = 0.001;
			c.weighty = 0d;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = RmaInsets.INSETS5505;
			this.add(subPanel, c);
		}
	}

}
