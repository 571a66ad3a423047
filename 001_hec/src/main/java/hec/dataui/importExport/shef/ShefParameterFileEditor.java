/*
 * The same text editor as ShefParamEditor, opened on the parameter file it is given.
 */
package hec.dataui.importExport.shef;

import java.io.File;

/** Edits the parameter file (the SHEF parameter codes and their DSS parameters and units) as text. */
public class ShefParameterFileEditor extends ShefParamEditor
{
	public ShefParameterFileEditor(File file)
	{
		super(file);
	}
}
