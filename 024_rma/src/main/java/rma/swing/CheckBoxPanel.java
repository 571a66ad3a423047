package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that contains a label and a checkbox,
 * which work together as a unit
 *  
 */
public class CheckBoxPanel extends JPanel {
   /**
    * Package-private so the mouse listeners in this package can click and recolour the checkbox
    * and label directly.
    */
   JCheckBox   _checkBox;
   JLabel      _label;

   private Object   _obj;

   /**
    * initComponents must run before addInternalListeners, which registers listeners on _label and
    * _checkBox and needs them to exist.
    */
   public CheckBoxPanel() {
      super(new GridBagLayout());
      initComponents();
      addInternalListeners();
   }

   public CheckBoxPanel(String text) {
      this();
      setText(text);
   }

   /**
    * The label text comes from obj.toString(). A null obj leaves the label empty.
    */
   public CheckBoxPanel(Object obj, boolean selected) {
      this();
      setObject(obj);
      setSelected(selected);
   }

   public CheckBoxPanel(String text, boolean selected) {
      this(text);
      setSelected(selected);
   }

   public CheckBoxPanel(String text, Icon icon) {
      this(text);
      setIcon(icon);
   }

   public CheckBoxPanel(String text, Icon icon, boolean selected) {
      this(text, selected);
      setIcon(icon);
   }

   /** Called from constructors. */
   private void initComponents() {
      _checkBox = new JCheckBox();
      GridBagConstraints c=new GridBagConstraints();
      c.gridx=0; 
      c.gridy=0; 
      // Zero weight keeps the checkbox at its preferred size, so the label in column 1 takes all
      // extra width.
      c.weightx=0.0; 
      c.weighty=0.0; 
      c.anchor=GridBagConstraints.NORTHWEST;
      c.fill=GridBagConstraints.NONE;
      c.insets = RmaInsets.INSETS0000;
      add(_checkBox, c);

      _label = new JLabel();
      _label.setFont(UIManager.getFont("MenuItem.font"));
      // Opaque so the hover background set by the mouse listeners is actually painted.
      _label.setOpaque(true);
      _label.setRequestFocusEnabled(true);
      // Lets the label take focus like a menu item.
      _label.setFocusable(true);
      c.gridx=1; 
      c.gridy=0; 
      c.weightx=0.01; 
      c.weighty=0.01; 
      c.anchor=GridBagConstraints.NORTHWEST;
      c.fill=GridBagConstraints.HORIZONTAL;
      add(_label, c);
      
      // To get the checkBoxPanel and its children to act like a checkBoxMenuItem,
      // we need to forward the mouse clicks on the panel and on the label to
      // the checkbox, so that they toggle it. We also need to set the background
      // of all children as we enter/exit the panel.
   }

   /**
    * Add mouse listeners to panel, label & checkBox.
    */
   private void addInternalListeners() {
      // The label and checkbox need their own listeners. A child with a mouse listener receives
      // the events over its area, so the panel's listener would never see them.
      _label.addMouseListener(new CheckBoxPanel$1(this));

      _checkBox.addMouseListener(new CheckBoxPanel$2(this));

      // clicks on the panel itself are forwarded to the checkbox:
      addMouseListener(new CheckBoxPanel$3(this));
   }

   /**
    * Add an ActionListener.
    *
    * @param  al   action listener
    */
   public void addActionListener(ActionListener al) {
      _checkBox.addActionListener(al);
   }

   /**
    * Remove an ActionListener.
    *
    * @param  al   action listener
    */
   public void removeActionListener(ActionListener al) {
      _checkBox.removeActionListener(al);
   }

   /**
    * Set the object contained by the checkBoxPanel.
    *
    * @param  obj  an object
    */
   public void setObject(Object obj) {
      // A null obj is stored but leaves the current text unchanged.
      _obj = obj;
      if (_obj != null)
         setText(_obj.toString());
   }

   /**
    * Get the object contained by the checkBoxPanel.
    *
    * @return    the object contained by the checkBox Panel
    */
   public Object getObject() {
      return _obj;
   }

   /**
    * set its selectedness
    *
    * @param  s  boolean
    */
   public void setSelected(boolean s) {
      _checkBox.setSelected(s);
   }

   /**
    * Determine its selectedness.
    *
    * @return    its status
    */
   public boolean isSelected() {
      return _checkBox.isSelected();
   }

   /**
    * Click it with 0 arguments.
    */
   public void doClick() {
      // Listeners added through addActionListener sit on the checkbox, so this fires them as well.
      _checkBox.doClick();
   }

   /**
    * Simulate a click, with <code>pressTime</code> milliseconds
    * between the press and the release.
    *
    * @param  pressTime  int millisecondes
    */
   public void doClick(int pressTime) {
      _checkBox.doClick(pressTime);
   }

   /**
    * Set its text.
    *
    * @param  s   a String
    */
   public void setText(String s) {
      _label.setText(s);
   }

   /**
    * Return its text.
    *
    * @return    a String that is its current text
    */
   public String getText() {
      return _label.getText();
   }

   /**
    * Set its icon.
    *
    * @param  i  an Icon
    */
   public void setIcon(Icon i) {
      _label.setIcon(i);
   }

   /**
    * Return its current icon.
    *
    * @return    an Icon that is its current icon
    */
   public Icon getIcon() {
      return _label.getIcon();
   }
}
