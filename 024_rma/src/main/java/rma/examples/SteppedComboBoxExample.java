/*
 * Builds a small window that sets an RmaSteppedComboBox, forced to 50 pixels wide, beside a
 * standard JComboBox holding the same four strings of different lengths, so the two can be
 * compared. main applies the look and feel before it builds the frame, and closing the window ends
 * the process.
 */
package rma.examples;

import hec.client.LookAndFeelUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import rma.swing.RmaSteppedComboBox;

public class SteppedComboBoxExample extends JFrame {

  public SteppedComboBoxExample() {
    super("SteppedComboBox Example");

    String[] physOrdinates = {"A", "abcdefghijklmnopqrstuvwxyz","ABCDEFGHIJKLMNOPQRSTUVWXYZ", "0123456789" };

    RmaSteppedComboBox jcb = new RmaSteppedComboBox(physOrdinates);
    // Keeps the box's own preferred height and replaces only the width with 50, which is far
    // narrower than the 26-character items.
    Dimension size = jcb.getPreferredSize();
    jcb.setPreferredSize(new Dimension(50, size.height));
    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(jcb);
    getContentPane().add(new JComboBox(physOrdinates));
  }

  public static void main(String args[]) {
    LookAndFeelUtil.setLookAndFeel();
    SteppedComboBoxExample frame = new SteppedComboBoxExample();
    frame.addWindowListener(
            new WindowAdapter() {
              public void windowClosing(WindowEvent e) {
                System.exit(0);
              }
            });
    frame.setSize(300, 100);
    frame.show();
  }
}
