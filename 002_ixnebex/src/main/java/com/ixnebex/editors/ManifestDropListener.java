/*
 * Lets a manifest editor take jar files dragged onto it. During dragEnter, shouldAcceptDrag reads
 * the dragged file list and admits the drag only when the list holds a jar. On drop, the list is
 * read again, only the jar files are kept, and each is passed to the editor's readJarFile.
 */
package com.ixnebex.editors;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * receive the drop for the manifest
 *
 */
class ManifestDropListener
	implements DropTargetListener
{
	/**
	 * editor receiving the dropped jar files
	 */
	final ManifestEditor editor;

	/**
	 *  Constructor
	 */
	ManifestDropListener(ManifestEditor editor)
	{
		this.editor = editor;
	}

	/**
	 *  Drag Enter handler, check to see if we can accept the drag
	 *
	 *@param  dtde  the DropTargetDragEvent
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// Both tests are needed: the flavor test alone would admit a drag that holds no jar.
		if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
			&& shouldAcceptDrag(dtde.getTransferable()))
		{
			dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		}
		else
		{
			dtde.rejectDrag();
		}
	}

	/**
	 * Returns true as soon as one file name has a ".jar" extension, compared without regard to
	 * case. For example, [notes.txt, lib.jar] gives true. An empty list, a failed read, or a list
	 * whose first element is not a File gives false.
	 */
	protected boolean shouldAcceptDrag(Transferable transferable)
	{
		Object o = null;
		try
		{
			o = transferable.getTransferData(DataFlavor.javaFileListFlavor);
		}
		catch(UnsupportedFlavorException e)
		{
			return false;
		}
		catch(IOException e)
		{
			return false;
		}

		if(o instanceof List)
		{
			List list = (List)o;
			int listSize = list.size();

			if(listSize == 0)
				return(false);

			// Only the first element's type is checked before every element is cast to File.
			if(list.get(0) instanceof File)
			{
				for(int i = 0; i < listSize; i++)
				{
					File file = (File) list.get(i);
					String extension = RMAIO.getFileExtension(
						file.getName());

					if(extension != null
						&& ".jar".equalsIgnoreCase(extension))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	public void dragExit(DropTargetEvent dte)
	{
	}

	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	public void drop(DropTargetDropEvent dtde)
	{
		if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			Transferable transferable = dtde.getTransferable();
			int dropAction = dtde.getDropAction();
			// The drop is accepted with the user's chosen action before the data is read.
			dtde.acceptDrop(dropAction);
			boolean isLocal = dropAction == DnDConstants.ACTION_MOVE;
			Object o = null;

			try
			{
				o = transferable.getTransferData(DataFlavor.javaFileListFlavor);
			}
			catch(UnsupportedFlavorException e)
			{
				dtde.rejectDrop();
				return;
			}
			catch(IOException e)
			{
				dtde.rejectDrop();
				return;
			}

			// we should have a list of files from the drop
			List list = (List)o;
			int listSize = list.size();
			// Non-jar files in the drop are silently skipped. For example, dropping a.jar and
			// b.txt reads only a.jar.
			List jarFiles = new ArrayList();

			for(int i = 0; i < listSize; i++)
			{
				File file = (File)list.get(i);
				String extension = RMAIO.getFileExtension(
					file.getName());

				if(extension != null
					&& ".jar".equalsIgnoreCase(extension))
				{
					jarFiles.add(file);
				}
			}

			// A drop with no jar is rejected, and the editor is left untouched.
			if(jarFiles.size() == 0)
			{
				dtde.rejectDrop();
				return;
			}

			// The jars are read one at a time, in the order they were dropped.
			for(int i = 0; i < jarFiles.size(); i++)
				editor.readJarFile((File)jarFiles.get(i));
		}
		else
		{
			dtde.rejectDrop();
		}
	}

	public void dropActionChanged(java.awt.dnd.DropTargetDragEvent dsde)
	{
	}
}
