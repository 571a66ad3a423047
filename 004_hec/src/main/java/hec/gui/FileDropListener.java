/*
 * Lets a FormattedTextEditor open a file that is dragged onto it. dragEnter and drop both call
 * shouldAcceptDrag, which passes only a java file list whose first element is a File. drop then
 * reads the list again and hands that first file to the editor's loadFile. In a multi-file drop,
 * only the first file is loaded.
 */
package hec.gui;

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
import java.util.List;

class FileDropListener implements DropTargetListener {

    /**
     * The editor that receives the dropped file; it is set once, at construction.
     */
    final FormattedTextEditor editor;
    public FileDropListener(FormattedTextEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        System.out.println("dragEnter:");
        // The flavor is checked before shouldAcceptDrag, so drags of text or other data are
        // rejected without their transfer data being read.
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor) && shouldAcceptDrag(dtde.getTransferable()))
        {
            System.out.println("dragEnter:accepting drag");
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        else
        {
            dtde.rejectDrag();
        }
    }

    /**
     * dragOver, dropActionChanged and dragExit do no work, so the decision made in dragEnter
     * stands for the whole drag.
     */
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }
    /*
     * Subclasses can override this method to determine whether or not to accept
     * the files proposed to be dropped.  This implementation accepts a non-empty
     * list whose first element is a File.
     * @param t the transferable being dragged
     * @return true if the list of files should be accepted.
     */

    protected boolean shouldAcceptDrag(Transferable t) {
        Object fileList;
        // If the data cannot be read, the method returns false instead of letting the exception
        // escape.
        try
        {
            fileList = t.getTransferData(DataFlavor.javaFileListFlavor);
        }
        catch (UnsupportedFlavorException e)
        {
            return (false);
        }
        catch (IOException e)
        {
            return (false);
        }
        if (fileList instanceof List)
        {
            List v = (List) fileList;
            if (v.size() == 0)
            {
                return (false);
            }
            Object o = v.get(0);
            return (o instanceof File);
        }
        return false;
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        System.out.println("drop:");
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            Transferable tr = dtde.getTransferable();
            // The drop action the user chose, such as copy or move, is passed back unchanged to
            // acceptDrop.
            int da = dtde.getDropAction();
            dtde.acceptDrop(da);
            if (!shouldAcceptDrag(tr))
            {
                dtde.rejectDrop();
                return;
            }
            boolean isMove = (da == DnDConstants.ACTION_MOVE);
            List fileList = null;
            // The list is read a second time. Each failure path below rejects the drop and returns
            // before the editor is touched.
            try
            {
                fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
            }
            catch (UnsupportedFlavorException ufe)
            {
                dtde.rejectDrop();
                return;
            }
            catch (IOException ioe)
            {
                dtde.rejectDrop();
                return;
            }
            if (fileList.isEmpty())
            {
                dtde.rejectDrop();
                return;
            }
            File f = (File) fileList.get(0);
            System.out.println("drop:loading " + f.getAbsolutePath());
            // Only the first file is opened, and loading runs synchronously on the thread that
            // delivers the drop event.
            editor.loadFile(f);
        }
        else
        {
            dtde.rejectDrop();
        }
    }
}
