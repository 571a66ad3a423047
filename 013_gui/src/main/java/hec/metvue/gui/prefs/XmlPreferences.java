package hec.metvue.gui.prefs;

import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Preferences tree stored in an XML document. Only the top node owns the file and the document.
 * Child nodes work on elements of that same document and pass flush and sync up to it. Values are
 * written as map/entry elements with key and value attributes, and children as node elements with
 * a name attribute.
 */
public class XmlPreferences extends AbstractPreferences implements ProjectPreferences {

    File file;
    private final boolean readOnly;
    private final Document document;
    private final Element root;
    private final Map<String, XmlPreferences> children = new TreeMap<>();
    private final Map<String, String> values = new TreeMap<>();
    /** The keys put or removed here since the last save, which sync keeps over the file's values. */
    private final Set<String> changedKeys = new HashSet<>();
    private boolean dirty = false;
    private boolean pendingWrite = false;
    private boolean created = false;

    /**
     * Has no file, so flush and sync return early until attachFile sets one.
     */
    XmlPreferences() {
        super(null, "");
        this.document = new Document(new Element("root"));
        this.root = this.document.getRootElement();
        this.file = null;
        this.readOnly = false;
    }

    /**
     * Returns a Java preferences object that uses an XML document to store the
     * preferences.
     *
     * @param file The file that contains the XML document and to which user
     * preferences are saved.
     */
    public XmlPreferences(File file) {
        this(file, false);
    }

    /**
     * Returns a Java preferences object that uses an XML document to store the
     * preferences.
     *
     * @param file The file that contains the XML document and to which user
     * preferences are saved.
     * @param readOnly If true, changes to the preferences are not saved back to
     * the file.
     */
    public XmlPreferences(File file, boolean readOnly) {
        this(file, readOnly, true);

    }

    /**
     * sync passes registerHook false so its throwaway reader does not add a hook on every call.
     */
    private XmlPreferences(File file, boolean readOnly, boolean registerHook) {
        super(null, "");
        this.file = file;
        this.readOnly = readOnly;
        File backup = getBackupFile();
        this.document = loadDocument(this.file, backup);
        if (this.document == null) {
            throw new IllegalArgumentException("File is not a valid preferences file.");
        }

        // The element used is the shallowest one named "root". The document's own root element may
        // have any name.
        root = findShallowestRoot(document.getRootElement(), null);
        if (root == null) {
            throw new IllegalArgumentException("File is not a valid preferences file.");
        }
        // A file that does not exist yet returns here, so it loads no values and registers no
        // shutdown hook.
        if (!this.file.exists()) {
            return;
        }
        //Load prefs for current node
        loadFromElement(root);

        if (registerHook) {
            //Spawn a thread to flush any user preferences back to file.
            Runtime.getRuntime().addShutdownHook(new FlushOnExitThread(this));
        }
    }

    /**
     * Gets the backup file associated with the preferences file.
     *
     * @return Returns the backup file.
     */
    private File getBackupFile() {
        return new File(file.getAbsolutePath() + ".bak");
    }

    /**
     * Loads the document that contains the preferences. If the File file does
     * not exist, the load method assumes that parameter is intended to be a new
     * file.
     *
     * @param file The File to be loaded.
     * @param backup The backup file of that file.
     * @return Returns a new document that contains the file specified by
     * parameter file. If the file does not exist, the load method assumes that
     * parameter is intended to be a new file.
     */
    private Document loadDocument(final File file, final File backup) {
        synchronized (this) {
            Document doc;
            FileInputStream in = null;
            SAXBuilder builder;
            File temp;

            try {
                temp = null;
                builder = new SAXBuilder();
                // do not resolve external entities or DTDs
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                // move the file to a temp file so it will not be modified out from under the builder.
                if (file.exists()) {
                    temp = File.createTempFile("MetVue.", null);
                    // Removes the temp copy at exit even if the delete below fails.
                    temp.deleteOnExit();
                }
                try {
                    // temp is null only when the file did not exist, so this open throws
                    // FileNotFoundException and a new empty document is used.
                    if (null == temp) {
                        in = new FileInputStream(file);
                    } else {
                        Files.copy(file.toPath(), temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        in = new FileInputStream(temp);
                    }
                    doc = builder.build(in);
                } finally {
                    // Cleanup errors are ignored so they cannot replace the parse result or its
                    // exception.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (temp != null) {
                            temp.delete();
                        }
                    } catch (Exception e) {
                        // cleanup failures are ignored
                    }
                }
            } catch (FileNotFoundException e) {
                // Assume this is a new file.
                doc = new Document(new Element("root"));
                Logger.getLogger(this.getClass().getName())
                        .log(Level.INFO, "New configuration file created: " + file.getAbsolutePath() + ".");
            } catch (Exception e) {
                // Any error other than a missing file rejects the file. The message points to the
                // .bak copy when one exists.
                String errMsg = "Error. Invalid MetVue configuration file: " + this.file.getAbsolutePath();
                if (backup.exists()) {
                    errMsg += System.getProperty("line.separator")
                            + System.getProperty("line.separator") + "IMPORTANT NOTE. A backup file does exist: "
                            + backup.getAbsolutePath() + System.getProperty("line.separator");
                }
                throw new IllegalArgumentException(errMsg, e);
            }
            return doc;
        }
    }

    /**
     * Gets the file path to the user preferences.
     *
     * @return Returns the file path to the user preferences.
     */
    public String getProjectFilePath() {
        if (file != null) {
            return this.file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Creates a backup file from the current user preference file.
     *
     * @return Returns true if a backup file was created. False if no backup
     * file was created.
     * @throws IOException
     */
    private boolean createBackup() throws IOException {
        // The return value is ignored by flush, so a read-only backup only warns, and the file is
        // still overwritten.
        File backup = this.getBackupFile();
        if (backup.exists() && !backup.canWrite()) {
            String msg = "Warning cannot make a backup copy of the configuration file: " + this.file.getAbsolutePath() + ". File is marked read only.";
            MetVueLogger.log(XmlPreferences.class.getName(), new LogSourceIdentifier(), Level.WARNING, msg);
            // The dialog is modal and blocks the flushing thread until dismissed.
            JOptionPane.showMessageDialog(null, msg, "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (file.exists()) {
            Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            MetVueLogger.log(XmlPreferences.class.getName(), new LogSourceIdentifier(), Level.INFO, "Backup copy of configuration file created: " + backup.getAbsolutePath() + ".");
            return true;
        }
        return false;
    }

    /**
     * Find the shallowest preference node that i in the XML document.
     *
     * @param root The XML node whose depth will be checked.
     * @param cur The shallowest matching node found so far, or null.
     * @return Returns the shallowest preference node that is in the XML
     * document.
     */
    private Element findShallowestRoot(Element root, Element cur) {
        // With no match yet the depth starts at Integer.MAX_VALUE, so any match wins. The loop
        // does not run then, so there is no overflow. Otherwise the count includes cur itself: a
        // child of the document's root element has depth 2.
        int depth = (cur == null) ? Integer.MAX_VALUE : 0;

        // Calculate current depth
        for (Element temp = cur; temp != null; temp = temp.getParentElement()) {
            ++depth;
        }

        if (root.getName().equals("root")) {
            // Calculate new depth.
            int newDepth = 0;
            for (Element temp = root; temp != null; temp = temp.getParentElement()) {
                ++newDepth;
            }

            // Strict less-than keeps the earlier match in document order on a tie. A matching
            // element's descendants are never searched.
            return (newDepth < depth) ? root : cur;
        } else {
            // Recursively check all children.
            for (Object obj : root.getChildren()) {
                cur = findShallowestRoot((Element) obj, cur);
            }
        }

        return cur;
    }

    /**
     * Find the shallowest preference node that is in the XML document and has
     * the given name in its name attribute.
     *
     * @param root The XML node whose depth will be checked.
     * @param cur The shallowest matching node found so far, or null.
     * @param name The name of the preference to be found. This is the used as
     * value whose key is name in the XML attribute.
     * @return Returns the shallowest preference node that is in the XML
     * document and has the given name in its name attribute.
     */
    private Element findNodeByName(Element root, Element cur, String name) {
        int depth = (cur == null) ? Integer.MAX_VALUE : 0;

        // Calculate current depth
        for (Element temp = cur; temp != null; temp = temp.getParentElement()) {
            ++depth;
        }

        // Only elements named "node" with a matching name attribute count. Ties go to the first
        // found, as in findShallowestRoot.
        if (root.getName().equals("node") && name.equals(root.getAttributeValue("name"))) {
            // Calculate new depth
            int newDepth = 0;
            for (Element temp = root; temp != null; temp = temp.getParentElement()) {
                ++newDepth;
            }

            return (newDepth < depth) ? root : cur;
        } else {
            // Recursively check all children.
            for (Object obj : root.getChildren()) {
                cur = findNodeByName((Element) obj, cur, name);
            }
        }

        return cur;
    }

    /**
     * Returns the slash-separated path from root with a trailing slash, e.g. node "b" inside node
     * "a" gives "a/b/". Returns an empty string when no node matches.
     */
    public String findChildNode(String name) {
        String ret = "";
        Element node = findNodeByName(root, null, name);
        if (node != null) {

            Element parent = node;
            while (parent != root) {
                String parentName = parent.getAttributeValue("name");
                ret = parentName + '/' + ret;
                parent = parent.getParentElement();
            }
        }

        return ret;
    }

    /**
     * Child nodes have no file or document of their own. They read and write only the given
     * element.
     */
    private XmlPreferences(XmlPreferences parent, String name, Element element) {
        super(parent, name);
        file = null;
        readOnly = false;
        document = null;
        root = element;

        loadFromElement(root);
    }

    /**
     * dirty is set only when the stored value actually changes, so repeating a put causes no
     * write.
     */
    @Override
    protected void putSpi(String key, String value) {
        if (values.containsKey(key)) {
            if (value == null) {
                values.remove(key);
                dirty = true;
                changedKeys.add(key);
            } else if (!value.equals(values.get(key))) {
                values.put(key, value);
                dirty = true;
                changedKeys.add(key);
            }
        } else {
            values.put(key, value);
            dirty = true;
            changedKeys.add(key);
        }
    }

    /**
     * Entries lacking a key or value attribute are skipped. For a repeated key the later entry
     * wins.
     */
    private void loadFromElement(Element root) {
        Element mapRoot = root.getChild("map");
        // Load values into map if they exist.
        if (mapRoot != null) {
            for (Object obj : mapRoot.getChildren("entry")) {
                Element e = (Element) obj;
                Attribute key = e.getAttribute("key");
                if (key != null) {
                    Attribute value = e.getAttribute("value");
                    if (value != null) {
                        values.put(key.getValue(), value.getValue());
                    }
                }
            }
        }

        // register child node names with empty placeholders.
        for (Object obj : root.getChildren("node")) {
            Element node = (Element) obj;
            Attribute name = node.getAttribute("name");

            if (name != null) {
                children.put(name.getValue(), null);
            }
        }
    }

    @Override
    protected String getSpi(String key) {
        return values.get(key);
    }

    @Override
    protected void removeSpi(String key) {
        if (values.containsKey(key)) {
            dirty = true;
            changedKeys.add(key);
            values.remove(key);
        }
    }

    /**
     * A node created since the last save is dropped without writing. An older node is removed and
     * written at once.
     */
    @Override
    protected void removeNodeSpi() throws BackingStoreException {
        dirty = true;
        XmlPreferences parent = (XmlPreferences) parent();
        parent.removeChildNode(this, !created); // remove but only flush if not created in this session.
    }

    /**
     * The child is matched by identity, so a name holding only a placeholder is never found here.
     * Only the first node element with that name is detached. Flush errors are swallowed.
     */
    private void removeChildNode(XmlPreferences p, boolean bFlush) {
        String name = null;
        for (Map.Entry e : children.entrySet()) {
            if (e.getValue() == p) {
                name = (String) e.getKey();
                break;
            }
        }

        if (name != null) {
            try {
                dirty = true;
                children.remove(name);
                Element nodeElement = null;
                for (Object obj : root.getChildren("node")) {
                    if (name.equals(((Element) obj).getAttributeValue("name"))) {
                        nodeElement = (Element) obj;
                        break;
                    }
                }

                if (nodeElement != null) {
                    nodeElement.detach();
                }

                if (bFlush) {
                    flush();
                }
            } catch (BackingStoreException ex) {
            }
        }
    }

    @Override
    protected String[] keysSpi() throws BackingStoreException {
        return values.keySet().toArray(new String[values.size()]);
    }

    @Override
    protected String[] childrenNamesSpi() throws BackingStoreException {
        return children.keySet().toArray(new String[children.size()]);
    }

    @Override
    protected XmlPreferences childSpi(String name) {
        boolean bNewlyCreated = false;
        XmlPreferences child = children.get(name);
        // An existing placeholder key means the element is already in the document, so it is
        // looked up rather than created.
        if (child == null) {
            Element nodeElement = null;

            if (!children.containsKey(name)) {
                nodeElement = new Element("node");
                nodeElement.setAttribute("name", name);
                root.addContent(nodeElement);
                bNewlyCreated = true;
                children.put(name, null);
                dirty = true;
            }

            if (nodeElement == null) {
                for (Object obj : root.getChildren("node")) {
                    Element temp = (Element) obj;
                    String tVal = temp.getAttributeValue("name");
                    if (tVal != null && tVal.equals(name)) {
                        nodeElement = temp;
                        break;
                    }
                }
            }

            child = new XmlPreferences(this, name, nodeElement);
            // created is true only when this call added the element. removeNodeSpi relies on this
            // to decide whether to flush.
            child.created = bNewlyCreated;

            children.put(name, child);
        }

        return child;
    }

    /**
     * Re-reads the file into a separate read-only instance with no shutdown hook. The disk values
     * are merged in first (a key changed here keeps its local value), then the local and merged
     * changes are written into this document and back to the file.
     */
    @Override
    public void sync() throws BackingStoreException {
        if (parent() != null) {
            parent().sync();
        } else if (file == null) {
            return;
        } else {
            try {
                XmlPreferences temp = new XmlPreferences(file, true, false);
                mergeFrom(temp);
                if (this.hasPendingChanges()) {
                    saveToElement();
                    pendingWrite = true;
                    this.clearDirtyFlags();
                }
                // if we have changes then re-save it to the file.
                this.flush();
            } catch (Exception e) {
                throw new BackingStoreException(e);
            }
        }
    }

    /**
     * Copies disk values over local ones, so a key present on both sides ends up with the disk
     * value unless it was put or removed here since the last save. A child missing locally has
     * its element moved from the other document into this one.
     * A child known here only as a placeholder has its local element replaced wholesale by the
     * disk version.
     */
    private void mergeFrom(XmlPreferences mergeFrom) throws BackingStoreException {
        // first copy the values from mergeFrom into this.
        for (Map.Entry<String, String> val : mergeFrom.values.entrySet()) {
            if (!changedKeys.contains(val.getKey())) {
                this.putSpi(val.getKey(), val.getValue());
            }
        }

        // Next task add all new children and merge all existing children.
        for (Map.Entry<String, XmlPreferences> child : mergeFrom.children.entrySet()) {
            if (!children.containsKey(child.getKey())) {
                children.put(child.getKey(), null);
                Element childEle = mergeFrom.findNodeElement(child.getKey()).detach();
                root.addContent(childEle);
            } else {
                if (children.get(child.getKey()) == null) {
                    Element myNode = findNodeElement(child.getKey());
                    assert (myNode != null) : "How can we have a document node 'node' with no _children value?";
                    if (myNode != null) {
                        myNode.detach();
                    }

                    Element childEle = mergeFrom.findNodeElement(child.getKey()).detach();
                    root.addContent(childEle);
                } else {
                    // instantiate the other file's child and merge it
                    children.get(child.getKey()).mergeFrom(mergeFrom.childSpi(child.getKey()));
                }
            }
        }
    }

    private Element findNodeElement(String name) {
        for (Object obj : root.getChildren("node")) {
            Element temp = (Element) obj;
            if (name.equals(temp.getAttributeValue("name"))) {
                return temp;
            }
        }

        return null;
    }

    @Override
    protected void syncSpi() throws BackingStoreException {
        // This maybe should not be implemented.
    }

    /**
     * Only the top node writes. Children delegate upward. Read-only instances still update their
     * in-memory document but never write it.
     */
    @Override
    public void flush() throws BackingStoreException {
        if (parent() != null) {
            parent().flush();
            return;
        } else if (file == null) {
            return;
        }
        try {
            if (hasPendingChanges()) {
                saveToElement();
                pendingWrite = true;
                clearDirtyFlags();
            }
            if (readOnly || !pendingWrite) {
                return;
            }
            // The document is written to a temp file first, then the current file is backed up,
            // then the temp file is copied over it. A failure while writing the temp file leaves
            // the original file untouched.
            synchronized (this) {
                XMLOutputter xml = new XMLOutputter();
                Writer fr = null;
                File temp = File.createTempFile("MetVue.", null);
                temp.deleteOnExit();

                try {
                    Format f = Format.getPrettyFormat();
                    xml.setFormat(f);
                    file.getParentFile().mkdirs();
                    fr = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8);
                    xml.output(document, fr);
                    // pendingWrite stays true if output fails, so the next flush tries the write
                    // again even with no new changes.
                    pendingWrite = false;
                } finally {
                    if (fr != null) {
                        fr.close();
                    }
                }
                createBackup();
                Files.copy(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                temp.delete();

            }
        } catch (Exception e) {
            throw new BackingStoreException(e);
        }
    }

    /**
     * The map element goes at index 0 so it precedes child node elements. All entries are
     * rewritten from the values map, and an empty map removes the element. Children never
     * instantiated keep their XML as loaded.
     */
    private synchronized void saveToElement() {
        //for this object
        if (dirty) {
            if (!values.isEmpty()) {
                Element mapRoot = root.getChild("map");
                if (mapRoot == null) {
                    mapRoot = new Element("map");
                    root.addContent(0, mapRoot);
                }

                mapRoot.removeChildren("entry");

                for (Map.Entry<String, String> val : values.entrySet()) {
                    Element entryElement = new Element("entry");
                    entryElement.setAttribute("key", val.getKey());
                    entryElement.setAttribute("value", val.getValue());
                    mapRoot.addContent(entryElement);
                }

            } else {
                Element mapRoot = root.getChild("map");
                if (mapRoot != null) {
                    mapRoot.detach();
                }
            }
        }

        // save for all that are not null
        for (Map.Entry<String, XmlPreferences> child : children.entrySet()) {
            if (child.getValue() != null) {
                child.getValue().saveToElement();
            }
        }
    }

    /**
     * Checks this node, then instantiated children depth-first. Placeholders cannot hold changes.
     */
    private boolean hasPendingChanges() throws Exception {
        if (dirty) {
            return dirty;
        }

        for (XmlPreferences child : children.values()) {
            if (child != null) {
                boolean hasChanges = child.hasPendingChanges();
                if (hasChanges) {
                    return hasChanges;
                }
            }
        }
        return false;
    }

    /**
     * Also resets created, so removing the node after a save writes the removal.
     */
    private void clearDirtyFlags() {
        this.dirty = false;
        this.created = false;
        this.changedKeys.clear();
        for (XmlPreferences child : children.values()) {
            if (child != null) {
                child.clearDirtyFlags();
            }
        }
    }

    @Override
    protected void flushSpi() throws BackingStoreException {
        // This maybe should not be implemented.
    }

    /**
     * Switches the target file but keeps the current document. pendingWrite forces a write even
     * with no changes.
     */
    void attachFile(File newFile) throws IOException, BackingStoreException {
        this.file = newFile;
        if (!this.file.exists()) {
            this.file.createNewFile();
        }
        this.pendingWrite = true;
        this.flush();

    }
}
