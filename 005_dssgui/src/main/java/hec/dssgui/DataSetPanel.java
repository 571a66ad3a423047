package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJList;

/**
 * Card with a single-selection list of data sets. It is enabled only while the parent's selected
 * container matches _selectedContainerClass.
 */
class DataSetPanel extends MathCardPanel {
  //type of containter (for _dataSetList) to display.  could be a more
  //specific type than one specified for _selectedContainerClass
  protected Class _containerClass = PairedDataContainer.class;

  //class the selected DataContainer must have for this panel to be enabled
  protected Class _selectedContainerClass = TimeSeriesContainer.class;

  //if false, the list is refilled from the parent's data sets whenever the
  //selected DataContainer changes; if true, a previous selection is kept
  //when the list is reset with the same number of items.
  protected boolean _showSelectedContainer = true;

  protected RmaJList _dataSetList;
  protected JLabel _dataSetLabel;
  protected JScrollPane _dataSetScrollPane;
final MathPanel mathPanel;

  DataSetPanel(MathPanel parent) {
    super(parent);
    mathPanel=parent;
    buildPanel();
  }

  protected void buildPanel()  {

    _dataSetLabel = new JLabel("Data Set");
    _dataSetLabel.setDisplayedMnemonic('D');

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(_dataSetLabel, gbc);

    _dataSetList = new RmaJList() {
    };
    _dataSetLabel.setLabelFor(_dataSetList);
    _dataSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0d;
    gbc.weighty = 1.5d;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 5, 0, 5);
    _dataSetScrollPane = new JScrollPane(_dataSetList);
    add(_dataSetScrollPane, gbc);

    _dataSetList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Cleared first so that isComputable can put up its own message.
        setStatusLineText("");
        mathPanel.setComputeButtonEnabled(isComputable());
        dataSetListSelectionChanged((DataContainer)_dataSetList.getSelectedValue());
      }
    });



  // call setDataContainers to set the contents of the list
  }

  public void setDataSetLabel(String text, char mnemonic) {
    if (text == null) {
      _dataSetLabel.setText("");  //set non-null so setDisplayedMnemonic() works
    } else {
      _dataSetLabel.setText(text);
    }
    // '\0' keeps the label's current mnemonic.
    if (mnemonic != '\0') {
      _dataSetLabel.setDisplayedMnemonic(mnemonic);
    }
  }

  public void setShowSelectedContainer(boolean f) {
    _showSelectedContainer = f;
  }

  public boolean isComputable() {
    boolean f = isEnabled();
    if (!f) {
      // Any required class other than TimeSeriesContainer is named "Paired Data".
      setStatusLineText("Selected Data Set not a " +
                        (TimeSeriesContainer.class.equals(_selectedContainerClass) ? "Time Series" : "Paired Data"));

    } else {
      // -1 means nothing is selected.
      f = (_dataSetList.getSelectedIndex() > -1);
      if (!f) {
        setStatusLineText("No ", _dataSetLabel, " selected");

      } else {
        clearStatusLineText();
      }
    }
    return (f);
  }

  public void dataSetListSelectionChanged(DataContainer dc) {
  }

   public void setVisible(boolean f) {
     super.setVisible(f);
     if (f) {
       mathPanel.setComputeButtonEnabled(isComputable());
     }
   }

   public void setSelectedDataContainer(DataContainer dc) {
     boolean f;

     if (dc != null) {
       // This passes when dc's class is _selectedContainerClass or a subclass of it. A null
       // requirement accepts any container.
       f = (_selectedContainerClass == null) ||
                  (_selectedContainerClass.isAssignableFrom(dc.getClass()));
       setEnabled(f);
       if (!f) {
         setStatusLineText("Selected Data Set not a " +
                         (_selectedContainerClass.equals(TimeSeriesContainer.class) ? "Time Series" : "Paired Data"));
       } else if (!_showSelectedContainer) {
         // Refilled from all of the parent's data sets on every accepted selection.
         setDataContainers(mathPanel._parent.getDataSets());
         clearStatusLineText();

       } else {
         clearStatusLineText();
       }

     } else {
       // With no selected container the whole card, children included, is disabled.
       setEnabled(false);
     }
   }

  /**
   * Set the class of containers to display in the list of containers to
   * choose from.
   */
  public void setListClassType(Class cls) {
    _containerClass = cls;
  }

  /**
   * Set the class of the currently selected container required by this
   * operation.
   */
  public void setSelectedClassType(Class cls) {
    _selectedContainerClass = cls;
  }

  public void setDataContainers(Vector v) {
    int numItems;

    if (v == null) {
      // A null vector empties the list and skips the selection restore below.
      _dataSetList.setListData(new Vector());
      return;
    }
    // Read before the new model is installed so the old selection can be put back.
    int[] indices = _dataSetList.getSelectedIndices();
    //keep track of how many there were before so we can see if we had this new
    // list.
    numItems = _dataSetList.getModel().getSize();

    DefaultListModel model = new DefaultListModel();
    for (int i=0;i<v.size();++i)
      if (_containerClass == null || _containerClass.isInstance(v.get(i)))
        model.addElement(v.get(i));

      _dataSetList.setModel(model);
      if(v.size()<=1) {
      }

    //getting the same list over again.
    if (numItems == model.size() &&
        indices != null && indices.length > 0 && _showSelectedContainer) {
      _dataSetList.setSelectedIndices(indices);
    }

    // A single item is always selected, even over a restored selection.
    if ( model.size() == 1 ) {
      _dataSetList.setSelectedIndex(0);
    }
  }

  public DataContainer getSelectedDataContainer() {
    return ( (DataContainer)_dataSetList.getSelectedValue());
  }

}
