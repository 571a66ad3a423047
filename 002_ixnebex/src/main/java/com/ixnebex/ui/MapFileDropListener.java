/*
 * Accepts files dragged onto a browser tree and hands those with a recognized map extension to the
 * browser frame as a map import. Dragging and dropping are both refused while no project is open.
 * During a drag the file list is only checked. On drop it is checked again, filtered to the
 * matching files, and passed with a copy-or-move flag to a new MapFileImport.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.map.MapFileImport;
import com.ixnebex.model.Project;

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
import java.util.Arrays;
import java.util.List;

import rma.util.RMAIO;

public class MapFileDropListener implements DropTargetListener {

    /**
     * Kept in ascending order because both filters look extensions up with Arrays.binarySearch,
     * which needs a sorted array; a new entry must go in its sorted place. Matching is exact and
     * case-sensitive.
     */
    public static String[] extensions = {
        ".asc", ".dem", ".dlg", ".dxf", ".flt", ".img", ".net", ".shp", ".smrmp"
    };
    private AbstractBrowserTree tree;

    public MapFileDropListener(AbstractBrowserTree targetTree) {
        this.tree = targetTree;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // With no open project the drag is refused before the transfer data is read.
        if (Project.getCurrentProject().isNoProject()) {
            dtde.rejectDrag();
            return;
        }

        DataFlavor flv = DataFlavor.javaFileListFlavor;
        // Accepting with copy-or-move lets the final drop action decide whether the files are
        // moved.
        if (dtde.isDataFlavorSupported(flv) && shouldAcceptDrag(dtde.getTransferable())) {
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        } else {
            dtde.rejectDrag();
        }

    }

    public void dragExit(DropTargetEvent event) {
    }

    /**
     * determines if the file list contains any valid map object
     * @param o object which was dropped onto the target list
     * @return boolean
     */
    protected boolean shouldAcceptDrag(Transferable o) {

        // A target tree without a maps node never takes a drop.
        if (!tree.hasMapsNode()) {
            return false;
        }

        // A failed read, a value that is not a list, an empty list or a non-file first element all
        // answer false rather than throwing.
        Object data = null;
        try {
            data = o.getTransferData(DataFlavor.javaFileListFlavor);
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        if (!(data instanceof List)) {
            return false;
        }
        List files = (List) data;

        int nFiles = files.size();
        if (nFiles == 0) {
            return false;
        }

        // Only the first element's type is checked before the loop casts each element to File.
        if (!(files.get(0) instanceof File)) {
            return false;
        }

        // Returns true at the first matching file, so one map among other files is enough; a.txt
        // with b.shp is accepted.
        for (int i = 0; i < nFiles; i++) {
            File f = (File) files.get(i);
            String extension = RMAIO.getFileExtension(f.getName());
            if (extension != null) {
                if (Arrays.binarySearch(extensions, extension) > -1) {
                    return true;
                }
            }
        }

        return false;
    }

    public void dragOver(DropTargetDragEvent event) {
    }

    public void drop(DropTargetDropEvent event) {
        if (Project.getCurrentProject().isNoProject()) {
            event.rejectDrop();
            return;
        }

        DataFlavor flv = DataFlavor.javaFileListFlavor;
        if (event.isDataFlavorSupported(flv)) {
            Transferable tr = event.getTransferable();
            int action = event.getDropAction();

            event.acceptDrop(action);

            // Repeats the drag-time checks on the dropped data.
            if (!shouldAcceptDrag(tr)) {
                event.rejectDrop();
                return;
            }

            boolean isMove = false;

            // Only ACTION_MOVE sets isMove; any other drop action leaves it false.
            if (action == DnDConstants.ACTION_MOVE) {
                isMove = true;
            }

            java.util.List l = null;
            try {
                l = (java.util.List) tr.getTransferData(DataFlavor.javaFileListFlavor);
            } catch (UnsupportedFlavorException e) {
                event.rejectDrop();
                return;
            } catch (IOException e2) {
                event.rejectDrop();
                return;
            }

            int nFiles = l.size();
            List newList = new ArrayList();
            // Unlike the drag check, every file is examined and only matches are kept; a.txt,
            // b.shp, c.dem yields b.shp and c.dem.
            for (int i = 0; i < nFiles; i++) {
                File f = (File) l.get(i);
                String extension = RMAIO.getFileExtension(f.getName());
                if (extension != null) {
                    if (Arrays.binarySearch(extensions, extension) > -1) {
                        newList.add(f);
                    }
                }
            }

            // Rejecting here means MapFileImport never receives an empty array.
            if (newList.size() == 0) {
                event.rejectDrop();
                return;
            }

            File[] files = (File[]) newList.toArray(new File[newList.size()]);
            MapFileImport mapMover = new MapFileImport(files, isMove);
            Browser.getBrowserFrame().addMaps(mapMover);
        } else {
            event.rejectDrop();
        }

    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
}
