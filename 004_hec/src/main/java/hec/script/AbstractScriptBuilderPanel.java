/*
 * A panel that pairs a Python-styled script text area with a tree of insertable pieces loaded from
 * XML. buildControls runs from the constructor and creates both. loadTree later rebuilds the tree
 * from the XML, and it reflects on classes for Scriptable methods only when setUseAnnotations was
 * turned on before loading. A double click in the tree goes through insertPiece, which replaces
 * the selection with the piece's text. Every insert or removal in the document marks a Modifiable
 * subclass modified, so even setScriptText marks it.
 */
package hec.script;

import hec.client.FindTextJDialog;
import hec.lang.annotation.Scriptable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.fife.ui.rtextarea.SearchContext;
import org.fife.ui.rtextarea.SearchEngine;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rma.lang.Modifiable;

/**
 * A script's text (Jython) beside a tree of script pieces read from an XML file: a double click on
 * a piece inserts its text at the caret. The XML's elements with a {@code name} become the tree's
 * folders and pieces ({@code text}: the text inserted); a {@code <class name="...">} element lists,
 * when annotations are used, the methods of that class marked {@link Scriptable}. An edit of the
 * text marks a {@link Modifiable} subclass modified.
 */
public abstract class AbstractScriptBuilderPanel extends JPanel
{
	private static final Logger LOGGER = Logger.getLogger(AbstractScriptBuilderPanel.class.getName());

	private DefaultMutableTreeNode _root;
	private DefaultTreeModel _treeModel;
	private JTree _tree;
	private JPanel _rightPanel;
	private RSyntaxTextArea _textArea;
	/**
	 * This is read only while loadTree walks the XML, so it has to be set before loadTree to have
	 * any effect.
	 */
	private boolean _useAnnotations;
	/**
	 * Made once per panel, so getPrintAction hands the same action to every menu or button.
	 */
	private final Action _printAction = new PrintAction();

	protected AbstractScriptBuilderPanel()
	{
		// buildControls is called from this constructor, so a subclass override of it runs before
		// the subclass's own fields are initialized.
		super(new BorderLayout());
		buildControls();
	}

	/** Builds the tree on the left and the text area in the right panel's second row. */
	protected void buildControls()
	{
		_root = new DefaultMutableTreeNode("Scripting");
		_treeModel = new DefaultTreeModel(_root);
		_tree = new JTree(_treeModel);
		_tree.setRootVisible(false);
		_tree.setShowsRootHandles(true);
		_tree.addMouseListener(new InsertPieceListener());

		_textArea = new RSyntaxTextArea(20, 60);
		_textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_PYTHON);
		// The action is registered under "Find" in the action map, but no keystroke is bound to it
		// here.
		_textArea.getActionMap().put("Find", new FindAction());
		// The listener is on the document rather than on key events, so programmatic changes count
		// as edits too.
		_textArea.getDocument().addDocumentListener(new ModifiedListener());

		_rightPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The text goes in row 1 so that row 0 of the right panel is left for a subclass (see
		// getRightPanel).
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		_rightPanel.add(new RTextScrollPane(_textArea), gbc);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), _rightPanel);
		split.setDividerLocation(180);
		add(split, BorderLayout.CENTER);
	}

	/** @param use whether {@code <class>} elements list their {@link Scriptable} methods */
	public void setUseAnnotations(boolean use)
	{
		_useAnnotations = use;
	}

	/**
	 * Fills the tree from the XML file: a resource of the class path, else a file. A file that can't
	 * be read leaves the tree empty (logged).
	 */
	public void loadTree(String xmlFileName)
	{
		// The tree is cleared first, so a failed parse leaves it empty rather than showing the old
		// pieces.
		_root.removeAllChildren();
		try (InputStream in = openXml(xmlFileName))
		{
			Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			addChildren(_root, top);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Can't read the script pieces of " + xmlFileName, e);
		}
		// Needed because nodes were changed directly on _root, bypassing the model's events;
		// without this call the JTree would keep showing stale rows.
		_treeModel.nodeStructureChanged(_root);
	}

	private InputStream openXml(String xmlFileName) throws IOException
	{
		// The class path wins: a resource of the same name shadows a file on disk. A relative file
		// name resolves against the working directory.
		InputStream in = AbstractScriptBuilderPanel.class.getClassLoader().getResourceAsStream(xmlFileName);
		return in != null ? in : new FileInputStream(new File(xmlFileName));
	}

	private void addChildren(DefaultMutableTreeNode parent, Element element)
	{
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node n = children.item(i);
			if (!(n instanceof Element))
			{
				continue;
			}
			Element e = (Element) n;
			// An element without a name attribute still becomes a node, with a blank label.
			String name = e.getAttribute("name");
			if ("class".equals(e.getTagName()))
			{
				// With annotations off, a class element and everything nested in it are dropped
				// entirely, because the continue skips the recursion.
				if (_useAnnotations)
				{
					addScriptableMethods(parent, name);
				}
				continue;
			}
			// hasAttribute is what separates a folder (no text attribute, so null text, not
			// insertable) from a piece whose text may be empty. Apart from class, the tag name is
			// ignored.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Piece(name, e.hasAttribute("text") ? e.getAttribute("text") : null));
			parent.add(node);
			addChildren(node, e);
		}
	}

	private void addScriptableMethods(DefaultMutableTreeNode parent, String className)
	{
		try
		{
			// Class.forName initializes the class, so its static initializers run while the tree
			// loads.
			Class<?> c = Class.forName(className);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Piece(c.getSimpleName(), null));
			// getMethods returns public methods only, inherited ones included, in no fixed order.
			// An overloaded name yields one piece per overload, and all of them insert the same
			// text.
			for (Method m : c.getMethods())
			{
				if (m.isAnnotationPresent(Scriptable.class))
				{
					// For example, an annotated getName becomes the piece "getName()", which
					// inserts ".getName()" after whatever is at the caret.
					node.add(new DefaultMutableTreeNode(new Piece(m.getName() + "()", "." + m.getName() + "()")));
				}
			}
			// The class node is added even when no method is annotated, which leaves an empty
			// entry in the tree.
			parent.add(node);
		}
		catch (ClassNotFoundException | LinkageError e)
		{
			LOGGER.log(Level.WARNING, "No class " + className + " for the script pieces");
		}
	}

	/** Inserts the text of the piece at the caret. */
	void insertPiece(TreePath path)
	{
		Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		// Folders, whose text is null, are never inserted. Neither is anything while the text area
		// is read-only, as it is after setEnabled(false).
		if (o instanceof Piece && ((Piece) o)._text != null && _textArea.isEditable())
		{
			// replaceSelection overwrites the selected text, or inserts at the caret when nothing
			// is selected.
			_textArea.replaceSelection(((Piece) o)._text);
			_textArea.requestFocusInWindow();
		}
	}

	public String getScriptText()
	{
		return _textArea.getText();
	}

	public void setScriptText(String text)
	{
		// Null becomes an empty script, and the caret moves to the top so the view starts at the
		// first line.
		_textArea.setText(text == null ? "" : text);
		_textArea.setCaretPosition(0);
	}

	/** @return the text area of the script (its action map holds "Find") */
	public RSyntaxTextArea getScriptTextArea()
	{
		return _textArea;
	}

	/** @return the panel right of the tree; row 1 holds the text, row 0 is free */
	public JPanel getRightPanel()
	{
		return _rightPanel;
	}

	public Action getCutAction()
	{
		return RTextArea.getAction(RTextArea.CUT_ACTION);
	}

	public Action getCopyAction()
	{
		return RTextArea.getAction(RTextArea.COPY_ACTION);
	}

	public Action getPasteAction()
	{
		return RTextArea.getAction(RTextArea.PASTE_ACTION);
	}

	public Action getSelectAllAction()
	{
		return RTextArea.getAction(RTextArea.SELECT_ALL_ACTION);
	}

	public Action getPrintAction()
	{
		return _printAction;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_textArea.setEnabled(enabled);
		// Making the text read-only as well as disabled means insertPiece's isEditable check also
		// blocks inserts from the tree.
		_textArea.setEditable(enabled);
		_tree.setEnabled(enabled);
	}

	/** A piece of the tree: its name and the text it inserts (none for a folder). */
	private static final class Piece
	{
		final String _name;
		final String _text;

		Piece(String name, String text)
		{
			_name = name;
			_text = text;
		}

		@Override
		public String toString()
		{
			return _name;
		}
	}

	/** A double click on a piece inserts it. */
	private final class InsertPieceListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// The path comes from the click point, not the current selection, so a double click on
			// empty space does nothing even when a row is selected.
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (e.getClickCount() == 2 && path != null)
			{
				insertPiece(path);
			}
		}
	}

	/** An edit marks the panel modified. */
	private final class ModifiedListener implements DocumentListener
	{
		private void modified()
		{
			if (AbstractScriptBuilderPanel.this instanceof Modifiable)
			{
				((Modifiable) AbstractScriptBuilderPanel.this).setModified(true);
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			modified();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			modified();
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	/** Prints the script. */
	private final class PrintAction extends AbstractAction
	{
		PrintAction()
		{
			super("Print");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				_textArea.print();
			}
			catch (PrinterException ex)
			{
				LOGGER.log(Level.WARNING, "Print failed", ex);
			}
		}
	}

	/** Asks for a text (FindTextJDialog) and selects its next match. */
	private final class FindAction extends AbstractAction
	{
		FindAction()
		{
			super("Find...");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The dialog's owner is the nearest Frame that contains the text area, or null when
			// there is none, for example inside a JDialog.
			FindTextJDialog dialog = new FindTextJDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, _textArea), true);
			dialog.setVisible(true);
			if (dialog.isCanceled())
			{
				return;
			}
			// When getSearchDirection returns 0, the caret first moves to the start so the search
			// runs from the top; any other value searches on from the caret.
			if (dialog.getSearchDirection() == 0)
			{
				_textArea.setCaretPosition(0);
			}
			SearchContext context = new SearchContext(dialog.getSearchText(), dialog.isMatchCase());
			SearchEngine.find(_textArea, context);
		}
	}
}
