/*
 * Background task that walks each row of an AbstractShapeCcpTableModel, finds the stream junction
 * for each point import and hands junction details to the table model on the event thread.
 * doInBackground reads each point, may swap the stream in column 2, and publishes one
 * AtJunctionInfo per row that has a junction. process unpacks those chunks into setAtJunction
 * calls, and done repaints the table after the run ends.
 */
package hec.watershed.importer.ccp;

import hec.map.WorldPt;
import hec.map.aishape.ShapeImport;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamJunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingWorker;

import rma.util.RMAIO;

class ShapeCcpLoadWorker extends SwingWorker  
{
	final AbstractShapeCcpTableModel tableModel;
	final StreamAlignmentIfc alignment;
	
	ShapeCcpLoadWorker(AbstractShapeCcpTableModel atm, StreamAlignmentIfc StreamAlignmentIfc)
	{
		super();
		tableModel = atm;
		alignment = StreamAlignmentIfc;
	}
	
	public Void doInBackground()
	{
		int numberOfPoints = tableModel.getRowCount();
		List<AtJunctionInfo> dirty = new ArrayList<AtJunctionInfo>(1);
		for (int i = 0; i < numberOfPoints; i++)
		{
			String name = tableModel._shapeImportNames.get(i);
			ShapeImport si = tableModel._shapeImportHash.get(name);
			if (si instanceof PointShapeImport)
			{
				PointShapeImport siPoint = (PointShapeImport)si;
				WorldPt wPt = siPoint.getPoint();
				// Rows with no junction for their point are skipped and publish nothing.
				StreamJunction junction = tableModel.findJunction(wPt, i, alignment);
				if (junction == null)
				{
					continue;
				}
				// Column 5 is parsed as the distance to the junction; for example 0.4 is below 1
				// and takes the branch below, while 3.0 keeps the stream already in column 2.
				double distanceToJunction = RMAIO.parseDouble(tableModel.getValueAt(i, 5));
				if (distanceToJunction < 1.) //ie on the junction itself, or very close to it, use the downstream
				{
					Object ccp = tableModel.getValueAt(i, 2);
					if (ccp instanceof StreamElement)
					{
						StreamElement seIn = (StreamElement)ccp;
						Vector outs = new Vector();
						junction.getOutflowingStreams(outs);
						// Only a junction with exactly one outflowing stream changes column 2;
						// with none or several, the cell keeps its stream.
						if (outs.size() == 1)
						{
							StreamElement seOut = (StreamElement)outs.get(0);
							tableModel.setValueAt(seOut, i, 2);
						}
					}
				}
				// A fresh one-element list is made for each row, so a list already passed to
				// publish is not changed afterwards.
				dirty = new ArrayList<AtJunctionInfo>(1);
				dirty.add(new AtJunctionInfo(tableModel, junction, i));
				this.publish(dirty);
			}
		}
		return null;
	}
	
	public void process(List toProcess)
	{
		// An empty or null batch does nothing.
		if (toProcess == null || toProcess.size() == 0)
		{
			return;
		}
		for (int i = 0; i < toProcess.size(); i++)
		{
			Object o = toProcess.get(i);
			// Chunks from doInBackground arrive as lists; a bare AtJunctionInfo is accepted as
			// well.
			if (o instanceof List)
			{
				List list = (List)o;
				for (int j = 0; j < list.size(); j++)
				{
					Object uo = list.get(j);
					if (uo instanceof AtJunctionInfo)
					{
						AtJunctionInfo atj = (AtJunctionInfo)uo;
						tableModel.setAtJunction(atj);
					}
				}
			}
			else if (o instanceof AtJunctionInfo)
			{
				AtJunctionInfo atj = (AtJunctionInfo)o;
				tableModel.setAtJunction(atj);
			}
		}
	}
	
	protected void done()
	{
		super.done();
		// One repaint after all rows are processed shows the changes to the table.
		tableModel._table.repaint();
	}
}
