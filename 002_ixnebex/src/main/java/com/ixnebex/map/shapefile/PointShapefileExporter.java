/*
 * Writes the points of one point holder to a point shapefile through a streaming shape writer,
 * optionally with z values, and reports progress to an optional monitor. The holder's field
 * descriptors initialise the writer. Each point and its fields are then appended as a record
 * numbered from 1. The monitor, if given with setProgressMonitor before exporting, gets a note and
 * a progress value about every tenth of the points. An IOException from init, appendShape or
 * closeFiles is logged and makes the method return false.
 */
package com.ixnebex.map.shapefile;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.io.Identifier;
import hec.map.WorldPointHolder;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.AiShapePointZ;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Component;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ProgressMonitor;

public class PointShapefileExporter
{
	/**
	 * Optional. When it is null, the export runs without any progress reporting.
	 */
	ProgressMonitor progressMonitor=null;
	/**
	 * Chooses between z-aware points (shape type 11) and plain points (shape type 1). It is false
	 * for the no-argument constructor.
	 */
	private boolean withZ;
	
	public PointShapefileExporter()
	{
		
	}
	
	public PointShapefileExporter(boolean withZ)
	{
		this();
		this.withZ=withZ;
	}

	public void setProgressMonitor( ProgressMonitor pm )
	{
		progressMonitor = pm;
	}

    public boolean exportToShapefile(Component parent,
            WorldPointHolder worldPointHolder,
            Identifier fileIdentifier)
		{
			return exportToShapefile(parent, worldPointHolder, fileIdentifier,null);
		}
    
    public boolean exportToShapefile(Component parent,
                                             WorldPointHolder worldPointHolder,
                                             Identifier fileIdentifier, CoordinateReferenceSystem coordSystem)
    {
        // setup the data stuff 
        int numPoints = worldPointHolder.getPointCount();
        List fieldsDesc = worldPointHolder.getFieldDescriptors();
        //find when to update the progress monitor
        int updateInterval = (int) (numPoints * .1);
        
        // The interval is a tenth of the point count, rounded down, with a minimum of 1 so the
        // modulo below never divides by zero. For example, 25 points give an interval of 2 (from
        // 2.5), and 5 points give 0, which becomes 1.
        if (updateInterval == 0){
        	updateInterval = 1;
        }
        if(progressMonitor != null)
        {
        	progressMonitor.setMaximum(progressMonitor.getMaximum() + updateInterval);
        	// Zero delays make the monitor dialog appear immediately.
        	progressMonitor.setMillisToDecideToPopup(0);
            progressMonitor.setMillisToPopup(0);
            progressMonitor.setProgress(1);
        }
        // write out the data
        AiShapeWriter shpWriter = new AiShapeWriter();
        // The writer opens its output through the current project, and the identifier carries the
        // file manager's file for the target path.
        shpWriter.setFileOpener(Project.getCurrentProject());
        String filePath = fileIdentifier.getPath();
		RmaFile file = FileManagerImpl2.getFileManager().getFile(filePath);
		Identifier inputIdentifier=new Identifier(filePath); 
		inputIdentifier.setFile(file);
		shpWriter.setIdentifier(inputIdentifier);
		// shape type 1 is a point, 11 a point with z
		int type=1;
		if(this.withZ)type=11;
		shpWriter.setShapeType(type);
        try 
        {
            // Must come before any appendShape, since it sets up the columns from the holder's
            // descriptors.
            shpWriter.init(fieldsDesc);
            for (int index=0; index < numPoints; index++) 
            {
				// With an interval of 2, notes are posted at indices 0, 2, 4 and so on.
				if ( index % updateInterval == 0 )
				{
					if ( progressMonitor!=null )
					{
						progressMonitor.setNote("Computing " + index + " of " + numPoints + " points.");
						progressMonitor.setProgress(index);
					}
				}
				List fields = worldPointHolder.getFields(index);
				// The holder's fields for this point are copied into an array sized to the
				// descriptor count, keeping them in descriptor order.
				Attribute attribute = new Attribute(index + 1,
						(Field[]) fields.toArray(new Field[fieldsDesc.size()]));
				
				AiShapePoint pointShape=null;
				if(this.withZ)
				{
					pointShape = new AiShapePointZ(index+1,worldPointHolder.getPointAt(index));
				} 
				else
				{
					pointShape = new AiShapePoint(index + 1, worldPointHolder.getPointAt(index));
				}
				try
				{
					pointShape.setAttribute( attribute );
					if(coordSystem!=null)
					{
						// The coordinate system is set on the writer only when one was passed in.
						shpWriter.setCoordinateReferenceSystem(coordSystem);
					}
				}
				catch ( IOException e1 )
				{
					throw e1;
				}
				// The same attribute is attached to the shape and also passed to the writer.
				shpWriter.appendShape( pointShape, attribute );
            }
			if ( progressMonitor!=null )
			{
				progressMonitor.setNote( "Writing Shapefile Data" );
			}
            // Reached only when every point was appended; an IOException skips closing, is logged
            // and makes the method return false.
            shpWriter.closeFiles();

            return true;

        }
        catch (IOException e)
		{
			// The stack trace goes to this class's logger at SEVERE.
			Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,e.getMessage(),e);
        }

        return false;
    }

}
