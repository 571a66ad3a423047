/*
 * Opens a text file in a window and shows its whole content in a monospaced text area. Save writes
 * the area's text back over the same file; subclasses only choose which file.
 */
package hec.dataui.importExport.shef;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits a SHEF control file as text (the SHEFPARM file: the codes and limits the SHEF decoder
 * reads); Save writes it back.
 */
public class ShefParamEditor extends JFrame
{
	protected final File _file;
	protected final JTextArea _text = new JTextArea(30, 80);

	public ShefParamEditor(File file)
	{
		super("SHEF Parameter File   " + file.getPath());
		_file = file;
		_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// A path that is not an existing file opens an empty text, and Save then creates the file.
		try {
			if (file.isFile()) {
				// The file is read here and written in save with the platform's default charset,
				// so the text round-trips in the same encoding.
				_text.setText(new String(Files.readAllBytes(file.toPath())));
			}
		}
		catch (IOException e) {
			// A read failure is reported with no parent window, since this window is not yet
			// shown, and the editor opens empty.
			JOptionPane.showMessageDialog(null, "Cannot read " + file + ": " + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
		}
		JButton save = new JButton("Save");
		JButton close = new JButton("Close");
		save.addActionListener(e -> save());
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(save);
		buttons.add(close);
		getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Writes the text into the file; false (and told) when it cannot be written. */
	public boolean save()
	{
		try {
			Files.write(_file.toPath(), _text.getText().getBytes());
			return true;
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot write " + _file + ": " + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
