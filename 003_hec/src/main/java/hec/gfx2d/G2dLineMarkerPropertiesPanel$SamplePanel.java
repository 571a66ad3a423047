/*
 * Paints a live preview of a line marker from the settings of the parent panel's line and label
 * subpanels, re-reading them on every paint. Nothing past the titled border is drawn unless at
 * least one subpanel is selected. The stroke is built from the chosen width and dash pattern. An
 * optional shaded band is drawn above or below the midline, then the line and the "Sample Text"
 * label, placed by one of nine position and alignment helpers. paint measures the text into strLen
 * before calling any helper, and it restores the colour and stroke at the end.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.util.FillPatternFactory;

public class G2dLineMarkerPropertiesPanel$SamplePanel extends JPanel {
    /**
     * Width in pixels of the sample text in the current font. It is set in paint just before the
     * helpers that read it, so the helpers are only valid when called from there.
     */
    int strLen = 0;
    
    String sample = "Sample Text";
    
    /**
     * Placeholders only: paint overwrites both from the label panel before they are compared.
     */
    String _position = "Left";
    String _align = "Above";
    
    float _lineThickness;
    /**
     * Dash pattern for the stroke; null makes BasicStroke draw a solid line.
     */
    float[] _linePattern;
    
    final G2dLineMarkerPropertiesPanel parentPanel;
    
    public G2dLineMarkerPropertiesPanel$SamplePanel(G2dLineMarkerPropertiesPanel panel) {
      super();
      parentPanel = panel;
      setBackground(null);
      setBorder(new TitledBorder("Sample"));
    }
    
    @Override
    public void paint(Graphics g) {
      // The background and border are painted before the early return, so the border shows even
      // when nothing is selected.
      super.paint(g);
      if (!parentPanel._linePanel.isSelected() && !parentPanel._labelPanel.isSelected()) {
        return;
      }
      else {//if either is selected, get the style
        _linePattern = (float[]) parentPanel._linePanel.getLineStyle();
        // A one-element pattern of 50 is replaced by null, so that choice renders as a solid line.
        if(_linePattern!=null && _linePattern.length==1 && _linePattern[0]==50){
          _linePattern=null;
        }
        
      }
      
      // Every line is drawn at y = height/2+2; for a height of 100 that is y = 52.
      Dimension boundsDim = getSize();
      
      _lineThickness = parentPanel._linePanel.getLineWidth();
      Graphics2D g2d = (Graphics2D) g;
      Stroke oldStroke = g2d.getStroke();
      g2d.setStroke(new BasicStroke(_lineThickness, BasicStroke.CAP_BUTT, 
                                    BasicStroke.JOIN_MITER, 10.0f, _linePattern, 0.0f ));
      
      // Save old color
      Color oldColor =  g.getColor();
      // g2d is the same Graphics cast, so colour changes made through either reference affect
      // both.
      g.setColor(parentPanel._linePanel.getLineColor());
      
      if (parentPanel._linePanel.isSelected()) {
        int fillType = parentPanel._linePanel.getFillType();
        int fillPattern = parentPanel._linePanel.getFillPattern();
        // Pattern 0 fills with the plain fill colour; any other value builds a pattern from
        // FillPatternFactory and paints it at 50% alpha.
        if (fillPattern == 0) {
          g2d.setColor(parentPanel._linePanel.getFillColor());
          // fill type 1 shades above the line, 2 shades below it
          if (fillType == 1) {
            // Band above the line: for a height of 100 it starts at y=15 and is 37 tall, ending at
            // the line at y=52. The band below starts at 52 and is 40 tall.
            g2d.fillRect(5,15,boundsDim.width-10,boundsDim.height/2-13);
          } else if (fillType == 2) {
            g2d.fillRect(5,boundsDim.height/2+2,boundsDim.width-10,boundsDim.height/2-10);
          }
          // the line and text are drawn in the line colour, not the shading's
          g2d.setColor(parentPanel._linePanel.getLineColor());
        } else {
          Composite tmpComposite = ((Graphics2D)g).getComposite();
          AlphaComposite shadeAlpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .50f);
          Paint oldPaint = g2d.getPaint();
          Paint fillPaint = FillPatternFactory.createFillPattern(fillPattern, parentPanel._linePanel.getFillColor());
          g2d.setPaint(fillPaint);
          ((Graphics2D)g).setComposite(shadeAlpha);
          if (fillType == 1) {
            g2d.fillRect(5,15,boundsDim.width-10,boundsDim.height/2-13);
          } else if (fillType == 2) {
            g2d.fillRect(5,boundsDim.height/2+2,boundsDim.width-10,boundsDim.height/2-10);
          }
          
          // The composite and paint are restored so the line and text that follow are not drawn
          // patterned or translucent.
          g2d.setComposite(tmpComposite);
          g2d.setPaint(oldPaint);
        }
        
        
        // When the label is shown, the draw helper draws the line instead, so it can be broken
        // around the text.
        if (!parentPanel._labelPanel.isSelected()) {
          g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
        }
        
      }
        
      
      if (parentPanel._labelPanel.isSelected()) {
        _position = parentPanel._labelPanel.getPositionString();
        _align = parentPanel._labelPanel.getAlignmentString();
        
        strLen = g.getFontMetrics().stringWidth(sample);
        // Only these nine position and alignment pairs are handled; any other pair draws no label.
        if (_position.equals("Above") && _align.equals("Left")) {
          drawAboveLeft(g);
        } else if (_position.equals("Above") && _align.equals("Center")) {
          drawAboveCenter(g);
        } else if (_position.equals("Above") && _align.equals("Right")) {
          drawAboveRight(g);
        } else if (_position.equals("Below") && _align.equals("Left")) {
          drawBelowLeft(g);
        } else if (_position.equals("Below") && _align.equals("Center")) {
          drawBelowCenter(g);
        } else if (_position.equals("Below") && _align.equals("Right")) {
          drawBelowRight(g);
        } else if (_position.equals("Center") && _align.equals("Center")) {
          drawCenterCenter(g);
        } else if (_position.equals("Center") && _align.equals("Right")) {
          drawCenterRight(g);
        } else if (_position.equals("Center") && _align.equals("Left")) {
          drawCenterLeft(g);
        }
      }
      // Restore color
      g.setColor(oldColor);
      // Restore stroke
      g2d.setStroke(oldStroke);
    }
        
    private void drawAboveLeft(Graphics g) {
      Dimension boundsDim = getSize();        
      if (parentPanel._linePanel.isSelected()) {
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
        g.setColor(parentPanel._labelPanel.getTextColor());
        // The baseline is raised by the font descent, so descenders sit on top of the line.
        g.drawString(sample,10,boundsDim.height/2+2-g.getFontMetrics().getDescent());
    }
      
    private void drawAboveCenter(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      g.drawString(sample,boundsDim.width/2-strLen/2,
                         boundsDim.height/2+2-g.getFontMetrics().getDescent());
    }
    
    private void drawAboveRight(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      // A right-aligned label ends 10 px from the right edge, matching the 10 px inset used for
      // left alignment.
      g.drawString(sample,boundsDim.width-10-strLen,
                         boundsDim.height/2+2-g.getFontMetrics().getDescent());
    }
      
    private void drawBelowLeft(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {        
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      // The baseline is lowered by the ascent, so the top of the text meets the line.
      g.drawString(sample,10,boundsDim.height/2+2+g.getFontMetrics().getAscent());
    }
        
    private void drawBelowCenter(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      g.drawString(sample,boundsDim.width/2-strLen/2,
                    boundsDim.height/2+2+g.getFontMetrics().getAscent());
    }
    
    private void drawBelowRight(Graphics g) { 
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      g.drawString(sample,boundsDim.width-10-strLen,
                       boundsDim.height/2+2+g.getFontMetrics().getAscent());
    }
    
    
    private void drawCenterRight(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        // The line stops 2 px before the right-aligned text and resumes 2 px past the text's end
        // at width-10.
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width-12-strLen,boundsDim.height/2+2);
        g.drawLine(boundsDim.width-10+2,boundsDim.height/2+2,boundsDim.width-5,boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      
      g.drawString(sample,boundsDim.width-10-strLen,
                         boundsDim.height/2+2+g.getFontMetrics().getAscent()/2-1);


    }
    
    private void drawCenterCenter(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        // With a width of 200 and strLen 60, the text starts at 70; the line runs from 5 to 68 and
        // again from 132 to 195, leaving a 2 px gap on each side.
        g.drawLine(5,boundsDim.height/2+2,boundsDim.width/2-strLen/2-2,boundsDim.height/2+2);
        g.drawLine(boundsDim.width/2+strLen/2+2,boundsDim.height/2+2,boundsDim.width-5,
                   boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      g.drawString(sample,boundsDim.width/2-strLen/2,
                       boundsDim.height/2+2+g.getFontMetrics().getAscent()/2-1);
    }
    
    private void drawCenterLeft(Graphics g) {
      Dimension boundsDim = getSize();
      if (parentPanel._linePanel.isSelected()) {
        // Only a short stub from 5 to 8 comes before the left-aligned text at x=10; the line
        // resumes 2 px after the text ends.
        g.drawLine(5,boundsDim.height/2+2,8,boundsDim.height/2+2);
        g.drawLine(10+strLen+2,boundsDim.height/2+2,boundsDim.width-5,
                   boundsDim.height/2+2);
      }
      g.setColor(parentPanel._labelPanel.getTextColor());
      g.drawString(sample,10,boundsDim.height/2+2+g.getFontMetrics().getAscent()/2-1);
    }
  }
