/*
 * Draws one group of bars in a category bar chart, giving the group an equal slice of every
 * category interval. It also records the pixel rectangles it drew, so hit tests and popup menus
 * use the same geometry. The constructor fixes the slice from the group's index and count. Drawing
 * maps each bar's stream order and value through the scale, fills and outlines the bar, and can
 * add a rotated value label. Hit testing reads the bar list from the most recent draw, so it finds
 * nothing before the first draw. Property edits from the popup dialog go back to the data together
 * with a copy of the properties taken before editing.
 */
package hec.gfx2d.swing.charts.bar;

import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.Viewport;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.FillPatternFactory;

public class BarGroupGlyph extends G2dGlyph {

    final BarGroupData _data;

    // space between each side of the bar and the category boundaries, in pixels
    private static final double SPACING = 5;

    // bar rectangles on the most recent draw
    private final List<Rectangle2D> _bars = new ArrayList<>();

    //turn labels counterclockwise
    public final static double ROTATE_LABEL_ANGLE = Math.toRadians(-60);

    // where bars begin and end within the category interval, as a fraction
    // of the bar group domain
    private final double _leftFraction;
    private final double _rightFraction;


    public BarGroupGlyph(Viewport viewport, BarGroupData barData, Scale scale) {
        super(viewport, barData, scale);
        _data = barData;

        // Held as doubles so the fraction divisions below are not integer divisions.
        double groupIndex = barData.getGroupIndex();
        double numberOfGroups = barData.getGroupCount(); // must be the same for all bar groups

        // Example: group index 1 of 2 gives fractions 0.5 and 1.0, so this group's bars fill the
        // right half of each category interval.
        _leftFraction = groupIndex / numberOfGroups;
        _rightFraction = (groupIndex + 1) / numberOfGroups;
    }

    @Override
    protected G2dLine createG2dLine() {

        return new G2dLine() {

            @Override
            public G2dPropertiesDlg editLineProperties(Window parent) {
                // The copy is taken before the dialog opens, so the OK or Apply listener can hand
                // the data both the pre-edit and the edited properties.
                final G2dLineProperties originalProperties = _line.getProperties().clone();
                G2dPropertiesDlg dialog = super.editLineProperties(parent);
                dialog.addOKListener(event -> applyOkEvent(originalProperties, event));
                return dialog;
            }

            private void applyOkEvent(final G2dLineProperties originalProperties, ActionEvent event) {
                // Only Apply and OK push changes to the data; other event ids are ignored.
                if (event.getID() == G2dPropertiesDlg.APPLY_BUTTON_ACTION || event.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION) {
                    _data.setLineProperties(originalProperties, _line.getProperties());
                }
            }
        };
    }

    @Override
    protected List getOKListeners() {
        // The snapshot is taken once, when this list is built, so every later Apply reports that
        // same starting state as the original.
        final G2dLineProperties originalProperties = _line.getProperties().clone();
        return Collections.singletonList((ActionListener) event -> {
            if (event.getID() == G2dPropertiesDlg.APPLY_BUTTON_ACTION || event.getID() == G2dPropertiesDlg.OK_BUTTON_ACTION) {
                _data.setLineProperties(originalProperties, _line.getProperties());
            }
        });
    }

    @Override
    public void draw(Graphics graphics) {
        // Drawing on a copy keeps stroke, color and composite changes from leaking to later
        // painting, and the finally block releases the copy even if drawing throws.
        Graphics2D g2d = (Graphics2D) graphics.create();
        try {
            drawBars(g2d);
        } finally {
            g2d.dispose();
        }
    }

    private void drawBars(Graphics2D graphics) {
        G2dLineProperties prop = (G2dLineProperties) getProperties().lineProperties.get(0);
        // Cleared first so hit tests see only this pass's bars; when the line is switched off no
        // rectangles remain and dataAtPoint returns false.
        _bars.clear();
        if (prop._drawLine) {
            for (BarData bar : _data.getBars()) {
                double lx = bar.getStreamOrder() + _leftFraction;
                double rx = bar.getStreamOrder() + _rightFraction;
                // Example: stream order 3 with fractions 0.5 and 1.0 spans world x 3.5 to 4.0; if
                // those map to 100 and 140 pixels, x is 105 and width is 140 - 5 - 105 = 30.
                double x = _scale.e2x(lx) + SPACING;
                double width = _scale.e2x(rx) - SPACING - x;
                // A tight zoom could leave a zero or negative width, so bars are kept at least 10
                // pixels wide even if that spills past the slice.
                if (width < 2 * SPACING) {
                    width = 2 * SPACING;
                }
                // Taking the smaller pixel y puts the rectangle's top at whichever of the value
                // and zero lies higher on screen, so negative values hang below zero.
                double y = Math.min(_scale.n2y(bar.getValue()), _scale.n2y(0.));
                // Bars extend from the zero value, not from the bottom of the axis.
                double height = Math.abs(_scale.n2y(0.) - _scale.n2y(bar.getValue()));

                Rectangle2D theBar = new Rectangle2D.Double(x, y, width, height);
                _bars.add(theBar);
                fillBar(graphics, theBar, prop);

                // The dash array comes from the line pattern, with a miter limit of 10 and dash
                // phase 0.
                graphics.setStroke(new BasicStroke(
                        prop.getLineWidth(),
                        prop._endStyle,
                        BasicStroke.JOIN_MITER,
                        10,
                        prop.getLinePattern(),
                        0));

                graphics.setColor(prop.getLineColor());
                graphics.draw(theBar);
                if (_data.showLabel()) {
                    drawLabel(graphics, theBar, bar.getValue(),prop);
                }
            }
        }
    }

    private void drawLabel(final Graphics2D source, final Rectangle2D sourceRectangle, final double valueFormatter, final G2dLineProperties properties) {
        final Font font = properties.getLabelFont();
        final Color color =properties.getLabelColor();
        Graphics2D g = (Graphics2D) source.create();
        try{
            g.setFont(font);
            g.setColor(color);
            double x = sourceRectangle.getCenterX();
            double y = sourceRectangle.getMinY();
            FontMetrics fm = g.getFontMetrics(font);
            String label = _data.getValueFormatter().format(valueFormatter);
            // The label is anchored at the bar's top center, raised by the font descent, then
            // turned by the rotation angle so the text slants upward.
            g.translate(x, y - fm.getDescent());
            g.rotate(ROTATE_LABEL_ANGLE);
            g.drawString(label, 0, 0);
            g.rotate(-ROTATE_LABEL_ANGLE);
            g.translate(-x, - (y - fm.getDescent()));
        }finally{
            g.dispose();
        }
    }

    @Override
    public boolean dataAtPoint(Point pnt) {
        boolean inBar = false;
        // Points must be in the same component pixel coordinates the bars were drawn in, since
        // these rectangles are stored in pixels.
        for (Rectangle2D b : _bars) {
            if (b.contains(pnt.x, pnt.y)) {
                inBar=true;
                break;
            }
        }
        return  inBar ? true : false;
    }

    @Override
    public boolean objectPopupMenu(Point loc, int area) {
        boolean returnValue = false;
        if(dataAtPoint(loc)){
            // if the mouse location is on a bar then edit that bar.
            G2dLine line = createG2dLine();
            line.setGlyph(this);
            line.setScale(_scale);
            line.setName(getName());
            line.setProperties((G2dLineProperties) getProperties().lineProperties.get(0));
            line.showPopup(_viewport, loc.x, loc.y);
            returnValue = true;
        }
        return returnValue;
    }

    @SuppressWarnings("MagicConstant")
    private void fillBar(Graphics g, Rectangle2D r, G2dLineProperties prop) {
        Graphics2D graphics = (Graphics2D) g.create();
        try {
            graphics.setColor(prop.getFillColor());
            int fillPattern = prop.getFillPattern();
            // Pattern 0 fills solid; any other value uses the factory's pattern in the fill color,
            // blended at half opacity over what lies beneath.
            if (fillPattern == 0) {
                graphics.fill(r);
            } else {
                AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) .5);

                graphics.setPaint(FillPatternFactory.createFillPattern(fillPattern, prop.getFillColor()));
                graphics.setComposite(comp);
                graphics.fill(r);
            }
        } finally {
            graphics.dispose();
        }
    }
    @Override
    public WorldRect getBounds() {
        WorldRect rect = super.getBounds();
        if(_data.showLabel()){
            // The north bound grows by a quarter to leave room for labels above the bars; for
            // example, 100 becomes 125.
            rect.n *= 1.25;
        }
        return (rect);
    }
}
