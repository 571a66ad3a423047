/*
 * Edits named groups of data references in a four-column table, where a group spans several rows.
 * makeGroupRows flattens Group objects into rows, and getGroups rebuilds groups from the table as
 * it stands. Delete Group(s) rebuilds the table without the chosen groups and marks the data
 * changed. Saving writes nothing itself: it sends a "Save" ActionEvent to the registered
 * observers, which must read getGroups to persist the edits.
 */
package hec.dssgui;

import hec.util.GeneralTableEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class GroupEditor extends GeneralTableEditor
{

  String [] _columnNames = {"Group\n(Use > for Subgroup)","Time window","Pathname","File name"};

  /**
   * One width per column, in the order of _columnNames. Their sum, 1060, becomes the frame width
   * in the constructor.
   */
  protected int[] colWidths={130,230,500,200};
  protected JMenuItem _deleteGroupItem;
  protected ObservableClass _observer = new ObservableClass();



  public GroupEditor(Vector groups)
  {
    super();
    setTitle("Manage Groups");
    init(_columnNames,groups);

    _table.setEditable(true);
    int size =0;
    for(int i=0;i<colWidths.length;i++)
    {
        size += colWidths[i];
        _table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
    }
    setSize(size,600);
    setLocation(100,100);
    _table.setHorizontalAlignment(SwingConstants.CENTER,
                                  SwingConstants.CENTER);

  }

  public void init(String[] columns, Vector groups)
  {
    super.initialize(columns, makeGroupRows(groups));
    _cmdPanel.getButton("Save to Disk").setText("Save");

  }

 /** <p>Initializes the table with the data from the groups vector.</p>
    */
  protected Vector makeGroupRows(Vector data)
  {
    Group group;
    DataReference ref;
    Vector refs = new Vector();
    for(int i=0; i <data.size();i++)
    {
      group = (Group) data.elementAt(i);
      for(int j=0; j <group.size();j++)
      {
        String strings[] = new String[4];
        // Only a group's first row carries its name and time window. getGroups relies on a
        // non-blank name cell to start a new group.
        if(j==0)
        {
          strings[0] = group.getName();
          strings[1] = group.getTimeWindow();
        }
        else
           strings[0] = strings[1] = "";
        ref = group.getElement(j);
        strings[2] = ref.getNominalPathname(false);
        strings[3] = ref.getFilename();
        refs.add(strings);
      }
      //add an empty row after each group
      String[] strings = new String[4];
      for(int k=0;k<strings.length;k++)
        strings[k] ="";
      refs.add(strings);
    }

    return refs;
  }

  protected void buildFileMenu()
  {
    _fileMenu = new JMenu("File");
    _fileMenu.setMnemonic('f');

    JMenuItem menuItem = new JMenuItem("Close",'a');
    menuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancelButton();
      }
    });
    _fileMenu.add(menuItem);
    _fileMenu.addSeparator();

    menuItem = new JMenuItem("Save",'a');
    menuItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        okayButton();
      }
    });
    _fileMenu.add(menuItem);



    _menuBar.add(_fileMenu);
  }

  protected void buildEditMenu()
  {
    _deleteGroupItem = new JMenuItem("Delete Group(s)");
    _deleteGroupItem.setEnabled(false);
    _deleteGroupItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          deleteGroup();
        }
      }
    );
    _editMenu.add(_deleteGroupItem);
    _editMenu.addSeparator();
    super.buildEditMenu();
  }

  protected void deleteGroup()
  {
    int ans;
    // Only selected rows whose name cell is not blank count, so the selection must include a
    // group's first row.
    Vector groups =getSelectedGroups();
    if(groups.size() == 0)
    {
      JOptionPane.showMessageDialog(this,"No Groups Selected.","Delete Groups",JOptionPane.WARNING_MESSAGE);
      return;
    }
    else
      if(groups.size() ==1)
        ans =JOptionPane.showConfirmDialog(this,"Delete Group "+ groups.elementAt(0).toString()+"?","Delete Groups",JOptionPane.YES_NO_OPTION);
      else
      {
        StringBuffer msg = new StringBuffer("Delete the following groups?");
        for(int i=0; i<groups.size();i++)
        {
          msg.append("\n");
          msg.append(groups.elementAt(i).toString());
        }
        ans = JOptionPane.showConfirmDialog(this,msg.toString(),"Delete Groups",JOptionPane.YES_NO_OPTION);
    }
    if (ans !=JOptionPane.YES_OPTION)
    {
      return;
    }
    Vector rows = getGroups();
    // Walks backwards so removing an entry does not shift the entries still to be checked. Groups
    // are matched by name.
    for(int i=rows.size()-1;i>=0;i--)
    {
      Group g = (Group)rows.elementAt(i);
      for(int j=0; j<groups.size();j++)
      {
        if(g.getName().equals(groups.elementAt(j).toString()))
        {
              rows.remove(i);
              break;
        }
      }
    }
    setRows(makeGroupRows(rows));
      // Marking the model changed lets the close check warn about unsaved deletions.
      _tableModel.setDataChanged(true);
  }

  protected Vector getSelectedGroups()
  {
    stopEditing();
    int[] selectedRows=_table.getSelectedRows();
    Vector groups = new Vector();
    for(int i=0; i<selectedRows.length; i++)
    {
      _table.getValueAt(selectedRows[i],0).toString();
      String name =_table.getValueAt(selectedRows[i],0).toString().trim();
      if(name.length() >0)
      {
        groups.add(name);
      }
    }
    return groups;
  }

    /**
     * A group's references are the rows from its named row up to the next named row. A blank file
     * cell reuses the last file name seen above it, even one from an earlier group. Rows above the
     * first named row go into a Group that is never returned.
     */
    public Vector getGroups()
    {
      stopEditing();
      Vector groups = new Vector();
      Group group = new Group();
      String filename="";
      for(int i=0; i<_table.getRowCount(); i++  )
      {
         String groupString = _table.getValueAt(i,0).toString().trim();
         if(groupString.length() >0)
         {
           group = new Group(groupString);
           groups.add(group);
           group.setTimeWindow(_table.getValueAt(i,1).toString().trim());
         }
         String pathname = _table.getValueAt(i,2).toString().trim();
         String file=_table.getValueAt(i,3).toString().trim();
         if(file.length()>0)
            filename=file;
         if(pathname.length() >0)
         {
           group.add(new DataReference(pathname,filename));
         }
    }
   return groups;
  }

  protected void checkMenuItemsEnabled()
  {
    // Any selected row enables Delete Group(s); deleteGroup itself reports when none of the
    // selected rows names a group.
    if(_table.getSelectedRow() >=0)
    {
        _deleteGroupItem.setEnabled(true);
    }
    else
    {
        _deleteGroupItem.setEnabled(false);
    }
  }

  /**
   * The ask flag is not used; every save goes straight to observer notification.
   */
  public boolean save(boolean ask) {

    return saveData();
  }

  public boolean saveData() {
    ActionEvent evt;
    evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Save");
    if (_observer != null)
      _observer.notifyObservers(evt);

    return true;
  }

  protected void cancelButton()
  {
    // If checkForChangedData returns false, the editor stays open.
    boolean okay = checkForChangedData();

    if (!okay)
      return;

    close();
  }

  protected void okayButton()
  {
    try
    {
      // Any exception from saving is discarded, and the editor stays open after saving.
      save(false);
    }
    catch (Exception e)
    {
    }

  }


  public void addObserver(Observer notify) {
    if (_observer != null)
      _observer.addObserver(notify);
  }

  public void removeObserver(Observer notify) {
    if (_observer != null)
      _observer.deleteObserver(notify);
  }

  @Override
  protected void close()
  {
    // Observers are dropped first, so nothing is notified once the editor closes. When the editor
    // runs standalone, closing ends the whole JVM instead of disposing.
    if (_observer != null)
      _observer.deleteObservers();

    if (_standAlone) {
      System.exit(0);
    }

    dispose();
  }
}
