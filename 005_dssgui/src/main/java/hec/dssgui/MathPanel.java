package hec.dssgui;

import hec.hecmath.PairedDataMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Base for one math tab: operator label and combo on row 0, a separator on row 2, and a card panel
 * on row 3 that holds one MathCardPanel per operation.
 */
public abstract class MathPanel extends JPanel implements MathTab {

  JComponent _labelComp;
  private static final String[] QUALITY_FLAG_NAMES = {"Rejected", "Missing",
      "Questionable"};
  private static final String[] QUALITY_FLAG_CHARS = {"R", "M", "Q"};
  //contains components for each operation (or control panel)
  protected JPanel _cardPanel;
  protected MathFrame2 _parent;
  protected JLabel _opLabel;
  protected JComboBox _opCombo;
  protected Vector _dataContainers = null;
 protected  TimeSeriesMath _tsmath = new TimeSeriesMath();
 protected PairedDataMath _pdmath = new PairedDataMath();
  
  public MathPanel(MathFrame2 parent) {
    super(new GridBagLayout());
    // Checked here because the compute-button and status-line calls made by this panel and its
    // cards all go through _parent.
    if(parent == null)
      throw new NullPointerException("MathFrame2 parent cannot be null") ;

    _parent = parent;
    // This runs from the constructor, so a subclass override executes before that subclass's own
    // field initializers.
    buildPanel();
  }

    
  protected void buildPanel()  {

    _opLabel = new JLabel("Operator:");
   _opLabel.setDisplayedMnemonic('O');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(_opLabel, gbc);

    _opCombo = new JComboBox();
    _opCombo.setVerifyInputWhenFocusTarget(false);
    _opLabel.setLabelFor(_opCombo);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0d;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(_opCombo, gbc);

    //line below the drop down box
    JSeparator sep = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    // Nothing is placed on row 1 in this class, so GridBagLayout gives that row no height.
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0d;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(sep, gbc);

    //add the parameter panel for each type of operation
    _cardPanel = new JPanel(new CardLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0d;
    // The only component with vertical weight, so the card panel takes all extra height.
    gbc.weighty = 1.0d;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(_cardPanel, gbc);

  }


  /**
   * @todo this should return a copy, since no one should be allowed to
   *   change this array
   */
  public static String[] getQualityFlagList() {
    return (QUALITY_FLAG_NAMES);
  }

  /**
   * Returns the first character of the given quality flag name, or an
   * empty string if the name is null or empty.
   */
  public static String getQualityFlagChar(String s) {
    // For example, "Questionable" gives "Q" and "Rejected" gives "R".
    if (s == null || s.length() == 0)
      return ("");
    return (s.substring(0,1));
  }

  protected void setOpLabelText(String label, char mn) {
    _opLabel.setText(label);
   _opLabel.setDisplayedMnemonic(mn);
  }


   public void setSelectedDataContainer(DataContainer dc) {
     Component c;

     // Forwarded to every card, hidden ones included, so switching operators shows current state.
     for (int i=0, size=_cardPanel.getComponentCount(); i<size; i++) {
       c = _cardPanel.getComponent(i);
       if (c instanceof MathCardPanel) {
           ((MathCardPanel)c).setSelectedDataContainer(dc);
       }
     }

   }

 /**
  * @param index int - the index of the selected DataContainer that was
  *   changed.
  * @param dc DataContainer - the selected DataContainer that was changed.
  */
 public void updateSelectedDataSet(int index, DataContainer dc) {
   Component c;

   for (int i=0, size=_cardPanel.getComponentCount(); i<size; i++) {
     c = _cardPanel.getComponent(i);
     if (c instanceof MathCardPanel) {
         ((MathCardPanel)c).updateSelectedDataSet(index, dc);
     }
   }
 }


  /**
   * Set the compute button enabled if this has focus.
   * @param f True to show the compute button as enabled.
   */
  public void setComputeButtonEnabled(boolean f) {
    // Only the selected tab drives the shared compute button, so a background tab cannot change
    // it.
    if (_parent.getSelectedTab() == this) {
      _parent.setComputeButtonEnabled(f);
    }
  }

   public void setDataContainers(Vector v) {
     Component c;
     MathCardPanel cp;

     for (int i=0, size=_cardPanel.getComponentCount(); i<size; i++) {
       c = _cardPanel.getComponent(i);
       if (c instanceof MathCardPanel) {
         cp = (MathCardPanel)c;
         cp.setDataContainers(v);
         //enable the compute button according to the visible panel
     if ( cp.isVisible() ) {
        setComputeButtonEnabled(cp.isComputable());
       }
       }
     }
   }

  public Vector getSelectedDataSets() {
    DataContainer dc = _parent.getSelectedDataSet();
    Vector v = new Vector();
    // Always one element, in step with the single index from getSelectedIndices.
    v.addElement(dc);

    return (v);
  }

  public int[] getSelectedIndices() {
    int[] ints = new int[1];
    ints[0] = _parent.getSelectedIndex();

    return(ints);
  }

  public boolean isComputable()  {
    Component c;

    // CardLayout shows one card at a time, so the first visible child decides. A visible
    // non-ComputablePanel, or no visible child, gives false.
    for (int i=0, size=_cardPanel.getComponentCount(); i<size; i++) {
      c = _cardPanel.getComponent(i);
      if (c.isVisible()) {
        if (c instanceof ComputablePanel) {
          return ( ((ComputablePanel)c).isComputable());
        }
        else {
          return (false);
        }
      }
    }

    return (false);
  }

 public JComponent getStatusLineComponent() {
   // Set by MathCardPanel.setStatusLineText and nulled by clearStatusLineText, so this may be
   // null.
   return(_labelComp);
 }

 public void tabChangedTo() {
 }

 public boolean canRestore() {
   return(true);
 }

}
