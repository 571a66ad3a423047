/*
 * Shows a grid's header information as read-only text in a scrolling editor pane, and prints that
 * text through a DocumentRenderer. fillPanel writes the pathname, a blank line and the GridInfo
 * text, using the plain or verbose form as the tab's verbose flag selects. A font chosen through
 * updateFont is stored so later fills reapply it. The helpers pad strings to a width and turn an
 * array into differences of neighbouring values.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import rma.swing.print.DocumentRenderer;

public class GridInfoTab extends AbstractGridInfoTab {

    JEditorPane _textArea;
    private String _info;
    private int _count = 0;
    private Font _font;
    final DocumentRenderer _renderer = new DocumentRenderer();


  public GridInfoTab()
  {
    super(new GridBagLayout());
    buildControls();
  }

  protected void buildControls()
  {
    _textArea = new JEditorPane();
    _textArea.setEditable(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.insets=new Insets(5,5,0,5);
    add(new JScrollPane(_textArea),gbc);
  }

  public Font getFont()
  {
    return _font;
  }

  protected void updateFont(Font font)
  {
    _font = font;
    _textArea.setFont(font);
  }

    public void fillPanel(String pathname, GridData grid) {
       if (grid==null) return;
        GridInfo head = grid.getGridInfo();

    	// The tab's verbose flag controls how much detail head.toString() writes below.
    	head.setVerboseMode(_verbose);

        StringBuffer buff = new StringBuffer();
        buff.append("  ").append(pathname).append('\n');
        buff.append('\n');
    	this.setBounds(50,50,635,565);

        buff.append(head.toString());

        if(_font != null) _textArea.setFont(_font);
        _info = buff.toString();
        _textArea.setText(buff.toString());
        // Moving the caret to 0 scrolls the view back to the pathname at the top after each
        // refill.
        _textArea.setCaretPosition(0);
    }


    /**
     * Left-pads with spaces to the given width; longer text is returned unchanged. For example,
     * format(5,"12") gives "   12".
     */
    public String format(int size, String dataIn) {
        String value = "";
        String temp ="";
        int lngt = dataIn.length();
        int diff = 0;
        if (lngt <= size) {
             diff = size-lngt;
            for(int i=0; i < diff; i++) {
                 temp = temp +' ';
            }
            value = temp + dataIn;
        }
        else {
            value = dataIn;
        }
        return value;
    }

    public String format(int size, String dataIn, boolean hasTrailing) {
        String value = "";
        String temp ="";
        char lastChar;
        int lngt = dataIn.length();
        int diff = 0;
        if (lngt <= size) {
             diff = size-lngt;
             // When the text fits, it must not be empty, because its last character is read. A
             // trailing '0' gets one more '0' and one less space: format(6,"1.0",true) gives "
             // 1.00".
             lastChar = dataIn.charAt(lngt-1);
             if (lastChar == '0') {
                 diff = size-lngt-1;
                 dataIn = dataIn + '0';
             }
            for(int i=0; i < diff; i++) {
                 temp = temp +' ';
            }
            value = temp + dataIn;
        }
        else {
            value = dataIn;
        }
        return value;
    }

    /**
     * Each element becomes its difference from the next one, and the last element is kept as is.
     * For example, {10,7,2} gives {3,5,2}. The array must not be empty.
     */
    public int[] getInRange(int[] dss) {
        int[] primary = new int[dss.length];
        for (int i=0; i < dss.length-1; i++) {
             primary[i] = dss[i] - dss[i+1];
        }
        primary[dss.length-1] = dss[dss.length-1];
        return primary;
    }

    public String getTabname()
    {
      if (_verbose) return "Detailed Grid Info";
      return "Grid Info";
    }

    public boolean print()
    {
         // Printing runs on a new thread so the print dialog and rendering do not block the event
         // thread. The true result only means the job was started.
         new Thread(new Runnable()
        {
            public void run()
            {
              _renderer.print(_textArea);
            }
        }
        ).start();
      return true;
    }
}
