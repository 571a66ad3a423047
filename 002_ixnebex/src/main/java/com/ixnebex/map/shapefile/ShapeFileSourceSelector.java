package com.ixnebex.map.shapefile;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;

public class ShapeFileSourceSelector implements ShapeFileSelector
{
	private int[] allowedTypes;
	private File lastDirectory;
	
	
	/**Construct the selector with set of types that are allowed to return.  
	 * A value of null means allow any type.
	 */
	public ShapeFileSourceSelector(int... allowedTypes )
	{
		// A call with no arguments passes an empty array, not null, so every type is rejected
		// until the user cancels. Only an explicit null allows any type.
		this.allowedTypes = allowedTypes;
	}
	
	/**
	 * Call this method to show GUI and allow user to select a shape source.  
	 * Returns null if user does not select shape; asks again while the
	 * selected shape type is not allowed.
	 */
	public ShapeSource selectShapeSource()
	{
		// let user select a file using GUI,
		JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(Project.getCurrentProject().getProjectDirectory());
		RMAFilenameFilter shapefileFilter = new RMAFilenameFilter("shp",BrowserI18n.getI18n("MapFilter.ArcSHP").getText());
		chooser.addChoosableFileFilter(shapefileFilter);
		chooser.setFileFilter(shapefileFilter);
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setDialogTitle("Choose Shapefile");
		
		AiShapeMap shp = null;
		
		boolean valid=false;
		// Repeats until a shape of an allowed type is loaded; cancelling or closing the dialog
		// returns null on any pass.
		while(valid == false)	
		{
			if(lastDirectory != null)
			{
				chooser.setCurrentDirectory(lastDirectory);
			}
			int returnVal = chooser.showOpenDialog(Browser.getBrowserFrame());
			if(returnVal != JFileChooser.APPROVE_OPTION) return null;
			
			
			File file = chooser.getSelectedFile();
			if(file == null)
			{
				return null;
			}
			// The chosen file itself is kept; JFileChooser uses the parent of a non-directory as
			// the current directory on the next pass.
			lastDirectory = file;
			Identifier id = new Identifier(file.getAbsolutePath());
			
			RmaFile rb = FileManagerImpl2.getFileManager().getFile(file.getAbsolutePath());


			shp = new AiShapeMap(new MapIdentifier(id));
			valid=true;
			// A load failure is printed and the user is asked to choose again.
			try {shp.load();} catch (IOException e){ System.out.println("selectShapeSource:error loading shape map "+rb.getAbsolutePath()+" Error:"+e); e.printStackTrace(); valid=false; continue;}

			if(isAllowedType(shp.getType()) == false)
			{
				String message=BrowserI18n.getI18n("InvalidShapeTypeSelected.Msg").getText();
				String title=BrowserI18n.getI18n("InvalidShapeTypeSelected.Msg.Title").getText();
				valid = false;
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(),message,title, JOptionPane.INFORMATION_MESSAGE);
			}
		}

		return shp;
	}
	
	
	//--------------------------------------------------------------------------
	private boolean isAllowedType(int type)
	{
		// Null accepts every type; otherwise the type must equal one of the listed values.
		if(allowedTypes == null)return true;
		for(int i=0; i<allowedTypes.length; i++)
		{
			if(type == allowedTypes[i])
			{
				return true;
			}
		}
		return false;
	}
	
	
}
