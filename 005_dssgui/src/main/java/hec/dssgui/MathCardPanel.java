package hec.dssgui;

import hec.io.DataContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.util.RMAIO;

/**
 * Base for the cards in MathPanel._cardPanel. The constructor does not call buildPanel, so each
 * subclass must call it.
 */
abstract class MathCardPanel extends JPanel implements ComputablePanel {
    /**
     * Both buffers are reused and emptied at the start of each three-argument setStatusLineText
     * call.
     */
    private StringBuffer _buffer = new StringBuffer(100);
    private StringBuffer _buffer2 = new StringBuffer(100);
final MathPanel mathPanel;
MathCardPanel(MathPanel parent) {
    super(new GridBagLayout());
    mathPanel=parent;
  }
    protected abstract void buildPanel();
  public abstract boolean isComputable();

  public void setEnabled(boolean f) {
    super.setEnabled(f);
    // Container.setEnabled does not reach child components, so the whole tree is walked.
    setChildrenEnabled(this, f);
  }

  private void setChildrenEnabled(Container c, boolean f) {
    Component child;

    for (int i=0, size=c.getComponentCount(); i<size; i++) {
      child = c.getComponent(i);
      child.setEnabled(f);
      if (child instanceof Container) {
        setChildrenEnabled( (Container)child, f);
      }
    }
  }

  public void setVisible(boolean f) {
    super.setVisible(f);
    if (f) {
        // Showing a card re-evaluates the shared compute button for that card.
        mathPanel._parent.setComputeButtonEnabled(isComputable());
    }
  }

private JTabbedPane _tabbedPane;


private void findTabbedPane() {
  Component c;

  // Walks up the ancestors. If no JTabbedPane is found yet, _tabbedPane stays null and the walk is
  // retried on a later call.
  c = this.getParent();
  while (c != null && !(c instanceof JTabbedPane)) {
    c = c.getParent();
  }

  if (c != null) {
    _tabbedPane = (JTabbedPane)c;
  }
}

/**
 * calls setStatusLineText(s,s)  (see below)
 */
protected void setStatusLineText(String s) {
  setStatusLineText(s, s);
}

/**
 * Set the text on the display for the status line (used for things like
 * hints on what to do next).  The text is only set if this panel is
 * visible and its MathPanel is the selected tab of the enclosing tabbed
 * pane.
 * @param s1 String - the status line text; empty text is set as a blank.
 * @param s2 String - the alternate status line text; empty text is set as
 *   a blank.
 */
protected void setStatusLineText(String s1, String s2) {
  // s1 and s2 must not be null; length() is called on them.
  if (s1.length() == 0) {
    s1 = " ";
  }
  if (s2.length() == 0) {
    s2 = " ";
  }
  if (_tabbedPane == null) {
    findTabbedPane();
  }
  if (isVisible() &&
      _tabbedPane != null &&
      _tabbedPane.getSelectedComponent() == mathPanel) {
    mathPanel._parent.setStatusLineText(s1, s2);
  }
}

/**
 * @param start String - prefix text, if any, to add to the text that is
 *   set in the status line.
 * @param c JComponent - either a JLabel or an AbstractButton whose text
*    is underlined and used in the status line.
 * @param end String - suffix text, if any, to add to the text that is
 *   set in the status line.
 */
protected void setStatusLineText(String start, JComponent c, String end) {
  String stuff; //the label with colon (:) removed

  // Kept on the MathPanel so getStatusLineComponent can return the component named in the message.
  mathPanel._labelComp = c;
  if (_buffer.length() > 0) {
    _buffer.delete(0, _buffer.length());
  }
  if (_buffer2.length() > 0) {
    _buffer2.delete(0, _buffer2.length());
  }

  // _buffer2 also underlines the label. For example, label "Data Set:" gives "<html>No <Font=+0
  // Color=blue><U>Data Set</U></Font> selected".
  if (mathPanel._labelComp != null) {
    _buffer.append("<html>");
    _buffer2.append("<html>");
  }

  if (start != null) {
    _buffer.append(start);
    _buffer2.append(start);
  }
  if (mathPanel._labelComp instanceof JLabel) {
    _buffer.append("<Font=+0 Color=blue>");
    _buffer2.append("<Font=+0 Color=blue><U>");
    stuff = RMAIO.removeChar(((JLabel)mathPanel._labelComp).getText(), ':');
    _buffer.append(stuff);
    _buffer2.append(stuff);
    _buffer.append("</Font>");
    _buffer2.append("</U></Font>");
  }
  else if (mathPanel._labelComp instanceof AbstractButton) {
    _buffer.append("<Font=+0 Color=blue>");
    _buffer2.append("<Font=+0 Color=blue><U>");
    stuff = RMAIO.removeChar(((AbstractButton)mathPanel._labelComp).getText(), ':');
    _buffer.append(stuff);
    _buffer2.append(stuff);
    _buffer.append("</Font>");
    _buffer2.append("</U></Font>");
  }

  if (end != null) {
    _buffer.append(end);
    _buffer2.append(end);
  }

  setStatusLineText(_buffer.toString(), _buffer2.toString());
}

protected void clearStatusLineText() {
  // Clears both the text and the component that the status line points to.
  setStatusLineText("<html> </html>");
  mathPanel._labelComp = null;
}






  /**
   * Sets the selected DataContainer.
   */
  public void setSelectedDataContainer(DataContainer dc)  {
  }

  /**
   * @param index int - the index of the selected DataContainer that was
   *   changed.
   * @param dc DataContainer - the selected DataContainer that was changed.
   */
  public void updateSelectedDataSet(int index, DataContainer dc)  {

  }

  public void setDataContainers(Vector v)  {
  }


}
