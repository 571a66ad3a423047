/*
 * Shows information about one or more grids in a frame that holds a set of info tabs. A static
 * list of tab classes, seeded with two GridInfoTab entries, is turned into tab instances each time
 * a frame builds its controls. Every grid added is kept as a path and grid pair in _grids, and the
 * navigation panel or the left and right arrow keys pick which pair is shown. showGrid sets the
 * frame title and asks every tab to fill itself from the chosen grid. The constructor needs
 * buildControls to run before addGrid, since addGrid updates the navigation panel that
 * buildControls creates.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.io.GridContainer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.swing.FontChooser;
import rma.swing.RmaInsets;
import rma.swing.RmaNavigationPanel;
import rma.swing.event.RecordSelectorListener;

public class GridInfoFrame extends JFrame implements ActionListener {

    /**
     * Tab classes shared by all frames, in display order. Changes only affect frames built after
     * the change, because the list is read once in buildControls.
     */
    private static List<Class>  _additionalTabs=new ArrayList<Class>();
    static
    {
        // The same class is added twice. buildControls switches every entry after the first to
        // verbose mode, so the frame gets a plain tab and a detailed tab.
        addTabClass(GridInfoTab.class, 0);
        addTabClass(GridInfoTab.class, 1);
    }
    /**
     * If you would like to include additional tabs on the information
     * frame for grids, please call this method with a class that extends
     * AbstractGridInfoTab.  You can populate the panel as you would like
     * via a constructor or fillPanel.
     * If you call this function before displaying a GridInfo (show method)
     * the tab will be included.  
     * @param infoTab class
     * @param index     Where you would like to add this tab.  If index
     *                  is less than 0, it will be added to the end of the list.
     */
    public static void addTabClass(Class infoTab, int index)
    {
        if (infoTab == null) return;
        // A negative index appends the class without the AbstractGridInfoTab check below, so the
        // cast in buildControls can fail later for such a class.
        if (index< 0)
        {
            _additionalTabs.add(infoTab);
            return;
        }
        if (!AbstractGridInfoTab.class.isAssignableFrom(infoTab)) return ;
        // The index must not exceed the list's current size, or List.add throws
        // IndexOutOfBoundsException.
        _additionalTabs.add(index, infoTab);
    }
    
    /**
     * Removes the class from the additional tabs.
     * @param infoTab
     */
    public static void removeTabClass(Class infoTab)
    {
     // Removes only the first matching entry, so a class added twice, like GridInfoTab, stays in
     // the list once.
     _additionalTabs.remove(infoTab);    
    }

    public GridInfoFrame(DSSPathname pn, hec.heclib.grid.GridData grid) {
		this(pn.getPathname(),grid);
	}

    public GridInfoFrame(GridContainer grid)
    {
       this(grid.fullName, grid.getGridData());
    }
//Construct the frame
    public GridInfoFrame(String title, hec.heclib.grid.GridData grid) {
        buildControls();
        buildMenus();
        addListeners();
        // The grid is added before it is shown, so _grids and the navigation panel already hold
        // record 0 when the tabs are filled.
        this.addGrid(title,grid);
        this.showGrid(title, grid);
        _navPanel.setNumRecords(1);
        _navPanel.setRecordPosition(0);
        
        setSize(600,400);
    }

//Component initialization
    protected void buildControls() {
        // The content pane has two rows: the tab area, which takes all extra space, and a strip
        // below it for the navigation panel.
        this.getContentPane().setLayout(new GridBagLayout());
        _panelContainer = new JPanel(new BorderLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy =0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.insets(5,5,5,5);
        gbc.weightx=1;
        gbc.weighty=1;
        this.getContentPane().add(_panelContainer,gbc);

        JPanel temp = new JPanel(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy =1;
        gbc.weightx=1;
        gbc.weighty=0;
        gbc.gridwidth=1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,5,5,5);
        this.getContentPane().add(temp,gbc);

        _navPanel = new RmaNavigationPanel();
        gbc.gridx =0;
        gbc.gridy=0;
        gbc.weightx=0;
        gbc.weighty=0;
        gbc.anchor= GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0,0,0,0);
        temp.add(_navPanel,gbc);

        AbstractGridInfoTab infoTab;
        
        // Each class is created through its no-argument constructor. A class that cannot be
        // created is reported on the console and skipped, so the other tabs are still built.
        for(int i=0;i<_additionalTabs.size();i++)
        {
          Class t = _additionalTabs.get(i);
          if (t==null) continue;
          try {
                infoTab = (AbstractGridInfoTab)  t.newInstance();
                if (infoTab instanceof AbstractGridInfoTab ) {
                   // Entries after the first are switched to verbose mode.
                   if (i > 0) infoTab.setVerboseMode(true);
                }
                addTab(infoTab);
          } catch (InstantiationException ex) {
                System.out.println("InstantiationException " + ex);
                if (ex.getCause() != null) ex.getCause().printStackTrace();
                else ex.printStackTrace();
          } catch (IllegalAccessException ex) {
                System.out.println("IllegalAccessException " + ex);
                ex.printStackTrace();
          }
        }
    }

    protected void buildMenus()
    {
    JMenuBar menu = new JMenuBar();
      JMenu fileMenu = new JMenu("File");
        JMenuItem menuItem = new JMenuItem("Print");
        // The Print and Close items both route to actionPerformed, which tells them apart by their
        // text.
        menuItem.addActionListener(this);
        fileMenu.add(menuItem);
        fileMenu.addSeparator();
        menuItem = new JMenuItem("Close");
        fileMenu.add(menuItem);
        menuItem.addActionListener(this);
        menu.add(fileMenu);

        this.setJMenuBar(menu);
    }

    RmaNavigationPanel _navPanel;
    protected void addListeners()
    {
        _navPanel.addRecordSelectorListener(
           new RecordSelectorListener()
           {
               // Returning false keeps the navigation panel from creating a record; only grids
               // added through addGrid exist.
               public boolean newRecord()
               {
                   return false;
               }

               public boolean selectRecord(int position)
               {
                   // A position beyond the stored grids is refused, leaving the current display
                   // unchanged.
                   if(position >= _grids.size()) return false;
                   GridHolder holder = _grids.get(position);
                   showGrid(holder.getPath(), holder.getGridData());
                   return true;
               }
           }
        );
        //Key board Listeners
        InputMap iMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap aMap = this.getRootPane().getActionMap();

        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"prevRecord");
        aMap.put("prevRecord",new AbstractAction()
        {
        public void actionPerformed(ActionEvent e)
            {
            _navPanel.previousRecord();
            }
        });

        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"nextRecord");
        aMap.put("nextRecord",new AbstractAction()
        {
        public void actionPerformed(ActionEvent e)
            {
            _navPanel.nextRecord();
            }
        });
    }

    protected void addTab(AbstractGridInfoTab tab)
    {
        if (tab == null) return;

        System.out.println("addTab:adding " + tab.getTabname());

        // The first tab goes straight into the container, with no tab strip. A JTabbedPane is
        // created only when a second tab arrives.
        if (_panelContainer.getComponentCount() ==0)
        {
          _panelContainer.add(tab,BorderLayout.CENTER);
        }
        else
        {
         if (_tabPane == null)
         {
           _tabPane = new JTabbedPane();
           _panelContainer.add(_tabPane, BorderLayout.CENTER);
           AbstractGridInfoTab t;
           // Tabs added before the tab pane existed are moved into it in their original order.
           // Adding a component to a new parent takes it out of the old one, so the first tab
           // leaves the container here.
           for(int i=0; i< _panelList.size();i++)
           {
               t=  _panelList.get(i);
               _tabPane.add(t,t.getTabname());
           }                                                                           
         }
        _tabPane.add(tab,tab.getTabname()); 
        }
        // _panelList holds every tab in insertion order, whether or not a tab pane exists.
        // showGrid, print and fontDialog all go through it.
        _panelList.add(tab);
    }

    protected void setSelectedTabIndex(int index)
    {
      // An out-of-range index is ignored. _tabPane exists only once a second tab has been added.
      try
      {
      _tabPane.setSelectedIndex(index);
      }
      catch(IndexOutOfBoundsException e)
      {

      }
    }


    private JTabbedPane _tabPane;
    private JPanel _panelContainer;
    private List<AbstractGridInfoTab> _panelList =
        new ArrayList<AbstractGridInfoTab>();

    List<GridHolder> _grids = new ArrayList<GridHolder>();

    /**
     * Every tab is refilled for each grid shown, including tabs that are not selected.
     */
    final void showGrid(String pathname, GridData grid) {
        this.setTitle(pathname);
        for (int i = 0; i < _panelList.size(); i++) {
            _panelList.get(i).fillPanel(pathname,grid);
        }
    }

    protected void fontDialog()
    {
        int i;
        // Finds the first GridInfoTab so its current font can be used as the dialog's starting
        // choice.
        for(i=0;i < _panelList.size();i++)
        {
           if (_panelList.get(i) instanceof GridInfoTab)
           {
             break;
           }
        }
        FontChooser fontChooser = new FontChooser(this,
                                                  "Select Font",
                                                  true,
                                                  _panelList.get(i).getFont());
        Font font = fontChooser.getSelectedFont();
        if(font != null)
        {
            // The chosen font is applied only to GridInfoTab panels. Other tab types keep their
            // own fonts.
            for(int j=0; j < _panelList.size();j++)
            {
              if (!(_panelList.get(j) instanceof GridInfoTab)) continue;
              ((GridInfoTab) _panelList.get(j)).updateFont(font);
            }
        }
    }

    public void print()
    {
        // With a tab pane, the selected tab prints. With a single tab, the first entry of
        // _panelList prints. With no tabs, nothing happens.
        if(_tabPane != null)
        {
            AbstractGridInfoTab t=(AbstractGridInfoTab) _tabPane.getSelectedComponent();
            t.print();
        }
        else
        {
            if(_panelList.size() > 0)
               _panelList.get(0).print();
        }
    }

    public void closeFrame()
    {
      this.setVisible(false);
      this.dispose();
    }


    public void actionPerformed(ActionEvent e)
    {
        // The source is cast to JMenuItem, so this listener must only be registered on menu items,
        // as buildMenus does.
        String name =((JMenuItem) e.getSource()).getText();
        if(name.equals("Print"))
        {
            print();
            return;
        }
        if(name.equals("Close"))
        {
           closeFrame();
           return;
        }
    }


    /**
     * Pairs a pathname with its grid, so that selecting a record can restore both the title and
     * the tab contents.
     */
    class GridHolder
    {
      private String path;
      private GridData gridData;
      public GridHolder(String path, GridData grid)
      {
        this.path=path;
        this.gridData=grid;
      }

      public GridData getGridData()
      {
        return this.gridData;
      }
      public String getPath()
      {
        return this.path;
      }
    }

    public void addGrid(GridContainer grid)
    {
      addGrid(grid.fullName,grid.getGridData());
    }

    public void addGrid(DSSPathname pn, GridData grid)
    {
      addGrid(pn.toString(),grid);
    }
    public void addGrid(String pathname, GridData grid)
    {
      _grids.add(new GridHolder(pathname,grid));
      // The navigation panel is refreshed with the new count each time a grid is appended. For
      // example, a third added grid passes 0 and 3.
      _navPanel.fillForm(0,_grids.size());
    }

}
