package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.AttributeUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Loads help key/value entries into the ConfigurationManager.
 */
public class HelpLoader {
	/**
	 * Static methods only, so no instances are made.
	 */
	private HelpLoader() {
		
	}
	
	/**
	 * Load help from the specified file, or from a class path resource of
	 * that name if the file does not exist.
	 */
	public static boolean loadHelp(String name) {
		RmaFile f = FileManagerImpl2.getFileManager().getFile(name, false);
		Document doc = null;
		
		// A file on disk takes precedence over a class path resource of the same name.
		if (f.exists()) {
			doc = AttributeUtils.loadDocument(f);			
		} else {
			InputStream istr = 
				HelpLoader.class.getClassLoader().getResourceAsStream(name);
			if (istr != null) {
				// The resource is read with the platform default charset.
				Reader rdr = new InputStreamReader(istr);
				doc = AttributeUtils.loadDocument(new BufferedReader(rdr));
			}
		}

		// False when neither source yields a document. The logged path is the file path even when
		// the resource was the one tried.
		if (doc == null) {
			System.out.println("loadHelp:failed to load Document for " + f.getAbsolutePath());
			return false; 
		}
		
		// Grab the root node and parse all keys.
		Element rootNode = doc.getRootElement();
		List children = rootNode.getChildren();
		for (int i = 0; i < children.size(); ++i) {
			Element e = (Element) children.get(i);
			// Only Help children carrying both a key and a value are stored. The element name is
			// matched case-insensitively, and other children are skipped.
			if ("Help".equalsIgnoreCase(e.getName())) {
				String key = e.getAttributeValue("key");
				if (key != null) {
					String val = e.getAttributeValue("value");
					if (val != null) {
						ConfigurationManager.putString(key, val);						
					}
				}
			}
		}
		
		return true;
	}	
}
