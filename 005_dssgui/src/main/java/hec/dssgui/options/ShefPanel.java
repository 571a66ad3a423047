/*
 * Lets the user choose the three SHEF files used for import: a ShefParm file, a sensor file and a
 * parameter file, each shown in its own FilePanel row. Each file's stored value lives in
 * Preferences under its own key, with a default built from the application directory. load copies
 * the stored values into fields and into the file boxes. defaults only rewrites the boxes, and
 * savePanel writes each changed box back to Preferences. Nothing reaches Preferences until
 * savePanel runs, so edits in the boxes, including the defaults, are dropped if the owner reloads
 * instead.
 */
package hec.dssgui.options;

import hec.dataui.importExport.shef.ShefParamEditor;
import hec.dataui.importExport.shef.ShefParameterFileEditor;
import hec.dataui.importExport.shef.ShefSensorFileEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;

public class ShefPanel extends DefaultJPanel {
    
    // The shef parm file 
    protected String _shefParmFile;
    /**
     * Preferences key for the ShefParm path; the sensor and parameter keys below follow the same
     * pattern.
     */
    protected String _shefParmFileKey  = "ShefParmFile";
    protected String _shefParmFileDefault;
    /**
     * Set by the file box listener when the box differs from the last loaded or saved value, and
     * cleared by load and by the matching save method.
     */
    protected boolean _shefParmFileDirty = false;
    // The shef sensor file
    protected String _shefSensorFile;
    protected String _shefSensorFileKey  = "ShefSensorFile";
    protected String _shefSensorFileDefault;
    protected boolean _shefSensorFileDirty = false;
    // The shef parameter file 
    protected String _shefParameterFile;
    protected String _shefParameterFileKey  = "ShefParameterFile";
    protected String _shefParameterFileDefault;
    protected boolean _shefParameterFileDirty = false;
    
    protected Preferences _preferences;

    FilePanel shefparmPanel;
    FilePanel shefSensorPanel;
    FilePanel shefParameterPanel;

    public String getShefParmFile() {
    	// Reads Preferences on every call, so it returns the saved path or the default, never an
    	// unsaved edit in the file box.
    	return _preferences.get(_shefParmFileKey, _shefParmFileDefault);
    }

    public String getShefSensorFile() {
    	return _preferences.get(_shefSensorFileKey, _shefSensorFileDefault);
    }
    
    public String getShefParameterFile() {
    	return _preferences.get(_shefParameterFileKey, _shefParameterFileDefault);
    }

    public ShefPanel(Preferences preferences, String appDirectory) {
    	super();
    	_preferences = preferences;
    	// The default path is plain string concatenation, so appDirectory needs its trailing
    	// separator: "C:/app/" gives "C:/app/SHEFPARM", while "C:/app" would give
    	// "C:/appSHEFPARM".
    	_shefParmFileDefault = appDirectory + "SHEFPARM";
    	_shefSensorFileDefault = appDirectory + "shfdsss";
    	_shefParameterFileDefault = appDirectory + "shfdssp";    	
        setLayout(new GridBagLayout());
        Insets insets = new Insets(5, 5, 0, 0);
        // The boxes start from the stored or default paths here, before load runs.
        shefparmPanel = new FilePanel(this, 0, "ShefParm File:", getShefParmFile());
        shefSensorPanel = new FilePanel(this, 1, "Sensor File:", getShefSensorFile());
        shefParameterPanel = new FilePanel(this, 2, "Parameter File:", getShefParameterFile());
        JLabel blankLabel = new JLabel(" ");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 4;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = insets;
        // The blank label in row 3 has weighty 1.0 and takes all spare height, which pushes the
        // Defaults row to the bottom.
        add(blankLabel, gbc);
        // add the default button
        JPanel defaultsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 6;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5,5,3,5);
        add(defaultsPanel, c);

        JButton defaultButton = new JButton("Defaults");

        GridBagConstraints buttonsc = new GridBagConstraints();
        buttonsc.weightx = 1.0;
        buttonsc.anchor = GridBagConstraints.EAST;
        buttonsc.fill = GridBagConstraints.NONE;
        defaultsPanel.add(defaultButton, buttonsc);

        defaultButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                        defaults();}});
        
        shefparmPanel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                        String fname = shefparmPanel.getFileName();
                        // Compares against the value set by load, so load must run before this
                        // listener fires; OptionsDialog calls load right after constructing this
                        // panel.
                        _shefParmFileDirty = !_shefParmFile.equals(fname);}});
        // add the sensor file listener
        shefSensorPanel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                        String fname = shefSensorPanel.getFileName();
                        _shefSensorFileDirty = !_shefSensorFile.equals(fname);}});
        // add the parameter file listener
        shefParameterPanel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                        String fname = shefParameterPanel.getFileName();
                        _shefParameterFileDirty = !_shefParameterFile.equals(fname);}});
    }

    /**
     * Called by the owning dialog at construction, when its GUI is built and on Cancel, so each
     * call also discards unsaved box edits.
     */
    protected void load() {
    	// get the parm file
    	_shefParmFile = getShefParmFile();
    	_shefParmFileDirty = false;
    	// get the sensor file
    	_shefSensorFile = getShefSensorFile();
    	_shefSensorFileDirty = false;
    	// get the parameter file
    	_shefParameterFile = getShefParameterFile();
    	_shefParameterFileDirty = false;
    	
    	// set the filenames
    	shefparmPanel.setFileName(_shefParmFile);
    	shefSensorPanel.setFileName(_shefSensorFile);
    	shefParameterPanel.setFileName(_shefParameterFile);
    }

    public void defaults() {
    	// set the filenames
    	shefparmPanel.setFileName(_shefParmFileDefault);
    	shefSensorPanel.setFileName(_shefSensorFileDefault);
    	shefParameterPanel.setFileName(_shefParameterFileDefault);
    }

    @Override
    public boolean savePanel() {
        // Each FilePanel's own dirty state decides which paths are written. The method always
        // returns true, so the owning dialog never stays open because of this tab.
        if(shefparmPanel.dirty())
            saveShefParmFile();
        if(shefSensorPanel.dirty())
            saveShefSensorFile();
        if(shefParameterPanel.dirty())
            saveShefParameterFile();
        return true;
    }
     /**
     *
     * Saves the Shef Parm file to the preferences.
     *
     */
    protected void saveShefParmFile()
   {
        _shefParmFile = shefparmPanel.getFileName();
        // Updating the field as well makes later dirty comparisons run against the value just
        // stored.
        _preferences.put(_shefParmFileKey, _shefParmFile);
        _shefParmFileDirty = false;
   }

    /**
    *
    * Saves the Shef Sensor file to the preferences.
    *
    */
   protected void saveShefSensorFile()
   {
       _shefSensorFile = shefSensorPanel.getFileName();
       _preferences.put(_shefSensorFileKey, _shefSensorFile);
       _shefSensorFileDirty = false;
   }

    /**
    *
    * Saves the Shef Parameter file to the preferences.
    *
    */
   protected void saveShefParameterFile()
   {
	   _shefParameterFile = shefParameterPanel.getFileName();
	   _preferences.put(_shefParameterFileKey, _shefParameterFile);
       _shefParameterFileDirty = false;
   }

    protected void editShefParmFile(String filename)
    {
        // Opens a separate editor window on the given path. The sensor and parameter methods below
        // do the same with their own editors, and they also set a title that shows the path.
        File file = new File(filename);
        ShefParamEditor shefParamEditor = new ShefParamEditor(file);
        shefParamEditor.setVisible(true);
    }

    protected void editSensorFile(String filename)
    {
        File file = new File(filename);
        ShefSensorFileEditor sensorFileEditor = new ShefSensorFileEditor(file);
        sensorFileEditor.setTitle("SHEF Sensor File   " + filename);
        sensorFileEditor.setVisible(true);
    }

   protected void editParameterFile(String filename)
   {
       File file = new File(filename);
       ShefParameterFileEditor parameterEditor = new ShefParameterFileEditor(file);
       parameterEditor.setTitle("SHEF Parameter File   " + filename);
       parameterEditor.setVisible(true);
   }

    
}
