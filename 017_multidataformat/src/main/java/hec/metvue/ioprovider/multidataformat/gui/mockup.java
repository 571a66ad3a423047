/*
 * Builds a fixed Swing form with five titled sections: a product table with Add and Remove
 * buttons, processing options, read options, time filtering, and image selection with an errors
 * text area. The constructor runs initComponents once; that method creates every child, fills the
 * models with fixed sample values, and then nests GroupLayouts, giving each inner panel its layout
 * before the outer layout places it. No listeners are registered in this class, and no control is
 * read back, so pressing the buttons or changing a selection has no effect here.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.plugins.tinprovider.base.common.TimeFilterPanel;
import hec.metvue.plugins.tinprovider.base.common.TinSelectionMoverPanel;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class mockup extends JPanel {

  public mockup() {
    initComponents();
  }

  /**
   * Every child is created before any block configures it, so later blocks can place components
   * from other sections, such as jPanel4 inside jPanel2. GroupLayout adds a component to its host
   * when it joins a group, which is why there are no add calls. Each component must appear in both
   * the horizontal and the vertical group of its layout, or laying out throws
   * IllegalStateException.
   */
  private void initComponents() {
    jPanel1 = new JPanel();
    jScrollPane2 = new JScrollPane();
    jTable2 = new JTable();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jPanel3 = new JPanel();
    jComboBox1 = new JComboBox<>();
    jLabel1 = new JLabel();
    jComboBox2 = new JComboBox<>();
    jLabel2 = new JLabel();
    jLabel6 = new JLabel();
    jComboBox3 = new JComboBox<>();
    jCheckBox2 = new JCheckBox();
    jTextField2 = new JTextField();
    timeFilterPanel1 = new TimeFilterPanel(null, null, null);
    jPanel2 = new JPanel();
    tinSelectionMoverPanel1 = new TinSelectionMoverPanel(null, null, null, null, null);
    jLabel5 = new JLabel();
    jRadioButton1 = new JRadioButton();
    jRadioButton2 = new JRadioButton();
    jPanel4 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTextArea1 = new JTextArea();
    jPanel5 = new JPanel();
    jLabel3 = new JLabel();
    dataTypeComboBox = new JComboBox<>();
    jLabel4 = new JLabel();
    jButton3 = new JButton();

    // ======== jPanel1 ========
    {
      jPanel1.setBorder(BorderFactory.createTitledBorder("Data Product Selection"));

      // ---- jTable2 ----
      jTable2.setModel(new DefaultTableModel(
              new Object[][]{
                      {"1", "MRMS", "MRMS_RadarOnly_QPE_01H_*.grib2", "RadarOnlyQPE01H_altitude_above_msl", "Button"},
                      {"2", "NLDAS", "nldas.t*z.force-a.grb*", "Total_precipitation_surface", "Button"},
                      {"3", "HRRR", "16hrrr.t*z.wrfsubhf*.grib2", "Total_precipitation_surface_1_Hour_Accumulation", "Button"},
                      {"4", "WPC", "p06m_*.grb", "Total_precipitation_surface_layer_6_Hour_Accumulation", "Button"},
              },
              new String[]{
                      "Priority", "Data Product", "File/Mask", "Variable Name", "Metadata Overrides"
              }
      ));
      // The model set above has four rows and five columns of String cells. The last column holds
      // the text Button, which the default renderer draws as plain text, not as a control.
      // DefaultTableModel reports every cell as editable, so users can type over any value.
      jScrollPane2.setViewportView(jTable2);
      // getColumn throws on an index that does not exist, so the block runs only once columns have
      // been created from the model; this model supplies five, so indices 0 to 4 are present.
      if (jTable2.getColumnModel().getColumnCount() > 0) {
        TableColumnModel cm = jTable2.getColumnModel();
        cm.getColumn(0).setHeaderValue("Priority");
        cm.getColumn(1).setHeaderValue("Data Product");
        cm.getColumn(2).setHeaderValue("File/Mask");
        cm.getColumn(3).setHeaderValue("Variable Name");
        cm.getColumn(4).setHeaderValue("Metadata Overrides");
      }

      // ---- jButton1 ----
      jButton1.setText("Add");

      // ---- jButton2 ----
      jButton2.setText("Remove");

      // Horizontally, the scroll pane sits to the left of a column of two 89 px buttons: Add is
      // indented 10 px, and Remove is aligned to the trailing edge.
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
              jPanel1Layout.createParallelGroup()
                      .addGroup(jPanel1Layout.createSequentialGroup()
                              .addComponent(jScrollPane2)
                              .addGroup(jPanel1Layout.createParallelGroup()
                                      .addGroup(jPanel1Layout.createSequentialGroup()
                                              .addGap(10, 10, 10)
                                              .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                                      .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))));
      // The scroll pane's preferred height is 0, and its minimum follows that, so the section's
      // height comes from the button stack: Add, a related gap, Remove, then 58 px. With 25 px
      // buttons and a 6 px gap, the table area gets 25+6+25+58 = 114 px.
      jPanel1Layout.setVerticalGroup(
              jPanel1Layout.createParallelGroup()
                      .addGroup(jPanel1Layout.createSequentialGroup()
                              .addComponent(jButton1)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(jButton2)
                              .addGap(58, 58, 58))
                      .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
    }

    // ======== jPanel3 ========
    {
      jPanel3.setBorder(BorderFactory.createTitledBorder("Data Processing Options"));

      // ---- jComboBox1 ----
      jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]{
              "Sum",
              "Average",
              "Max",
              "Min"
      }));
      // Index 1 preselects Average; jComboBox2 keeps its model's first item, Sum, because a
      // DefaultComboBoxModel built from an array selects its first entry.
      jComboBox1.setSelectedIndex(1);
      jComboBox1.setToolTipText("");

      // ---- jLabel1 ----
      jLabel1.setText("Coincident Point Combine Method:");

      // ---- jComboBox2 ----
      jComboBox2.setModel(new DefaultComboBoxModel<>(new String[]{
              "Sum",
              "Average",
              "Max",
              "Min"
      }));

      // ---- jLabel2 ----
      jLabel2.setText("Temporal Aggregation Statistic:");

      // ---- jLabel6 ----
      jLabel6.setText("Output Time Step:");

      // ---- jComboBox3 ----
      jComboBox3.setModel(new DefaultComboBoxModel<>(new String[]{
              "1Hour"
      }));

      // ---- jCheckBox2 ----
      jCheckBox2.setText("Default Value");

      // ---- jTextField2 ----
      jTextField2.setText("0");
      // The field starts at 0 and disabled, and nothing in this class ties jCheckBox2 to enabling
      // it.
      jTextField2.setEnabled(false);

      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      // The layout has four columns: labels, combos, an 18 px gap, then the time step and default
      // value rows. The combo group cannot resize, so jComboBox1 stretches to the column width,
      // which is the larger of its own preferred width and jComboBox2's fixed 94 px.
      jPanel3Layout.setHorizontalGroup(
              jPanel3Layout.createParallelGroup()
                      .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                              .addGroup(jPanel3Layout.createParallelGroup()
                                      .addComponent(jLabel2)
                                      .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                              .addGap(18, 18, 18)
                              .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                      .addComponent(jComboBox1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                      .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                              .addGap(18, 18, 18)
                              .addGroup(jPanel3Layout.createParallelGroup()
                                      .addGroup(jPanel3Layout.createSequentialGroup()
                                              .addComponent(jLabel6)
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(jComboBox3, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                      .addGroup(jPanel3Layout.createSequentialGroup()
                                              .addComponent(jCheckBox2)
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(jTextField2)))));
      // The two baseline rows pair the labels with their controls: jLabel1 with jComboBox1 beside
      // jLabel6 and jComboBox3, then jLabel2 with jComboBox2 beside jCheckBox2 and jTextField2,
      // followed by a 52 px trailing gap.
      jPanel3Layout.setVerticalGroup(
              jPanel3Layout.createParallelGroup()
                      .addGroup(jPanel3Layout.createSequentialGroup()
                              .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jLabel1)
                                      .addComponent(jLabel6)
                                      .addComponent(jComboBox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jLabel2)
                                      .addComponent(jCheckBox2)
                                      .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                              .addGap(52, 52, 52))
      );
    }

    // ======== timeFilterPanel1 ========
    {
      // Only the titled border is set here; this block assigns no layout or content, so the panel
      // keeps whatever its own constructor built.
      timeFilterPanel1.setBorder(BorderFactory.createTitledBorder("Time Filtering Options"));
    }

    // ======== jPanel2 ========
    {
      jPanel2.setBorder(BorderFactory.createTitledBorder("Image Selection"));

      // ---- jLabel5 ----
      jLabel5.setText("Image Selection Type:");

      // ---- jRadioButton1 ----
      jRadioButton1.setText("Select Images From Catalog");

      // ---- jRadioButton2 ----
      jRadioButton2.setText("Automatically Select Images From Filters");

      // ======== jPanel4 ========
      {
        jPanel4.setBorder(BorderFactory.createTitledBorder("Errors/Warnings"));

        // ---- jTextArea1 ----
        jTextArea1.setColumns(20);
        // Twenty columns by five rows set the text area's preferred size, but the layout below
        // asks for a 107 px preferred height on its scroll pane instead.
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup()
                        .addComponent(jScrollPane1)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
        );
      }

      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      // The mover panel's preferred width of 729 px sets the section's natural width. In the label
      // and radio row, a trailing gap that can grow absorbs extra width, so the buttons stay
      // left-aligned.
      jPanel2Layout.setHorizontalGroup(
              jPanel2Layout.createParallelGroup()
                      .addComponent(tinSelectionMoverPanel1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
                      .addGroup(jPanel2Layout.createSequentialGroup()
                              .addComponent(jLabel5)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(jRadioButton1)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(jRadioButton2)
                              .addGap(0, 0, Short.MAX_VALUE))
                      .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      // Vertically, the section stacks the radio row, the mover panel held at exactly 339 px, and
      // the errors panel at its preferred height, which is driven by the 107 px scroll pane.
      jPanel2Layout.setVerticalGroup(
              jPanel2Layout.createParallelGroup()
                      .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                              .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jRadioButton1)
                                      .addComponent(jLabel5)
                                      .addComponent(jRadioButton2))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(tinSelectionMoverPanel1, GroupLayout.PREFERRED_SIZE, 339, GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      );
    }

    // ======== jPanel5 ========
    {
      jPanel5.setBorder(BorderFactory.createTitledBorder("Data Read Options"));

      // ---- jLabel3 ----
      jLabel3.setText("Assigned Parameter:");

      // ---- dataTypeComboBox ----
      dataTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{
              "Precip"
      }));

      // ---- jLabel4 ----
      jLabel4.setText("Spatial Read Constraint:");

      // ---- jButton3 ----
      jButton3.setText("Extents Box");

      GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
      jPanel5.setLayout(jPanel5Layout);
      // A leading container gap that can grow pushes both rows to the trailing edge. The inner
      // group cannot resize, so the rows keep their preferred widths, with jButton3 at 94 px and
      // the combo at 97 px.
      jPanel5Layout.setHorizontalGroup(
              jPanel5Layout.createParallelGroup()
                      .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                              .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                      .addGroup(jPanel5Layout.createSequentialGroup()
                                              .addComponent(jLabel4)
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                                      .addGroup(jPanel5Layout.createSequentialGroup()
                                              .addComponent(jLabel3)
                                              .addGap(18, 18, 18)
                                              .addComponent(dataTypeComboBox, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)))
                              .addContainerGap())
      );
      // A bottom container gap that can grow absorbs any extra height; this is needed because the
      // outer layout stretches this panel to match jPanel3's 72 px.
      jPanel5Layout.setVerticalGroup(
              jPanel5Layout.createParallelGroup()
                      .addGroup(jPanel5Layout.createSequentialGroup()
                              .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(jLabel4)
                                      .addComponent(jButton3))
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                              .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                      .addComponent(dataTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                      .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
    }

    // Horizontally, jPanel1 and jPanel2 fill the full width. jPanel5 keeps its preferred width,
    // and jPanel3 takes the rest of that row.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup()
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                            .addComponent(timeFilterPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                            .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // Every section keeps its preferred height except the middle row. There, jPanel3 is fixed at
    // 72 px, and jPanel5, whose preferred height is 0, grows to 72 px because the group cannot
    // resize. The form's height is therefore jPanel1 + 72 + timeFilterPanel1 + jPanel2 plus the
    // gaps between them.
    layout.setVerticalGroup(
            layout.createParallelGroup()
                    .addGroup(layout.createSequentialGroup()
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(timeFilterPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );
  }

  /**
   * All fields are assigned only in initComponents and read only by its layout code; no accessor
   * exposes them.
   */
  private JPanel jPanel1;
  private JScrollPane jScrollPane2;
  private JTable jTable2;
  private JButton jButton1;
  private JButton jButton2;
  private JPanel jPanel3;
  private JComboBox<String> jComboBox1;
  private JLabel jLabel1;
  private JComboBox<String> jComboBox2;
  private JLabel jLabel2;
  private JLabel jLabel6;
  private JComboBox<String> jComboBox3;
  private JCheckBox jCheckBox2;
  private JTextField jTextField2;
  private TimeFilterPanel timeFilterPanel1;
  private JPanel jPanel2;
  private TinSelectionMoverPanel tinSelectionMoverPanel1;
  private JLabel jLabel5;
  private JRadioButton jRadioButton1;
  private JRadioButton jRadioButton2;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JTextArea jTextArea1;
  private JPanel jPanel5;
  private JLabel jLabel3;
  private JComboBox<String> dataTypeComboBox;
  private JLabel jLabel4;
  private JButton jButton3;
}
