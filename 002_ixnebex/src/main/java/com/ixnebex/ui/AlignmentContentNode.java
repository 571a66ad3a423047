/*
 * A tree node that wraps one stream alignment and returns it as its content. It shows one
 * localized icon shared by all instances, and selecting it has no effect.
 */
package com.ixnebex.ui;

import com.ixnebex.model.ProjectI18n;

import hec.map.streamAlignment.StreamAlignmentIfc;

import javax.swing.Icon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node to represent stream alignments.
 */
public class AlignmentContentNode extends DefaultMutableTreeNode
    implements ContentTreeNode, IconNode
{
    private static Icon _icon = ProjectI18n.getI18n("StreamAlignment.Information").getIcon();
    
    private StreamAlignmentIfc _alignment;

    /** Create a new instance. */
    public AlignmentContentNode(StreamAlignmentIfc alignment)
    {
        // The displayed user object is the localized label text, a colon and the alignment's
        // string form; a null alignment is shown as "null" by string concatenation.
        super(ProjectI18n.getI18n("StreamAlignment.Information").getText() + ":" + alignment);
        _alignment = alignment;
    }

    /** Implements ContentTreeNode method. */
    public Object getContent()
    {
        return _alignment;
    }

    /** Implements ContentTreeNode method. */
    public void nodeSelected(TreeSelectionEvent tse)
    {
    }

    /** Implements IconNode method. */
    public Icon getIcon()
    {
        return _icon;
    }

}
