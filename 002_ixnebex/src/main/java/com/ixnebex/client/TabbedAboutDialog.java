/*
 * Builds and shows an about dialog from the Browser's SplashInformation. The left column holds a
 * company image, a bevelled block of version, build, contact and link lines, and optional extra
 * links. The right column holds a tab pane. The constructor calls buildControls, which adds each
 * column panel to the content pane and then fills it through buildLeftPanel and buildRightPanel.
 * buildRightPanel takes its tab pages from createPanels: the TCU page is always present and always
 * last, and the other pages depend on flags in the info. After pack the size is forced to the
 * info's about dimensions, and setVisible(true) is the final step, so every component exists
 * before display.
 */
package com.ixnebex.client;

import com.ixnebex.client.about.AboutPanel;
import com.ixnebex.client.about.AboutTcuPanel;
import com.ixnebex.client.about.AboutTextPanel;
import com.ixnebex.swing.UrlLabel;
import com.ixnebex.util.DocumentContent;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * A dialog which displays application version information and the
 * terms and conditions of use in tabs.
 */
public class TabbedAboutDialog extends RmaJDialog
{
    private JPanel _leftPanel;

    private JTabbedPane _tabbedPane;

    private JPanel _rightPanel;

    private JLabel _appIcon;

    private JLabel _companyImage;

    private UrlLabel _urlLabel;

    /**
     * @param frame the parent Frame
     */
    public TabbedAboutDialog(Frame frame)
    {
        super(frame, true);

        // One SplashInformation object is passed to every build method, so all texts, URLs and tab
        // flags come from the same source.
        SplashInformation info = Browser.getBrowser().getSplashInformation();

        buildControls(info);
        // pack lays everything out first, but setSize then replaces the packed size with
        // info.aboutWidth by info.aboutHeight. Content larger than that is squeezed by the layouts
        // instead of enlarging the dialog.
        pack();

        setSize(info.aboutWidth, info.aboutHeight);
        // Centering comes after setSize because it uses the dialog's final size.
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
    
    protected void buildControls(SplashInformation info)
    {        
        // The content pane has one row with two cells: the left panel in column 0 and the right
        // panel in column 1.
        getContentPane().setLayout(new GridBagLayout());
        setTitle("About Box - " + info.appName);
        
        // Left Panel.
        _leftPanel = new JPanel(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS5505;
        // Weighty 0.5 with vertical fill lets the left column stretch in height but keep its
        // preferred width. It is added before buildLeftPanel fills it, which works because
        // components are added to the same panel object the pane already holds.
        getContentPane().add(_leftPanel, gbc);
        
        buildLeftPanel(info);
        
        // Right Panel.
        _rightPanel = new JPanel(new GridBagLayout());
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The right panel has weighty 0.0, but the row takes weight 0.5 from the left cell and
        // still grows. Fill BOTH then lets the right panel use the row's full height.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_rightPanel, gbc);
        
        buildRightPanel(info);
    }

    private void buildRightPanel(SplashInformation info)
    {
        // Set up the filler panel which goes at the left
        // of the right panel and acts as a spacer.
        JPanel fillerPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Both the empty filler and the tab pane have weightx 1.0, so spare width inside the right
        // panel is shared equally between them.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.insets = RmaInsets.INSETS5505;

        _rightPanel.add(fillerPanel, gbc);

        // Create the tabbed pane
        _tabbedPane = new JTabbedPane();
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // The tab pane has zero insets; the filler's insets supply the gap on its left.
        gbc.insets = RmaInsets.INSETS0000;

        _rightPanel.add(_tabbedPane, gbc);

        // Fill the tabbed pane
        JPanel[] panels = createPanels(info);

        for (int i = 0; i < panels.length; i++)
        {
            // Each tab title is the panel's getName(), and tabs appear in the array's order, e.g.
            // Version, Support, Report Bugs, then the TCU page.
            _tabbedPane.addTab(panels[i].getName(), panels[i]);
        }
    }

    private void buildLeftPanel(SplashInformation info)
    {
        // Company image
        ImageIcon icon = RmaImage.getImageIcon(info.companyImagePath);
        _companyImage = new JLabel(icon);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The image has weighty 0.0 and fill NONE, so it keeps its natural size at the top of the
        // left column.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        _leftPanel.add(_companyImage, gbc);
        
        JPanel panel = new JPanel(new GridBagLayout());
        // The lowered bevel panel collects the text lines and the main URL, and sits in row 1 of
        // the left panel, below the image.
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(panel, gbc);        

        // Version info
        JLabel label = new JLabel(info.versionText);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // The gridy values (3 to 8, then 10) only set order. GridBagLayout gives empty rows no
        // height, so gaps in the numbering leave no blank space.
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5, 2, 5);
        panel.add(label, gbc);

        // Build number
        label = new JLabel(info.buildText);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5, 2, 5);
        panel.add(label, gbc);

        // Optional app specific information.
        String optInfo = info.optionalText;

        // The optional line is added only when the text is non-null; otherwise row 5 stays empty
        // and takes no space.
        if (optInfo != null)
        {
            label = new JLabel(optInfo);
            label.setHorizontalAlignment(SwingConstants.LEFT);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.insets(0,5, 2, 5);
            panel.add(label, gbc);
        }

        // "Powered by" line
        label = new JLabel(info.poweredByText);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5, 2, 5);
        panel.add(label, gbc);

        // Contact line
        label = new JLabel(info.contactText);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5, 2, 5);
        panel.add(label, gbc);

        // Telephone number
        label = new JLabel(info.phoneText);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = 1;
        // The phone line is the only text row with a vertical weight, and it gets a small share of
        // any spare height.
        gbc.weighty = 0.01;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(0,5, 0, 5);
        panel.add(label, gbc);

        // Main website URL; the display text falls back to the URL itself
        String url = info.urlText;

        // Example: with urlText null and url "u", the label shows "u" and links to "u". With
        // urlText "Site", it shows "Site" but still links to "u".
        if (url == null)
        {
            url = info.url;
        }

        _urlLabel = new UrlLabel(url);
        _urlLabel.setUrl(info.url);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.gridheight = 1;
        // Weight 1.0 is far larger than the other row weights in the bevel panel, so almost all
        // spare height goes to this row. The SOUTHWEST anchor then pins the link to the bottom,
        // with a 20-pixel inset above it.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.insets(20,5, 5, 5);
        panel.add(_urlLabel, gbc);

        // "What is <application>?" link
        if (info.whatIsUrl != null)
        {
            UrlLabel moreInfoLabel = new UrlLabel("What is " + info.appName + "?");
            moreInfoLabel.setUrl(info.whatIsUrl);
            // gbc is reused from the URL label, so fields not overwritten here (gridheight 1)
            // carry over. This link goes into _leftPanel, row 11, below the bevel panel, not
            // inside it.
            gbc.gridx = 0;
            gbc.gridy = 11;
            gbc.weightx = 0.0;

            // if there are no docs then this is the last label
            // in the _leftPanel and takes the remaining space
            if (info.usersManualUrl == null)
            {
                gbc.weighty = 0.01;
            }
            else
            {
                // When both links exist, this one gets weight 0.0 and the manual link below gets
                // 0.001, so the spare height goes to the last label.
                gbc.weighty = 0.0;
            }

            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            _leftPanel.add(moreInfoLabel, gbc);
        }

        // Users Manual link
        if (info.usersManualUrl != null)
        {
            UrlLabel usersMan = new UrlLabel(info.appName + " Users Manual");
            usersMan.setUrl(info.usersManualUrl);
            gbc.gridx = 0;
            // Row 12 puts the manual link last in the left panel, and its small weight lets it
            // take the column's remaining height.
            gbc.gridy = 12;
            gbc.weightx = 0.0;
            gbc.weighty = 0.001;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5555;
            _leftPanel.add(usersMan, gbc);
        }
        
    }

    private JPanel[] createPanels(SplashInformation info)
    {
        // Only the TCU panel is created unconditionally; the other three stay null unless their
        // info flag is set.
        JPanel[] panels = null;
        AboutPanel versionPanel = null;
        AboutTextPanel supportPanel = null;
        AboutTextPanel bugPanel = null;
        JPanel tcuPanel = null;

        
        Browser browser = Browser.getBrowser();
        // The TCU content from getTcuInfo(0) is passed to the panel without a null check.
        DocumentContent tcuContent = browser.getTcuInfo(0);
        tcuPanel = new AboutTcuPanel(tcuContent);
        // The count starts at 1 because the TCU panel is always included.
        int numPanels = 1;

        if (info.showVersionTab)
        {
            versionPanel = new AboutPanel(info);
            numPanels++;
        }
        if (info.showSupportTab)
        {
            supportPanel = new AboutTextPanel("Support", info.supportText);
            numPanels++;
        }
        if (info.showBugsTab)
        {
            bugPanel = new AboutTextPanel("Report Bugs", info.bugsText);
            numPanels++;
        }

        // Example: showVersionTab and showBugsTab true and showSupportTab false gives numPanels 3
        // and the array [version, bugs, TCU].
        panels = new JPanel[numPanels];
        int index = 0;

        // Version Panel
        if (versionPanel != null)
        {
            panels[index++] = versionPanel;
        }
        // Support Panel
        if (supportPanel != null)
        {
            panels[index++] = supportPanel;
        }
        // "Report Bugs" Panel
        if (bugPanel != null)
        {
            panels[index++] = bugPanel;
        }
        // TCU Panel
        panels[index] = tcuPanel;

        return panels;
    }
}
