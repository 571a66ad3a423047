/*
 * Extends the map library's image import: once the library reports an imported image file, its
 * absolute path becomes a MapIdentifier added to the current project.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Project;

import hec.map.MapIdentifier;
import hec.map.image.ImportImageAction;

import java.io.File;

/** Imports an image into the current project's maps folder and adds it to the project's maps. */
class MapImageImportAction extends ImportImageAction
{
	@Override
	protected void imageImported(File image)
	{
		Project.getCurrentProject().addMap(new MapIdentifier(image.getAbsolutePath()));
	}
}
