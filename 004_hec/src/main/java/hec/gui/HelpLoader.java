/*
 * Reads help entries from an XML document and stores each one as a key and value string in
 * ConfigurationManager. The path is first tried as a file through the file manager. Only if that
 * file does not exist is the path tried as a classpath resource.
 */
package hec.gui;

import hec.io.FileManagerImpl;
import hec.io.HecFile;
import hec.util.XMLUtilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

import com.ixnebex.client.ConfigurationManager;

/**
 * Loads help entries from an XML file or resource into the ConfigurationManager.
 */
public class HelpLoader
{

    /**
     * The class is used only through its static method and is never instantiated.
     */
    private HelpLoader()
    {
    }

    public static boolean loadHelp(String path)
    {
        HecFile resource = FileManagerImpl.getFileManager().getFile(path, false);
        Document doc = null;
        if (resource.exists())
        {
            doc = XMLUtilities.loadDocument(resource);
        }
        else
        {
            InputStreamReader sr;
            InputStream is = HelpLoader.class.getClassLoader().getResourceAsStream(path);
            if (is != null)
            {
                sr = new InputStreamReader(is);
                BufferedReader r = new BufferedReader(sr);
                doc = XMLUtilities.loadDocument(r);
            }
        }
        // A false result means neither source produced a document, and nothing is stored.
        if (doc == null)
        {
            return false;
        }
        Element root = doc.getRootElement();
        List l = root.getChildren();
        // Only direct children of the root are scanned. A Help element, matched
        // case-insensitively, that lacks either attribute is skipped. For example, <Help key="a"
        // value="b"/> stores "b" under "a".
        for (int ii = 0; ii < l.size(); ++ii)
        {
            Element e = (Element) l.get(ii);
            if ("Help".equalsIgnoreCase(e.getName())) // grab the key and value
            {
                String key = e.getAttributeValue("key");
                if (key != null)
                {
                    String value = e.getAttributeValue("value");
                    if (value != null)
                    {
                        ConfigurationManager.putString(key, value);
                    }
                }
            }
        }
        // Returns true even when the document contained no usable Help entries.
        return true;
    }
}
