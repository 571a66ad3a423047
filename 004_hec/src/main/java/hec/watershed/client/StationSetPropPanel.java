/*
 * Edits the drawing properties held by a StationSetDrawPropData: the colors for met and observed
 * stations, whether station names are drawn, and the name font. The constructor lays out the
 * controls and then copies the data into them with fillPanel. savePanel copies the controls back
 * into the data and calls its save. Both fillPanel and savePanel do nothing when the data is null.
 */
package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox;
import rma.swing.RmaJFontButton;

public class StationSetPropPanel extends javax.swing.JPanel
{
    RmaJCheckBox drawNameCB;
    /**
     * The font chosen with this button is kept as the button's own font; fillPanel sets it and
     * savePanel reads it back.
     */
    RmaJFontButton nameFontBtn;
    
    RmaJColorComboBox metStationColorCombo;
    RmaJColorComboBox obsStationColorCombo;
    
    /**
     * May be null, in which case fillPanel and savePanel leave everything untouched.
     */
    StationSetDrawPropData m_data = null;
    
    public StationSetPropPanel( StationSetDrawPropData mapData )
    {
        super();
        m_data = mapData;
        buildLayout();
        // Must follow buildLayout, since it writes into the controls that buildLayout creates.
        fillPanel();
    }
    
    private void buildLayout()
    {
        GridBagConstraints gbc;
        JPanel panel;
        
        this.setLayout( new GridBagLayout() );
        
        //Station Set Panel
        //Label      (0,0) 1x1 NW
        //colorCombo   (1,0) 1x1 NW
        this.add( new JLabel( "Met Station Color:" ) , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        
        metStationColorCombo = new RmaJColorComboBox();
        metStationColorCombo.setAllowsCustomColor( true );
        this.add( metStationColorCombo , new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
        
        //LABEL      (0,1) 1x1 NW
        //colorCombo   (1,1) 1x1 NW
        this.add( new JLabel( "Observed Station Color:" ) , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0));
        
        obsStationColorCombo = new RmaJColorComboBox();
        obsStationColorCombo.setAllowsCustomColor( true );
        this.add( obsStationColorCombo , new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
        
        //Station name panel   (0,2) 2x1 NW
        //       draw name checkbox and font button
        panel = new JPanel( new GridBagLayout() );
        panel.setBorder( BorderFactory.createEtchedBorder() );
        // This cell spans both columns with weights of 1.0, so extra space goes to it. With fill
        // NONE and a north-west anchor, the subpanel stays at its preferred size in the top-left
        // of that cell, and the rows above keep their places.
        this.add( panel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0));
        
        drawNameCB = new RmaJCheckBox( "Draw Station Name" );
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.NONE;
        gbc.weightx=0;
        gbc.insets= RmaInsets.INSETS5550;
        panel.add( drawNameCB, gbc );
        
        nameFontBtn = new RmaJFontButton("Font...");
        gbc=new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.NONE;
        // A weightx of 1 gives the spare width to this cell, while fill NONE keeps the button at
        // its preferred size beside the checkbox.
        gbc.weightx=1;
        gbc.insets= RmaInsets.INSETS5555;
        panel.add( nameFontBtn, gbc );
    }
    
    public void fillPanel()
    {
        if( m_data == null )
        {
            return;
        }
        
        // Station set group box
        this.drawNameCB.setSelected( m_data.isDrawName() );
        // Setting the font on the button itself is what records the current name font.
        this.nameFontBtn.setFont( m_data.getNameFont() );
        this.metStationColorCombo.setSelectedColor( this.m_data.getMetStationColor() );
        this.obsStationColorCombo.setSelectedColor( this.m_data.getObservedStationColor() );
    }

    public void savePanel()
    {
        if( this.m_data != null )
        {
            this.m_data.setDrawName( this.drawNameCB.isSelected() );
            this.m_data.setNameFont( this.nameFontBtn.getFont() );
            this.m_data.setMetStationColor( this.metStationColorCombo.getSelectedColor() );
            this.m_data.setObservedStationColor( obsStationColorCombo.getSelectedColor() );
            // All four values are written to the data before save is called, so save sees every
            // update.
            m_data.save();
        }
    }
}
