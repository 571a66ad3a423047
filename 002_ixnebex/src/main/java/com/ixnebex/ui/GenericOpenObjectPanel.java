package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 This panel allows for File selection using the file system.
*/
public class GenericOpenObjectPanel extends JPanel
{
   /**
   Store the name of the resulting selection.
   */
   protected RmaJTextField _nameFld;
   /**
   The label for the file text field.
   */
   protected JLabel _fileLabel;
   /**
   The text box storing the selected file.
   */
   protected RmaJTextField _fileTxt;
   /**
   Launches the file access chooser.
   */
   protected JButton _browseButton;
   /**
   The file chooser itself.
   */
   protected JFileChooser _chooser;
   private int _mode;
   /**
   The list of file filters.
   */
   private List _filters = new ArrayList();
   /**
   Whether the accept-all file filter is offered.
   */
   private boolean _allowAllFileFilter;
   /**
   The file selection mode of the chooser.
   */
   private int _selectionMode = JFileChooser.FILES_ONLY;

   /**
   Constructor
   */
   public GenericOpenObjectPanel()
   {
      // The layout is set before createControls runs, because every control is added with GridBag
      // constraints.
      super(new GridBagLayout());
      createControls();
   }
   /**
   Create the controls.
   */
   protected void createControls()
   {
     JLabel lbl = BrowserI18n.getI18n("FileSelectorPanel.NameLabel").createJLabel();
     GridBagConstraints gbcLabel = new GridBagConstraints();
     gbcLabel.fill = GridBagConstraints.NONE;
     gbcLabel.anchor = GridBagConstraints.NORTHWEST;
     gbcLabel.insets = RmaInsets.insets(5,5,0,0);
     this.add(lbl, gbcLabel);

     _nameFld = new RmaJTextField();
     _nameFld.setEditable(false);

     gbcLabel.fill = GridBagConstraints.HORIZONTAL;
     gbcLabel.weightx = 1.0;
     gbcLabel.gridx =1;
     gbcLabel.insets = RmaInsets.insets(5,0,0,0);
     add(_nameFld, gbcLabel);

     _fileLabel = BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
     gbcLabel.anchor = GridBagConstraints.NORTHWEST;
     gbcLabel.gridx = 0;
     gbcLabel.gridy = 3;
     gbcLabel.gridwidth = 1;
     gbcLabel.fill = GridBagConstraints.NONE;
     gbcLabel.insets = RmaInsets.insets(5,5,0,0);
     add(_fileLabel, gbcLabel);

     JPanel p = new JPanel(new GridBagLayout());
     // the file row keeps the constraints of the label row (row and anchor)
     GridBagConstraints gbc = gbcLabel;
     // Because gbc is the same object as gbcLabel, gridy remains 3 here, so the inner panel sits
     // on the file label's row.
     gbc.gridx = 1;
     gbc.weightx = 1;
     gbc.weighty = 0.001;
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.insets = RmaInsets.insets(5,0,0,0);
     add(p, gbc);

     _fileTxt = new RmaJTextField(30);
     _fileLabel.setLabelFor(_fileTxt);
     // The inner panel reuses the same constraints object, so gridy 3 carries into p; there it
     // only marks the single row.
     gbc.gridx = 0;
     gbc.weightx = 0;
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.insets = RmaInsets.insets(0,0,0,0);
     p.add(_fileTxt, gbc);

     _browseButton = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
     gbc.gridx = 1;
     gbc.fill = GridBagConstraints.NONE;
     gbc.weightx = 0;
     gbc.insets = RmaInsets.insets(0,2,0,2);
     p.add(_browseButton, gbc);

     _browseButton.addActionListener( new OpenObjectBrowseActionListener(this));
   }
   /**
   Launch the file browse chooser.
   */
   protected void browseAction()
   {
     String s = _fileTxt.getText();
     if(_chooser == null)
     {
       // The chooser is built only once. Only the first browse seeds it from the field text, and
       // an empty field passes null.
       _chooser = Browser.getBrowserFrame().getFileChooser(s.length()>0?s:null);
     }
     _chooser.setFileSelectionMode(_selectionMode);
     _chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
     Object obj;
     // Entries may be FileFilter objects or Strings. A String becomes an RMAFilenameFilter with an
     // empty second argument, and any other type is skipped.
     for(int i=0; i<_filters.size(); i++)
     {
       obj = _filters.get(i);
       if(obj instanceof FileFilter)
       {
         _chooser.addChoosableFileFilter( (FileFilter) obj);
       }
       else if(obj instanceof String)
       {
         RMAFilenameFilter filter = new RMAFilenameFilter((String)obj, "");
         _chooser.addChoosableFileFilter( filter );
       }
     }
     if(_chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION)
     {
       File f = _chooser.getSelectedFile();
       if(f != null)
       {
         // The name field is not editable, so it changes only when a file is browsed here. It
         // receives the chosen path without its extension.
         _fileTxt.setText(f.getAbsolutePath());
         String name = RMAIO.getFileNameNoExtension(f.getAbsolutePath());
         _nameFld.setText(name);
       }
     }
   }
   /**
   Configure the panel.  This wasn't done at construction.
   */
   public void configurePanel(List fileFilters, boolean allowAllFileFilter)
   {
     // A null list leaves the filters unchanged. Filters accumulate across calls and apply from
     // the next browse on.
     if(fileFilters != null)
     {
       _filters.addAll(fileFilters);
     }
     _allowAllFileFilter = allowAllFileFilter;
   }
   /**
   Retrieve the current file object.
   */
   public com.ixnebex.io.RmaFile getSelectedFile()
   {
     // An empty field yields null rather than a file.
     if(_fileTxt.getText().length() > 0)
     {
       return FileManagerImpl2.getFileManager().getFile( _fileTxt.getText() );
     }
     return null;
   }
   /**
   Returns the currently selected name.
   */
   public String getSelectedName()
   {
     return _nameFld.getText();
   }
   /**
   Set the default directory for the panel.
   */
   public void setDirectory(String dir)
   {
     // Null clears the field. The name field is left unchanged.
     if(dir != null)
       _fileTxt.setText(dir);
     else
       _fileTxt.setText("");
   }
}
