/*
 * The same text editor as ShefParamEditor, opened on the sensor file it is given.
 */
package hec.dataui.importExport.shef;

import java.io.File;

/** Edits the sensor file (the SHEF stations and sensors and the DSS pathnames they are stored under) as text. */
public class ShefSensorFileEditor extends ShefParamEditor
{
	public ShefSensorFileEditor(File file)
	{
		super(file);
	}
}
