package com.ixnebex.client.about;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Panel used to hold general text messages
 */

public class AboutTextPanel extends JPanel {
	/**
	 * Editor used to display contents of file
	 */
	private JEditorPane _textArea;
	/**
	 * Create About Text Panel
	 * @param name - name to appear in tab
	 * @param resource - resource
	 */
	
	public AboutTextPanel(String name,String resource) {
		super(new GridBagLayout());
		setName(name);
		buildControls(resource);
	}

	/**
	 * Create actual panel contents
	 * @param resource - resource to load
	 */
	protected void buildControls(String resource) {
		// The file manager is checked first. The class path is used only when the file manager has
		// no such file.
		RmaFile rfile = FileManagerImpl2.getFileManager().getFile(resource);
		InputStream is = null;
		// If the class path has no such resource either, is stays null and the read falls back to
		// rfile.
		if( ! rfile.exists() ) {
			/*
			 * If not found within the file manager then look
			 * in the class path.
			 */			
			is = getClass().getClassLoader().getResourceAsStream(resource);
		}	
		
		// Extensions are compared with a leading dot, ignoring case. Anything not rtf or html is
		// shown as plain text.
		String ct = RMAIO.getFileExtension(resource);
		
		boolean isHtml = false;
		String contentType = "text/plain";
		
		if( ".rtf".equalsIgnoreCase(ct) ) {
			contentType = "text/rtf";
		} else if( ".html".equalsIgnoreCase(ct) || ".htm".equalsIgnoreCase(ct) ) {
			contentType = "text/html";
			isHtml = true;
		}
		
		_textArea = new JEditorPane();
		
		// The content type must be set before reading so the matching editor kit parses the
		// stream.
		_textArea.setContentType(contentType);
		
		if( isHtml ) {
			// Only HTML content gets hyperlink handling.
			_textArea.addHyperlinkListener(new TextHyperlinkListener(this));
		}
		try {
			if( is != null )
				_textArea.read(is,null);
			else
				_textArea.read(rfile.getBufferedReader(),null);
		} catch (IOException e) {
			// A read error is only logged. The panel is still built with whatever was read.
			System.out.println("buildControls:Error Reading " + resource + " Error:" + e);
		}
		_textArea.setEditable(false);
		GridBagConstraints gbcp = new GridBagConstraints();
		gbcp.gridx = 0;
		gbcp.gridy = 0;
		gbcp.weightx = 1.0;
		gbcp.weighty = 1.0;
		gbcp.anchor = GridBagConstraints.NORTHWEST;
		gbcp.fill = GridBagConstraints.BOTH;
		gbcp.insets = RmaInsets.INSETS5505;
		JScrollPane scrollPane = new JScrollPane(_textArea);
		add(scrollPane,gbcp);
	}
	
	
}
