/*
 * Builds an About panel from a SplashInformation: an outer GridBag panel holds one inner panel,
 * where the icon sits in column 0 and the title, optional subtitle, version, date, build number
 * and build date stack down column 1. The version fields come from RMAIO.getAppVersionProperties
 * for the application name, with fixed text used when no properties are found. buildControls is
 * protected and runs from the constructor, so a subclass override executes before that subclass's
 * own field initializers.
 */
package com.ixnebex.client.about;

import com.ixnebex.client.SplashInformation;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Panel to display basic information about the Application
 */

public class AboutPanel extends JPanel {

	private SplashInformation _info;
	private JLabel _appIcon;
	/**
	 * Create AboutPanel
	 * @param info - basic application information
	 */

	public AboutPanel(SplashInformation info) {
		// The layout must be GridBagLayout because buildControls adds the outer pane with
		// GridBagConstraints.
		super(new GridBagLayout());
		buildControls(info);
	}
	/**
	 * Creates the actual GUI
	 * @param info
	 */

	protected void buildControls(SplashInformation info) {
		String imageName;

		_info = info;
		
		if( _info.splashImage == null ) {
			imageName = "Images/rma.gif";
		}
		
		// The outer pane gets weight 1 both ways and fill BOTH, so it takes all extra space when
		// the panel is resized.
		JPanel pane = new JPanel(new GridBagLayout());
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		add(pane,gbc);
		Font f = new Font("Arial",Font.PLAIN,12);
		
		JPanel pane2 = new JPanel(new GridBagLayout());
		GridBagConstraints gbcp2 = new GridBagConstraints();
		gbcp2.gridx = 1;
		gbcp2.gridy = 0;
		gbcp2.gridwidth = 1;
		gbcp2.gridheight = 3;
		gbcp2.weightx = 1;
		gbcp2.weighty = 1;
		gbcp2.anchor = GridBagConstraints.NORTHWEST;
		gbcp2.fill = GridBagConstraints.BOTH;
		gbcp2.insets = RmaInsets.insets(10,5,5,5);
		// pane2 is the only child of pane, so its column and row span place it in an otherwise
		// empty grid.
		pane.add(pane2,gbcp2);
		
		/*
		 * Image
		 */
		
		ImageIcon icon = RmaImage.getImageIcon(_info.iconImage);  
		_appIcon = new JLabel(icon);
		
		// Reusing gbcp2 works because GridBagLayout copies constraints on add; gridheight is still
		// 3, so the icon spans rows 0 to 2 beside the title, subtitle and version at its natural
		// size.
		gbcp2.gridx = 0;
		gbcp2.gridy = 0;
		gbcp2.weightx = 0.0;
		gbcp2.weighty = 0.0;
		gbcp2.anchor = GridBagConstraints.NORTHWEST;
		gbcp2.fill = GridBagConstraints.NONE;
		gbcp2.insets = RmaInsets.insets(5,5,0,10);
		pane2.add(_appIcon,gbcp2);
		
		/*
		 * Title
		 */
		JLabel hLabel = new JLabel(_info.title);
		Font f2 = new Font("Arial",Font.BOLD,40);
		hLabel.setFont(f2);
		hLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// A fresh constraints object is used so none of the icon's settings, such as gridheight 3,
		// carry over to the text rows.
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.gridwidth = 1;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.insets = RmaInsets.insets(0,0,0,0);
		pane2.add(hLabel,gbc1);
		
		/*
		 * sub title
		 */
		if( _info.subTitle != null ) {
			JLabel title1 = new JLabel(_info.subTitle);
			Font f1 = new Font("Arial",Font.BOLD,24);
			title1.setFont(f1);
			title1.setHorizontalAlignment(SwingConstants.LEFT);
			gbc1 = new GridBagConstraints();
			gbc1.gridx = 1;
			gbc1.gridy = 1;
			gbc1.anchor = GridBagConstraints.NORTHWEST;
			gbc1.fill = GridBagConstraints.HORIZONTAL;
			gbc1.insets = RmaInsets.insets(5,0,45,0);
			pane2.add(title1,gbc1);
		}
		
		
		// This returns null when no version properties exist for the application name, which
		// selects the fixed text below.
		Properties version_info = RMAIO.getAppVersionProperties(_info.appName);

		String versionNumber;
		String versionDate;
		String buildNumber;
		
		if( version_info == null ) {
			versionNumber = "Test 1";
			versionDate   = "March 1 2004";
			buildNumber   = "Testing...";
		} else {
			// Each key defaults to an empty string, so a missing shortVersion still shows the
			// label as "Version: " with nothing after it.
			versionNumber = version_info.getProperty("shortVersion","");
			versionDate = version_info.getProperty("versionDate","");
			buildNumber = version_info.getProperty("fullVersion","");
		}
		
		/*
		 *  Version
		 */
		JLabel version = new JLabel("Version: ".concat(versionNumber));
		Font f3 = new Font("Arial",Font.BOLD,20);
		version.setFont(f3);
		version.setHorizontalAlignment(SwingConstants.LEFT);
		gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 2;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.insets = RmaInsets.insets(0,0,0,0);
		pane2.add(version,gbc1);
		
		/*
		 * Date
		 */
		
		JLabel date = new JLabel("Date: ".concat(versionDate));
		date.setFont(f3);
		date.setHorizontalAlignment(SwingConstants.LEFT);
		gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 3;
		if( versionDate == null )
			gbc1.weighty = 0.01;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		// The 45-pixel bottom inset leaves a gap between the date row and the build lines in rows
		// 4 and 5.
		gbc1.insets = RmaInsets.insets(3,0,45,0);
		pane2.add(date,gbc1);
		
		/*
		 * Build Number
		 */
		
		if( versionDate != null ) {
			JLabel buildNo = new JLabel("Build No: ".concat(buildNumber));
			buildNo.setFont(f3);
			buildNo.setHorizontalAlignment(SwingConstants.LEFT);
			gbc1 = new GridBagConstraints();
			gbc1.gridx = 1;
			gbc1.gridy = 4;
			gbc1.anchor = GridBagConstraints.NORTHWEST;
			gbc1.fill = GridBagConstraints.HORIZONTAL;
			gbc1.insets = RmaInsets.insets(0,0,0,0);
			pane2.add(buildNo,gbc1);
			
			/*
			 * Build Date
			 */
			JLabel buildDate = new JLabel("Build Date: ".concat(versionDate));
			buildDate.setFont(f3);
			buildDate.setHorizontalAlignment(SwingConstants.LEFT);
			gbc1 = new GridBagConstraints();
			gbc1.gridx = 1;
			gbc1.gridy = 5;
			
			gbc1.anchor = GridBagConstraints.NORTHWEST;
			gbc1.fill = GridBagConstraints.HORIZONTAL;
			// This is the only nonzero weighty among the rows, so all extra vertical space goes to
			// row 5 and the rows above stay packed at the top.
			gbc1.weighty = 0.01;
			gbc1.insets = RmaInsets.insets(0,0,0,0);
			pane2.add(buildDate,gbc1);
		}
		
		/*
		 * Copyright Text
		 */
		
		
		JTextField copyright = new JTextField();
		copyright.setBorder(null);
		copyright.setBackground(pane2.getBackground());
		gbc1.gridx = 0;
		gbc1.gridy = 10;
		gbc1.weightx = 0.0;
		gbc1.weighty = 0.0;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.insets = RmaInsets.INSETS0000;
		pane2.add(copyright, gbc1);
	}


	@Override
	public String getName() {
		return "About";
	}

}
