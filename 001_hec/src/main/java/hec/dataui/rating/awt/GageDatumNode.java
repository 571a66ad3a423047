/*
 * Shows a rating's gage datum as a "Gage Datum" tree node with one editable child node whose label
 * is the datum elevation. When the child is edited, its editor is filled from _datum; reading the
 * result back stores it in _datum and passes it to the rating proxy. setDatum is the path that
 * sets both _datum and the child's label, and it runs once in the constructor using the proxy's
 * current elevation.
 */
package hec.dataui.rating.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import hec.data.usgsRating.RatingProxy;

import rma.swing.RmaJDecimalField;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAIO;

public class GageDatumNode
    extends AbstractRatingNode
{
    /**
     * Static, so every instance shares one decimal field and panel, created lazily on the first
     * getEditorComponent call.
     */
    static RmaJDecimalField _editor;
    static JPanel _editorPanel;

    private AbstractRatingNode _datumNode;
    /**
     * -Float.MAX_VALUE marks "no datum"; getEditorValue stores it when the field is left blank.
     */
    double _datum = -Float.MAX_VALUE;

    public GageDatumNode(RmaTreeModel model,
        final RatingProxy ratingProxy)
    {
        super(model,ratingProxy);
        setUserObject("Gage Datum");
        setAllowsChildren(true);
        _datumNode =
            new AbstractRatingNode(model, ratingProxy)
        {
            public Component getEditorComponent()
            {
                if (_editor == null)
                {
                    _editor = new RmaJDecimalField();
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
                // The field is reloaded on every call because the shared editor may still hold
                // another node's value.
                _editor.setValue(_datum);
                return _editorPanel;
            }

            public Object getEditorValue()
            {
                if (_editor == null)
                    return null;
                String s = _editor.getText();
                // Blank text becomes the -Float.MAX_VALUE marker, which still goes to the proxy
                // and is returned boxed, never null.
                if (s == null || s.trim().length() == 0)
                    _datum = -Float.MAX_VALUE;
                else
                    _datum = _editor.getValue();
                _ratingProxy.setDatumElevation(_datum);
                return new Double(_datum);
            }

            protected void buildPopupMenu(JPopupMenu popupMenu,
                IRatingEditorNodeActions host)
            {
                // Popup building defers to the outer node, whose buildPopupMenu adds nothing.
                GageDatumNode.this.buildPopupMenu(popupMenu,host);
            }
        };
        _datumNode.setIsEditable(true);
        // Must run after _datumNode is assigned, because setDatum writes that child's label.
        setDatum(ratingProxy.getDatumElevation());
        add(_datumNode);

    }

    public double getDatum()
    {
        return _datum;
    }

    public void setDatum(double ratingDatum)
    {
        _datum = ratingDatum;
        // The label is the datum formatted to two decimal places.
        String datumStr = RMAIO.setPrecision2(_datum,2);
        _datumNode.setUserObject(datumStr);
    }

    protected void buildPopupMenu(JPopupMenu popupMenu,
        IRatingEditorNodeActions host)
    {
    }
}
