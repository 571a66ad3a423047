/*
 * Filters the pathnames shown by a BasePathnameTableModel, either by a free-text search or by six
 * combo boxes holding the A to F parts. One of the two sub-panels is shown at a time, once
 * setSearchMethod chooses the mode. A shared action listener sends Enter in the text field, the
 * two Search buttons and combo changes to searchByText or searchByParts. Both update the model,
 * fire a table-data change and pass a "pathnamesShownUpdated" event to _observer. After a parts
 * search the combo lists are rebuilt from the parts of the rows still displayed, except that the
 * part edited last can get back the list it had before it was chosen. Nothing is searched until
 * setTableModel supplies a model.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.util.ElapsedTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.RmaJTextField;
import rma.swing.RmaSteppedComboBox;

public class PathnameFilterPanel extends JPanel {


	JPanel pathnameSearchPanel = new JPanel();
	JPanel partsSearchPanel = new JPanel();

	/**
	 * Index 0 to 5 holds parts A to F throughout the class. Each combo starts with one blank
	 * entry, and a blank selection means no filter on that part.
	 */
	RmaSteppedComboBox[] _partsComboBox = new RmaSteppedComboBox[6];
	/**
	 * Backing lists for the combos; buildComboList empties and refills them in place and wraps
	 * each one in a new combo model.
	 */
	Vector[] _partsComboList = new Vector[6];

	/**
	 * Per part index, a copy of that combo's items taken the first time the user sets the part
	 * non-blank, before the table is narrowed; it is dropped when the part is blanked again.
	 */
	Map<Integer, Vector> _previousPartListMap = new HashMap<Integer, Vector>();
	/**
	 * Part indexes in the order the user set them non-blank; searchByParts adds each only once,
	 * and the tail is the part whose earlier list buildComboList may restore.
	 */
	LinkedList<Integer> _previousPartSelected = new LinkedList<Integer>();

	protected ObservableClass _observer;
	// Model for holding all of the values.
	BasePathnameTableModel _tableModel;
	Insets _insets0000 = new Insets(0, 0, 0, 0);
	Insets _insets0400 = new Insets(0, 4, 0, 0);
	Insets _insets01500 = new Insets(0, 15, 0, 0);

	RmaJTextField searchString = new RmaJTextField();
	JButton jButtonSearchParts = new JButton("Search");
	JButton jButtonSearchString = new JButton("Search");

	protected JLabel labelA, labelB, labelC, labelD, labelE, labelF;

	boolean _searchByParts;
	String _programName;

	public PathnameFilterPanel(String programName) {
		_programName = programName;

		setLayout(new GridBagLayout());

		// Every combo must exist before buildFilterPanel lays them out, and addListeners must
		// follow buildFilterPanel because it attaches listeners to labels created there. The panel
		// itself stays empty until setSearchMethod adds one of the two sub-panels.
		for (int i = 0; i < 6; i++) {
			_partsComboList[i] = new Vector<String>();
			_partsComboList[i].addElement("");
			_partsComboBox[i] = new RmaSteppedComboBox(_partsComboList[i]);
			_partsComboBox[i].setEditable(false);
			_partsComboBox[i].setAlignmentX(Component.LEFT_ALIGNMENT);
		}

		buildFilterPanel();

		addListeners();

		_observer = new ObservableClass();
	}

	protected void buildFilterPanel() {
		//POSITIONING

		this.setForeground(new Color(0, 0, 0));

		GridBagLayout gridBagLayoutPathnameSearch = new GridBagLayout();
		pathnameSearchPanel.setLayout(gridBagLayoutPathnameSearch);
		pathnameSearchPanel.setForeground(new Color(0x000000));
		JLabel labelPathnameSearch = new JLabel("Search Pathnames:");
		Font font = labelPathnameSearch.getFont();
		// Bold, one point smaller than the default label font, and shared by the section labels of
		// both sub-panels.
		Font labelFont = new Font(font.getName(),Font.BOLD,font.getSize()-1);
		labelPathnameSearch.setDisplayedMnemonic('P');

		labelPathnameSearch.setFont(labelFont);
		labelPathnameSearch.setForeground(new Color(0, 0, 0));

		GridBagConstraints constraintsLabel = new GridBagConstraints();
		constraintsLabel.gridx = 0;
		constraintsLabel.gridy = 0;
		constraintsLabel.fill = GridBagConstraints.NONE;
		constraintsLabel.insets = new Insets(0, 5, 0, 10);
		pathnameSearchPanel.add(labelPathnameSearch, constraintsLabel);
		searchString.setMargin(new Insets(0, 2, 0, 0));
		searchString.setToolTipText(
			"Show all pathnames containing this string");
		searchString.setColumns(20);
		GridBagConstraints constraintsSearchString = new GridBagConstraints();
		constraintsSearchString.gridx = 1;
		constraintsSearchString.gridy = 0;
		constraintsSearchString.weightx = 1.0D;
		constraintsSearchString.fill = GridBagConstraints.HORIZONTAL;
		constraintsSearchString.insets = _insets0000;
		pathnameSearchPanel.add(searchString, constraintsSearchString);

		jButtonSearchString.setMnemonic('S');
		jButtonSearchString.setActionCommand("Search");
		jButtonSearchString.setForeground(new Color(0x000000));
		GridBagConstraints constraintsSearchText = new GridBagConstraints();
		constraintsSearchText.gridx = 2;
		constraintsSearchText.gridy = 0;
		constraintsSearchText.insets = new Insets(6, 5, 6, 5);
		pathnameSearchPanel.add(jButtonSearchString, constraintsSearchText);




		GridBagLayout gridBagLayoutPartsSearch = new GridBagLayout();
		partsSearchPanel.setLayout(gridBagLayoutPartsSearch);

		JLabel labelsearchParts = new JLabel("Search");
		labelsearchParts.setDisplayedMnemonic('S');
		labelsearchParts.setFont(labelFont);
		labelsearchParts.setForeground(new Color(0, 0, 0));

		GridBagConstraints constraintsSearchParts = new GridBagConstraints();
		constraintsSearchParts.gridx = 0;
		constraintsSearchParts.gridy = 0;
		constraintsSearchParts.fill = GridBagConstraints.NONE;
		constraintsSearchParts.insets = new Insets(2, 5, 0, 0);
		partsSearchPanel.add(labelsearchParts, constraintsSearchParts);

		JLabel labelByParts = new JLabel("By Parts:");
		labelByParts.setFont(labelFont);
		labelByParts.setForeground(new Color(0, 0, 0));

		GridBagConstraints constraintsByParts = new GridBagConstraints();
		constraintsByParts.gridx = 0;
		constraintsByParts.gridy = 1;
		constraintsByParts.gridheight = 1;
		constraintsByParts.fill = GridBagConstraints.NONE;
		constraintsByParts.insets = new Insets(1, 5, 0, 0);
		partsSearchPanel.add(labelByParts, constraintsByParts);

		// Two rows of three cells filled in the order A, C, E, B, D, F, so the top row shows A C E
		// and the bottom row shows B D F.
		JPanel panelAF = new JPanel(new GridLayout(2, 3, 12, 2));
		GridBagConstraints constraintsAf = new GridBagConstraints();
		constraintsAf.gridx = 1;
		constraintsAf.gridy = 0;
		constraintsAf.weightx = 1.0D;
		constraintsAf.gridheight = 2;
		constraintsAf.gridwidth = 5;
		constraintsAf.fill = GridBagConstraints.HORIZONTAL;
		constraintsAf.insets = _insets01500;
		partsSearchPanel.add(panelAF, constraintsAf);

		_partsComboBox[0].setToolTipText("Show all pathnames with this A part.");
		GridBagConstraints constraintsCombo = new GridBagConstraints();
		constraintsCombo.weightx = 1.0D;
		constraintsCombo.fill = GridBagConstraints.HORIZONTAL;
		constraintsCombo.insets = _insets0400;
		GridBagLayout gridBagPanel = new GridBagLayout();
		JPanel panelB = new JPanel(gridBagPanel);

		labelA= new JLabel("A: ");
		JPanel panelA = new JPanel(new GridBagLayout());
		panelA.add(labelA);
		panelA.add(_partsComboBox[0], constraintsCombo);
		panelAF.add(panelA);

		labelC= new JLabel("C: ");
		JPanel panelC = new JPanel(new GridBagLayout());
		panelC.add(labelC);
		panelC.add(_partsComboBox[2], constraintsCombo);
		panelAF.add(panelC);

		labelE= new JLabel("E: ");
		JPanel panelE = new JPanel(new GridBagLayout());
		panelE.add(labelE);
		panelE.add(_partsComboBox[4], constraintsCombo);
		panelAF.add(panelE);

		labelB= new JLabel("B: ");
		JPanel panelB2 = new JPanel(new GridBagLayout());
		panelB2.add(labelB);
		panelB2.add(_partsComboBox[1], constraintsCombo);
		panelAF.add(panelB2);

		labelD= new JLabel("D: ");
		JPanel panelD = new JPanel(new GridBagLayout());
		panelD.add(labelD);
		panelD.add(_partsComboBox[3], constraintsCombo);
		panelAF.add(panelD);

		labelF= new JLabel("F: ");
		JPanel panelF = new JPanel(new GridBagLayout());
		panelF.add(labelF);
		panelF.add(_partsComboBox[5], constraintsCombo);
		panelAF.add(panelF);

		jButtonSearchParts.setActionCommand("Search");
		jButtonSearchParts.setForeground(new Color(0x000000));
		GridBagConstraints constraintsSearchButton = new GridBagConstraints();
		constraintsSearchButton.gridx = 7;
		constraintsSearchButton.gridy = 0;
		constraintsSearchButton.gridheight = 2;
		constraintsSearchButton.fill = GridBagConstraints.NONE;
		constraintsSearchButton.insets = new Insets(6, 12, 0, 12);
		((GridBagLayout)partsSearchPanel.getLayout()).setConstraints(jButtonSearchParts, constraintsSearchButton);

		// clicking one of the search labels toggles between searching by parts and by string
		MouseListener searchMethodToggleListener=  new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if (me.getClickCount() == 1) {
					Object targetLabel = me.getSource();
					// A single click on either parts label or on the pathname label flips between
					// the two modes. This swaps the visible sub-panel and reruns the search for
					// the new mode.
					if((targetLabel == labelsearchParts)||(targetLabel == labelByParts)||(targetLabel == labelPathnameSearch)){
						setSearchMethod(!_searchByParts);
					}
				}
			}
		};
		 labelsearchParts.addMouseListener(searchMethodToggleListener);
		 labelByParts.addMouseListener(searchMethodToggleListener);
		 labelPathnameSearch.addMouseListener(searchMethodToggleListener);
	}

	public void setLabelNames(String[] partNames) {
		// Exactly six names are required; a null array or one of any other length restores the
		// default letter labels.
		if (partNames != null && partNames.length == 6){
			labelA.setText(partNames[0] + ": " );
			labelB.setText(partNames[1]+ ": ");
			labelC.setText(partNames[2] + ": " );
			labelD.setText(partNames[3]+ ": ");
			labelE.setText(partNames[4] + ": " );
			labelF.setText(partNames[5] + ": " );
		} else {
			labelA.setText("A: " );
			labelB.setText("B: ");
			labelC.setText("C: " );
			labelD.setText("D: ");
			labelE.setText("E: " );
			labelF.setText("F: ");
		}
	}

	// set Model for holding all of the path name values.
	public void setTableModel(BasePathnameTableModel model) {
		_tableModel = model;
		if (_tableModel == null)
			return;
		String[] selectedParts = new String[6];
		for (int i=0; i<6; i++){
			selectedParts[i] = (String)_partsComboBox[i].getSelectedItem();
		}
		// A new model is filtered at once with the current part choices in parts mode; in text
		// mode the old search text is not reapplied here.
		if(_searchByParts){
			searchByParts(-1);
		}
	}

	public void setSearchMethod(boolean byParts) {
		_searchByParts = byParts;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the single
		// sub-panel takes the whole panel.
		c.gridwidth = 0;
		c.gridheight = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		// Only one sub-panel is attached at a time; switching mode replaces it and immediately
		// applies the filter of the newly visible one.
		removeAll();
		if (_searchByParts) {
			add(partsSearchPanel,c);
			searchByParts(-1);
		}else {
			add(pathnameSearchPanel,c);
			searchByText();
		}
	}
	public boolean getSearchMethod(){
		return _searchByParts;
	}

	public String getFilterSelection(int part) {
		// Returns null in text mode even if the combos still hold selections; part must be 0 to 5.
		if (!_searchByParts) {
			return null;
		}
		return _partsComboBox[part].getSelectedItem().toString();
	}

	// The catalog has changed; redo the filter so that the pathnames shown
	// reflect the updated catalog.
	public void catalogUpdated() {
		if (_searchByParts) {
			// searchByParts(-1) can drop this part from the history when its combo is blank; it is
			// appended again afterwards in every case.
			Integer lastPartEdited = _previousPartSelected.peekLast();
			searchByParts(-1);
			if (lastPartEdited != null) {
				_previousPartSelected.add(lastPartEdited);
			}
		}
		else if (searchString.getText().length() > 0) {
			searchByText();
		}
	}

	// set everything back to initial values: no filter
	public void reset() {
		for (int i = 0; i < 6; i++) {
			// Index 0 is the blank, no-filter entry in the sorted lists. setSelectedIndex notifies
			// the combo's action listeners, which reruns the parts search once per changed combo,
			// so combos that are already blank are skipped.
			if (_partsComboBox[i].getSelectedIndex() != 0) {
				_partsComboBox[i].setSelectedIndex(0);
			}
		}
		// Clearing the text does not rerun a text search.
		searchString.setText("");
	}
	public String getSearchText() {
		return searchString.getText();
	}

	/**
	 * used for setting the filter to exactly the input pathname.
	 */
	public void setFilter(String pathname) {
		Vector parts;

		// A null pathname blanks all six combos, and each change reruns the parts search through
		// the combo listener.
		if (pathname == null) {
			for (int i=0; i<_partsComboBox.length; i++){
				_partsComboBox[i].setSelectedIndex(0);
			}
			return;
		}
		parts = DSSPathname.parseDssPath(pathname);
		if (parts == null) {
			return;
		}
		// Parts are matched to combos by position, so the vector is expected to list A to F in
		// order. An empty part leaves that combo's choice alone, and a non-editable combo ignores
		// a value that is absent from its list.
		for (int j = 0; j < parts.size(); j++) {
			String part = (String)parts.get(j);
			if (part != null && part.length() != 0) {
				_partsComboBox[j].setSelectedItem(part);
			}
		}
	}

	// search for pathnames containing the given string. Update catalog panel with the results
	void searchByText() {
		if (_tableModel == null)
			return;
		// The text is trimmed and upper-cased, so "  flow " reaches the model as "FLOW".
		String str = this.getSearchText().trim().toUpperCase();
		if(!_tableModel.searchByString(str)){ //returns false if there is nothing to display
			// The no-match message appears only when the model holds pathnames at all; an empty
			// catalog gives no message.
			if(_tableModel.getPathnameList().length>0){
				JOptionPane.showMessageDialog(this, "No pathnames contain the string " + str , _programName ,
					JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			// With this model type the observers also get a "pathnameSetInSearch" event before the
			// table refresh.
			if (_tableModel instanceof NoPathnamesTableModel){
				ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnameSetInSearch");
				if (_observer != null) {
					_observer.notifyObservers(ae);
				}
			}
			_tableModel.fireTableDataChanged();
		}
		// Observers are notified whether or not anything matched.
		pathnamesShownUpdated();
    }

	// search for pathnames containing the given parts. Update catalog panel with the results
	// and update combo lists
	// partIndex is the part index (0-5) that the user just changed; otherwise, -1.
	public void searchByParts(int partIndex) {
		if (_tableModel == null) {
			return;
		}
		// A NoPathnamesTableModel is never filtered by parts, and the combos are left unchanged.
		if (_tableModel instanceof NoPathnamesTableModel) {
			return;
		}
		String[] parts = new String[6];
		boolean[] partNotBlank = new boolean[6];  // true if the part is not empty
		boolean filterOn = false;

		for (int i = 0; i < 6; i++) {
			parts[i] = (String)_partsComboBox[i].getSelectedItem();

			// Only leading and trailing spaces are ignored, so a part made only of spaces counts
			// as blank.
			if (parts[i].trim().length() > 0) {
				partNotBlank[i] = true;
				filterOn = true;
				if (partIndex == i) {
					// Example: the user picks FLOW in the C combo, so partIndex is 2. C's full
					// item list is copied here once, before the table is narrowed, and 2 is
					// appended to the history. buildComboList would cut C's list down to the parts
					// of the remaining rows. Because 2 is the tail and that list still holds FLOW,
					// the full copy is put back, so another C value can be picked directly.
					Vector vect = _previousPartListMap.get(i);
					// if the previous list for this part has not been captured, do so.
					if (vect == null) {
						vect = new Vector();
						_previousPartListMap.put(i, vect);
						for (int j = 0; j < _partsComboBox[i].getItemCount(); j++) {
							vect.add(_partsComboBox[i].getItemAt(j));
						}
					}
					// if this part is not already on the list of previously filtered parts...
					if ( ! _previousPartSelected.contains(i)) {
						// add it to that list
						_previousPartSelected.add(i);
					}
				}
			}
			else {
				// this part is blank. Remove it from the lists of
				//previously filtered parts,
				// so that buildCombolist will not use it.
				if (_previousPartSelected.contains(i)) {
					// Integer.valueOf selects the object overload of remove; passing the int i
					// would remove by position instead.
					_previousPartSelected.remove(Integer.valueOf(i));
				}
				if (_previousPartListMap.containsKey(i)) {
					_previousPartListMap.remove(Integer.valueOf(i));
				}
				partNotBlank[i] = false;
			}
		}

		// build the table based on the filter settings.
		_tableModel.searchByParts(filterOn, partNotBlank, parts);
     	// The model must be filtered before buildComboList reads the displayed rows.
     	// buildComboList can also reset entries of parts to blank when a choice is no longer
     	// listed.
     	_tableModel.fireTableDataChanged();
		buildComboList(parts);
		pathnamesShownUpdated();
	}


	//--------------------------------------------------------------------------------------
	public void addObserver(Observer obs) {
		// Calls go to the ObservableClass created at the end of the constructor; the null checks
		// cover calls made before it exists.
		if (_observer != null) {
			_observer.addObserver(obs);
		}
	}

	public void removeObserver(Observer obs) {
		if (_observer != null) {
			_observer.deleteObserver(obs);
		}
	}

	/**
	 * Removes every observer registered through addObserver.
	 */
	public void done() {
		if (_observer != null) {
			_observer.deleteObservers();
		}
	}

	protected void pathnamesShownUpdated() {
		ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnamesShownUpdated");
		if (_observer != null) {
			_observer.notifyObservers(ae);
		}

	}

	protected void buildComboList(String[] partsSelected) {
		if (ListSelection.debug)
			System.out.println("Enter PathnameFilterPanel.buildComboList() " +
					hec.util.ElapsedTime.elapsedTimeDescription(true));
        // The number of rows displayed now; it is compared below with the catalog size to choose
        // how the part sets are gathered.
        int pdcListSize = _tableModel.getPathnamesDisplayedSize();
		//build set of all paths shown
		HashSet[] allPartsDisplayed = new HashSet[6];
		for (int i=0; i<6; i++){
			allPartsDisplayed[i] =  new HashSet<String>(pdcListSize+1);
		}

		// optimization for when no filter has been applied, just
		// double-check that pathnames shown == total number of paths
		if (_tableModel.getPathnameListLength() == pdcListSize) {
			// When every pathname is displayed, each part's values come straight from the model's
			// per-part list; the loop variable is a part index from 0 to 5, not a pathname.
			for (int pathname=0; pathname<6; pathname++){
				String[] pathParts = _tableModel.getPathnamePartList(pathname);
				allPartsDisplayed[pathname].addAll(Arrays.asList(pathParts));
			}
		}
		else {  // a filter has been applied
			// Otherwise each displayed row is mapped to its catalog index and its six parts are
			// collected. The sets remove duplicates, so a C part shared by many rows appears once.
			for (int j=0; j<pdcListSize; j++){

				// The index into pathnamesList corresponding to the jth pathname displayed.
				int index = _tableModel.getPathnamesDisplayed(j);

				for (int i=0; i<6; i++){
					String part = _tableModel.getPathnamePart(index, i);
					allPartsDisplayed[i].add(part);
				}
			}
		}
		// add a visible identifier for blank pathname parts.
		for (int i=0; i<6; i++) {
			// A row with an empty part adds a visible "(blank)" entry, and the empty string itself
			// is always added as the no-filter choice.
			if (allPartsDisplayed[i].contains("")) {
				allPartsDisplayed[i].add("(blank)");
			}
			allPartsDisplayed[i].add("");
		}
		//build new combo box lists
 		for (int pathPart=0; pathPart<6; pathPart++) {

			// Sorting puts the empty string first, since it orders before every other string; if
			// the sort throws, the failure is logged and the unsorted order is kept.
			String[] pathList = (String[]) allPartsDisplayed[pathPart].toArray(new String[0]);

            try{
              Arrays.sort(pathList);
            }catch(Throwable t) {
              Logger.getLogger(PathnameFilterPanel.class.getName()).log(Level.SEVERE, "Error sorting pathname list.", t);
            }

			_partsComboList[pathPart].removeAllElements();
			_partsComboList[pathPart].addAll( Arrays.asList(pathList));
		}

		// restore the previous list if it is not empty and it contains the selected item
		if ( ! _previousPartSelected.isEmpty() &&
			_partsComboList[_previousPartSelected.peekLast()].contains(partsSelected[_previousPartSelected.peekLast()]) ) {

			// The earlier copy of the tail part's list replaces its rebuilt list only when the
			// rebuilt list still contains that part's current selection.
			_partsComboList[_previousPartSelected.peekLast()].removeAllElements();
			Vector vect = _previousPartListMap.get(_previousPartSelected.peekLast());
			if (vect != null) {
				for (int i = 0; i < vect.size(); i++) {
					_partsComboList[_previousPartSelected.peekLast()].addElement(
						vect.get(i));
				}
			}
		}

		for (int i=0; i<6; i++) {

			// A fresh model is built for each combo. A previous selection missing from the new
			// list is reset to the blank entry, and that change is written back into the caller's
			// parts array.
			DefaultComboBoxModel cbm = new DefaultComboBoxModel(_partsComboList[i]);


			int index =  cbm.getIndexOf(partsSelected[i]);
			if (index == -1) {
				partsSelected[i] = "";
			}
			cbm.setSelectedItem(partsSelected[i]);

			_partsComboBox[i].setModel(cbm);
		}

		if (ListSelection.debug)
			System.out.println("Exit PathnameFilterPanel.buildComboList() " +
					hec.util.ElapsedTime.elapsedTimeDescription(true));
	}

	/**
	 * Add action listeners on components
	 */
	protected void addListeners() {

		// listener on text and combos
		PathnamePanelActionListener searchListener = new PathnamePanelActionListener();

		// One listener serves the text field (fired on Enter), both Search buttons and all six
		// combos, and it dispatches by the source's type.
		searchString.addActionListener(searchListener);

		jButtonSearchString.addActionListener(searchListener);

		jButtonSearchParts.addActionListener(searchListener);

		for (int i = 0; i < 6; i++) {
			_partsComboBox[i].addActionListener(searchListener);
		}

		// mouse listener on parts
		MouseListener partsPopupListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A popup trigger on empty space in the parts panel offers an Enter Pathname item.
				if (e.isPopupTrigger()) {
					displayPartsSearchPanelPopupMenu(e.getPoint());
				}
			}
		};
		partsSearchPanel.addMouseListener(partsPopupListener);

		// mouse listeners used to remove filter when right clicking on a part
		labelA.addMouseListener(new MouseAdapter() {
			// A popup trigger on a part label clears that part's filter through clearCombo.
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[0]);
				}
			}
		});
		labelB.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[1]);
				}
			}
		});
		labelC.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[2]);
				}
			}
		});
		labelD.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[3]);
				}
			}
		});
		labelE.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[4]);
				}
			}
		});
		labelF.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger()) {
					clearCombo(_partsComboBox[5]);
				}
			}
		});
	}


	protected void clearCombo(RmaSteppedComboBox cb) {
		// Nothing happens for a missing or empty combo. Otherwise selecting the first, blank entry
		// fires the combo listener, which drops that part from the filter.
		if (cb == null || cb.getItemCount() == 0)
			return;
		cb.setSelectedIndex(0);
	}


	// popup menu window for main panel
	protected void displayPartsSearchPanelPopupMenu(Point p) {
		JPopupMenu popup = new JPopupMenu();
    	JMenuItem menuItem;

		menuItem = new JMenuItem("Enter Pathname");
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				enterPathnameAction();
			}
		});
		popup.add(menuItem);

		popup.show(partsSearchPanel, p.x, p.y);
	}

	protected void enterPathnameAction(){
		String pathname = JOptionPane.showInputDialog(this, "Enter Pathname to Search for:", "Search Pathnames",
			JOptionPane.PLAIN_MESSAGE);
		// null means the dialog was cancelled. The six parts are applied one at a time, so each
		// accepted value runs its own parts search. Each search rebuilds the lists, so later parts
		// are matched against lists already narrowed by the earlier ones.
		if (pathname == null)
			return;
		DSSPathname dssPath = new DSSPathname(pathname);
		_partsComboBox[0].setSelectedItem(dssPath.getAPart());
		_partsComboBox[1].setSelectedItem(dssPath.getBPart());
		_partsComboBox[2].setSelectedItem(dssPath.getCPart());
		_partsComboBox[3].setSelectedItem(dssPath.getDPart());
		_partsComboBox[4].setSelectedItem(dssPath.getEPart());
		_partsComboBox[5].setSelectedItem(dssPath.getFPart());
	}


    /**
     * Inner class for action listener.
     * searchListener will be invoked by the text field, all combo boxes and the Search buttons
     */
    class PathnamePanelActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
        // Enter in the search field arrives here with the text field as its source.
        if (e.getSource() instanceof RmaJTextField) {
			searchByText();
        }
        else if (e.getSource() instanceof JButton){
            JButton button = (JButton)e.getSource();
            if (button == jButtonSearchString) {
				searchByText();
            }
            else if (button == jButtonSearchParts) {
				// The parts Search button passes -1, so it reapplies the filter without recording
				// an edit in the history.
				searchByParts(-1);
            }
        }
        else if (e.getSource() instanceof RmaSteppedComboBox) {
            JComboBox cb = (JComboBox)e.getSource();
            String command = e.getActionCommand();
            // Only selection changes are handled. The matching combo's index is passed so that
            // searchByParts can copy that part's list and record the part as edited.
            if (command.equals("comboBoxChanged")) {
				for (int i = 0; i < 6; i++) {
					if (cb == _partsComboBox[i]) {
						searchByParts(i);
						return;
					}
				}
            }
       }
    }
    }

}
