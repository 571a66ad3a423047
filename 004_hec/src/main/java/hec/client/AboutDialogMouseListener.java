/*
 * Mouse handler for the about dialog's link label: hovering underlines the URL in blue, leaving
 * shows it as plain text again, and a click hands the URL to the Windows shell's start command.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

class AboutDialogMouseListener
  extends MouseAdapter
{
  AboutDialogMouseListener(AboutDialog dialog)
  {
    _dialog = dialog;
  }

  public void mouseClicked(MouseEvent e)
  {
    String[] command = { "cmd.exe", "/c", "start", _dialog._url };
    System.out.println(command);
    try
    {
      // exec starts the process and returns without waiting for it.
      Runtime.getRuntime().exec(command);
    }
    catch (IOException e2)
    {
      System.out.println("Exception running " + command + " " + e);
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    _dialog._urlLabel.setText("<html><font=+0 color=blue><u>" + _dialog._url +
      "</u></font></html>");
  }

  public void mouseExited(MouseEvent e)
  {
    _dialog._urlLabel.setText("<html>" + _dialog._url + "</html>");
  }

  final AboutDialog _dialog;
}
