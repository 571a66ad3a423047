/*
 * Modal dialog for pruning the reopen-project menu. A table lists the recent projects stored in
 * the lastProjects preferences node, each with a check box in column 0. The Delete button is
 * enabled only while at least one box is checked. Pressing it removes the checked entries from
 * both the menu and the table, then saves the menu list back to preferences. The constructor
 * builds the controls, adds listeners, then fills the table, and the fill also attaches the
 * listener that keeps the button state current.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JMenu;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

public class EditReloadProjectMenuDlg extends RmaJDialog {
   private RmaJTable _projectTable;
   private JButton _deleteBtn;
   private ButtonCmdPanel _cmdPanel;

   public EditReloadProjectMenuDlg(Window parent) {
      super(parent, true);
      this.buildControls();
      this.addListener();
      this.fillForm();
      this.pack();
      this.setLocationRelativeTo(parent);
   }

   protected void buildControls() {
      this.getContentPane().setLayout(new GridBagLayout());
      this.setTitle("Reload " + Browser.getBrowser().getProjectLabel() + " Cleanup");
      // Column 0 holds the check box, column 1 the project name and column 2 its folder; the first
      // header is built from the reopen menu's text.
      String[] columnNames = new String[]{BrowserI18n.getI18n("BrowserFrame.DeleteFromMenu").format(Browser.getBrowserFrame().getReopenMenu().getText()), Browser.getBrowser().getProjectLabel() , "Folder"};
      this._projectTable = new RmaJTable(this, columnNames);
      this._projectTable.setCheckBoxCellEditor(0);
      this._projectTable.setRowHeight(this._projectTable.getRowHeight() + 5);
      GridBagConstraints gc = new GridBagConstraints();
      // -1 is GridBagConstraints.RELATIVE and gridwidth 0 is REMAINDER, so each component takes a
      // full row below the previous one.
      gc.gridx = -1;
      gc.gridy = -1;
      gc.gridwidth = 0;
      gc.weightx = 1.0D;
      gc.weighty = 1.0D;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(this._projectTable.getScrollPane(), gc);
      
      this._deleteBtn = BrowserI18n.getI18n("SysPropDlg.DeleteButton").createJButton();
      gc.gridx = -1;
      gc.gridy = -1;
      gc.gridwidth = 0;
      gc.weightx = 0.0D;
      gc.weighty = 0.0D;
      gc.anchor = GridBagConstraints.CENTER;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = RmaInsets.INSETS5505;
      this.getContentPane().add(this._deleteBtn, gc);
      this._cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
      gc = new GridBagConstraints();
      gc.gridx = -1;
      gc.gridy = -1;
      gc.gridwidth = 0;
      gc.weightx = 1.0D;
      gc.weighty = 0.0D;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = RmaInsets.INSETS5555;
      this.getContentPane().add(this._cmdPanel, gc);
      // The table is still empty here, so the button starts disabled.
      this.refreshDeleteButton();
   }

   protected void addListener() {
      this._cmdPanel.addCmdPanelListener(new ProjectCmdPanelListener(this));
      this._deleteBtn.addActionListener(evt -> EditReloadProjectMenuDlg.this.deleteSelectedProjects());
   }

   private void refreshDeleteButton() {
      int[] indices = this.getSelectedRowIndices();
      this._deleteBtn.setEnabled(indices.length > 0);
   }

   private void deleteSelectedProjects() {
      int[] indices = this.getSelectedRowIndices();
      JMenu menu = Browser.getBrowserFrame().getReopenMenu();

      // Rows are removed from the highest index down so earlier removals don't shift indexes still
      // to come; e.g. checked rows 1 and 3 remove row 3 first. Row i and menu item i are taken to
      // be the same project.
      for(int i = indices.length - 1; i >= 0; --i) {
         int rowIndex = indices[i];
         menu.remove(rowIndex);
         this._projectTable.deleteRow(rowIndex);
      }

      BrowserPreferences prefs = Browser.getBrowserFrame().getPreferences();
      // Saving is skipped when no preferences object is available.
      if(prefs != null) {
         prefs.saveLastProjectsMenu();
      }

   }

   private int[] getSelectedRowIndices() {
      int rowCnt = this._projectTable.getRowCount();
      // Sized for every row being checked, then trimmed to the count found; e.g. 5 rows with rows
      // 0 and 3 checked return {0, 3}.
      int[] result = new int[rowCnt];
      int resultCnt = 0;

      for(int rowIndex = 0; rowIndex < rowCnt; ++rowIndex) {
         // The cell's text is parsed as a boolean with false as the fallback, so Boolean.FALSE and
         // any non-boolean text count as unchecked.
         boolean selected = RMAIO.parseBoolean(this._projectTable.getValueAt(rowIndex, 0).toString(), false);
         if(selected) {
            result[resultCnt++] = rowIndex;
         }
      }

      int[] selectedRows = new int[resultCnt];
      System.arraycopy(result, 0, selectedRows, 0, resultCnt);
      return selectedRows;
   }

   protected void fillForm() {
      this._projectTable.deleteCells();
      int maxCnt = Browser.getBrowserFrame().getMaxRepopenProjectCnt();
      Preferences prefs = Browser.getBrowserFrame().getPreferences().getNode("lastProjects");
      // Entries are stored as lastProjectName<i> and lastProjectPath<i> for i from 0 to
      // lastProjectCnt - 1; an entry missing either key gets no row.
      int cnt = prefs.getInt("lastProjectCnt", 0);

      for(int i = 0; i < cnt; ++i) {
         String lastProjectName = prefs.get("lastProjectName" + i, null);
         String lastProjectPath = prefs.get("lastProjectPath" + i, null);
         if(lastProjectName != null && lastProjectPath != null) {
            Vector vec = new Vector(3);
            vec.add(Boolean.FALSE);
            vec.add(lastProjectName);
            vec.add(lastProjectPath);
            this._projectTable.appendRow(vec);
         }
      }
      // Added after the rows are appended, so filling never calls refreshDeleteButton; later
      // changes to the table model update the button.
      this._projectTable.getModel().addTableModelListener(evnt -> refreshDeleteButton());
   }
}
