/*
 * Options page that edits four animation export settings and keeps them in the "Animation"
 * preferences node of the browser frame. The constructor lays out the controls, fillPanel copies
 * the stored values or defaults into them, and savePanel writes them back and flushes the node.
 * Both methods need buildLayout to have run first, because the control fields stay null until
 * then. Neither method uses its Project argument.
 */
package com.ixnebex.ui;

import com.ixnebex.animation.AnimationDefaults;
import com.ixnebex.client.Browser;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.model.Project;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

/**
 * Panel used to provide controls to adjust animation properties.
 *
 * This panel is part of the Options Dialog.
 *
 */
public class AnimationOptionsPanel extends PropertiesPage
{
    //=====================================
    // static data members
    //=====================================

    // none

    //=====================================
    // instance data members
    //=====================================

    JCheckBox mStoreTimeStamp = null;
    /**
     * Created in buildLayout and null until then.
     */
    JCheckBox mStoreAsImageFile;
    RmaFileChooserField mDirectoryChooser = null;
    RmaJIntegerField mMinimumDigitsTxt = null;

    //=====================================
    // constructor(s)
    //=====================================

    public AnimationOptionsPanel(  )
    {
        super();

        // Must run before fillPanel or savePanel, which dereference the controls it creates.
        buildLayout();
    }

    //=====================================
    // instance methods
    //=====================================

    private void
    buildLayout()
    {
        // setup all the swing components
        // add properties

        setLayout( new GridBagLayout() );
        // One constraints object is reused for every control, so each block resets every field it
        // relies on instead of inheriting the previous control's values.
        GridBagConstraints gbc = new GridBagConstraints();

        // TODO: get label text from UI props
        mStoreAsImageFile =
            new JCheckBox( "Save Each Frame as JPEG" );

        gbc.gridx = 0;
        gbc.gridy = 0;
        // Both check boxes span the label column and the field column.
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add( mStoreAsImageFile, gbc );

        // TODO: get label text from UI props
        mStoreTimeStamp = new JCheckBox( "Store Time Stamp on Image" );

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add( mStoreTimeStamp, gbc );

        // TODO: get label text from UI props
        JLabel directoryLabel = new JLabel( "Storage Directory:" );

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Labels get no horizontal weight, so the second column takes all extra width.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5500;

        add( directoryLabel, gbc );

        mDirectoryChooser = new RmaFileChooserField(  );
        mDirectoryChooser.setOpenDirectory();

        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;

        add( mDirectoryChooser, gbc );

        // get label txt from UI props
        JLabel minDigitsLabel = 
            new JLabel( "Minimum Digits in Filename:" );

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        // Row 3 is the only row with vertical weight, so it takes all extra height, and the
        // NORTHWEST anchor keeps the controls packed at the top.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5550;

        add( minDigitsLabel, gbc );

        mMinimumDigitsTxt =
            new RmaJIntegerField(  );

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;

        add( mMinimumDigitsTxt, gbc );
    }

    public void
    fillPanel( Project ignore )
    {
        Preferences node =
            Browser.getBrowserFrame().getPreferences().getNode( "Animation" );

        // Defaults used when nothing is stored: time stamp on, per-frame JPEG off, and the
        // directory and digit count taken from AnimationDefaults.
        boolean saveTSOnImage = node.getBoolean( "SaveTimeStamp", true );
        mStoreTimeStamp.setSelected( saveTSOnImage );

        boolean saveAsImage = node.getBoolean( "SaveFrameAsJPEG", false );
        mStoreAsImageFile.setSelected( saveAsImage );

        String dir = node.get( "StorageDirectory",
            AnimationDefaults.getDefaultAnimationStorageDirectory(  ) );
        mDirectoryChooser.setText( dir );

        // The digit count is kept as text, so the default is turned into a string and the result
        // is parsed back. A stored value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        String minDigitsStr = node.get( "MinIntegerDigits",
            Integer.toString( 
            AnimationDefaults.getDefaultMinimumIntegerDigits(  ) ) );

        mMinimumDigitsTxt.setValue( Integer.parseInt( minDigitsStr ) );
    }

    public boolean
    savePanel( Project ignore )
    {
        Preferences node =
            Browser.getBrowserFrame().getPreferences().getNode( "Animation" );

        node.putBoolean( "SaveFrameAsJPEG", mStoreAsImageFile.isSelected(  ) );
        node.putBoolean( "SaveTimeStamp", mStoreTimeStamp.isSelected(  ) );
        node.put( "StorageDirectory", mDirectoryChooser.getText(  ) );

        // If flush throws, the user sees the exception message and the page returns false.
        try
        {
            node.flush(  );
        }
        catch ( Exception e )
        {
            JOptionPane.showMessageDialog(
                Browser.getBrowserFrame(  ),
                e.getMessage(  ),
                "Message",
                JOptionPane.ERROR_MESSAGE );

            return false;
        }

        // The current default digit count is passed as the fallback argument for the integer
        // field.
        node.put( "MinIntegerDigits",
            Integer.toString( mMinimumDigitsTxt.getValueUndefined(
                AnimationDefaults.getDefaultMinimumIntegerDigits(  ) ) ) );

        return true;
    }

    /** Return the name to use in the parent tabbed pane. */
    public String
    getTabName(  )
    {
        return "Animation";
    }
}
