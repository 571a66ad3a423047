/*
 * Shows a rating's serial number as a "Serial Number" tree node with one editable child node whose
 * label is the number. The integer editor is built once and shared by all instances through static
 * fields. It is loaded from _serialNumber when shown, and on read-back it updates both
 * _serialNumber and the rating proxy. The constructor fills the value from the proxy through
 * setSerialNumber, which also keeps the child's label in step. Any failure there is ignored, which
 * leaves the default value.
 */
package hec.dataui.rating.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import hec.data.usgsRating.RatingProxy;

import rma.swing.RmaJIntegerField;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

public class SerialNumberNode
    extends AbstractRatingNode
{
    /**
     * Shared by all instances and created lazily on the first getEditorComponent call.
     */
    static RmaJIntegerField _editor;
    static JPanel _editorPanel;

    /**
     * Integer.MIN_VALUE marks "no serial number"; a blank editor writes it back.
     */
    int _serialNumber = Integer.MIN_VALUE;
    private AbstractRatingNode _serialNumberNode;

    public SerialNumberNode(RmaTreeModel model,
        final RatingProxy ratingProxy)
    {
        super(model,ratingProxy);
        setUserObject("Serial Number");
        setAllowsChildren(true);
        _serialNumberNode =
            new AbstractRatingNode(model, ratingProxy)
        {
            public Component getEditorComponent()
            {
                if (_editor == null)
                {
                    _editor = new RmaJIntegerField();
                    _editorPanel =
                        new JPanel(new GridBagLayout())
                        {
                        };
                    GridBagConstraints constraints =
                        new GridBagConstraints();
                    constraints.gridx = 0;
                    constraints.gridy = 0;
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    constraints.weightx = 1.0;
                    constraints.weighty = 1.0;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    _editorPanel.add(_editor,constraints);
                }
                // Reloaded on every call because the shared field may still show another node's
                // number.
                _editor.setValue(_serialNumber);
                return _editorPanel;
            }

            public Object getEditorValue()
            {
                if (_editor == null)
                    return null;
                String s = _editor.getText();
                // A blank field still sends the Integer.MIN_VALUE marker to the proxy but returns
                // null. A non-blank field returns the boxed number.
                if (s == null || s.trim().length() == 0)
                {
                    _serialNumber = Integer.MIN_VALUE;
                    _ratingProxy.setSerialNumber(_serialNumber);
                    return null;
                }
                else
                    _serialNumber = _editor.getValue();
                _ratingProxy.setSerialNumber(_serialNumber);
                return new Integer(_serialNumber);
            }

            protected void buildPopupMenu(JPopupMenu popupMenu,
                IRatingEditorNodeActions host)
            {
                // Popup building defers to the outer node, whose buildPopupMenu adds nothing.
                SerialNumberNode.this.buildPopupMenu(popupMenu,host);
            }
        };
        _serialNumberNode.setIsEditable(true);
        // An exception from reading the proxy or setting the label is swallowed, so _serialNumber
        // stays Integer.MIN_VALUE and the child is still added.
        try
        {
            setSerialNumber(ratingProxy.getSerialNumber());
        }
        catch (Exception e)
        {
        }
        add(_serialNumberNode);
    }

    public int getSerialNumber()
    {
        return _serialNumber;
    }

    public void setSerialNumber(int serialNumber)
    {
        _serialNumber = serialNumber;
        // RMAIO.toTable turns the integer into the child's display label.
        String serialStr = RMAIO.toTable(_serialNumber);
        _serialNumberNode.setUserObject(serialStr);
    }

    protected void buildPopupMenu(JPopupMenu popupMenu,
        IRatingEditorNodeActions host)
    {
    }
}
