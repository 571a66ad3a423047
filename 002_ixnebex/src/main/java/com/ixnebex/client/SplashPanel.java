/*
 * Lays the splash content out in one GridBagLayout column with one row per item. A single
 * constraints object is reused and moved down a row before each add. GridBagLayout keeps its own
 * copy of the constraints, so later changes affect only later rows.
 */
package com.ixnebex.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;

/**
 * The content of the splash window: the splash image, the application's name and the company's
 * title, address and web site.
 */
public class SplashPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public SplashPanel(SplashInformation si)
	{
		super(new GridBagLayout());
		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.darkGray));
		GridBagConstraints g = new GridBagConstraints();
		g.gridx = 0;
		g.gridy = 0;
		g.weightx = 1.0;
		g.anchor = GridBagConstraints.CENTER;
		g.insets = RmaInsets.INSETS5555;
		// The image path is resolved by the resource class's class loader, so it is read from the
		// class-path root. A null path or a missing resource leaves the image row out.
		URL url = si.splashImage == null ? null : si.resourceClass.getClassLoader().getResource(si.splashImage);
		if (url != null)
		{
			add(new JLabel(new ImageIcon(url)), g);
			g.gridy++;
		}
		JLabel name = new JLabel(si.appName);
		name.setFont(name.getFont().deriveFont(Font.BOLD, 20f));
		add(name, g);
		g.weighty = 1.0;
		g.anchor = GridBagConstraints.SOUTHWEST;
		// Null and empty lines are skipped. The first line shown gets all the extra height and a
		// south-west anchor, so the text block sits at the bottom; later lines get no extra height
		// and smaller insets. With only title and url set, title takes the stretched row and url
		// the row below it.
		for (String line : new String[] {si.title, si.subTitle, si.address1, si.address2, si.address3, si.url})
		{
			if (line != null && !line.isEmpty())
			{
				g.gridy++;
				add(new JLabel(line), g);
				g.weighty = 0.0;
				g.insets = RmaInsets.INSETS0505;
			}
		}
	}
}
