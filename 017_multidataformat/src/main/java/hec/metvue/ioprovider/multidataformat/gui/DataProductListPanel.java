/*
 * Edits an ordered list of DataFormatDefinition objects. A list view shows _definitionList through
 * a fresh RmaListModel, and side buttons add, edit, copy, delete and reorder entries. Add, Edit
 * and Copy each open a DataFormatEditorDialog on a working definition and pass it a
 * DefinitionReplacer as its save callback; the replacer is built from this panel, a base
 * definition and that working definition. Delete and the move buttons change _definitionList in
 * place, call refreshList to rebuild the model and re-select the remembered entries, then mark the
 * owning dialog modified.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.ioprovider.multidataformat.DataFormatDefinition;
import hec.metvue.ioprovider.multidataformat.DataFormatFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class DataProductListPanel extends JPanel
{

    private static final String WILDCARD = "*";
    private final DataProductListDialog _parent;
    /**
     * The live list shown in the view. getDefinitions returns this very list, so the dialog reads
     * the current order and contents.
     */
    final List<DataFormatDefinition> _definitionList;

    /**
     * Holds the selected definitions rather than their indices, so refreshList can find them again
     * after their positions change.
     */
    private final List<DataFormatDefinition> _selectedDefinitions = new ArrayList<>();
    private RmaListModel<DataFormatDefinition> _model;
    private boolean _isModified = false;

    enum ProductCreationType
    {

        New, Copy, Rename;
    }

    public DataProductListPanel()
    {
        // Loads all stored definitions directly and has no owning dialog.
        this(null, DataFormatFactory.getAllDefinitions());
    }

    public DataProductListPanel(DataProductListDialog parent, List<DataFormatDefinition> definitionList)
    {
        _parent = parent;
        _definitionList = definitionList;
        // initComponents must run first so _itemList exists for updateModel. Listeners are added
        // last, so filling the model does not reach selectionChanged.
        initComponents();
        updateModel();
        addListeners();
    }

    @SuppressWarnings("unchecked")

    private void initComponents()
    {

        _addButton = new javax.swing.JButton();
        _editButton = new javax.swing.JButton();
        _copyButton = new javax.swing.JButton();
        _deleteButton = new javax.swing.JButton();
        _moveToBottomButton = new javax.swing.JButton();
        _moveDownButton = new javax.swing.JButton();
        _moveUpButton = new javax.swing.JButton();
        _moveToTopButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        _itemList = new RmaJList<>();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        _addButton.setText("Add");
        _addButton.addActionListener(this::addDefinition);

        _editButton.setText("Edit");
        _editButton.addActionListener(this::editDefinition);

        _copyButton.setText("Copy");
        _copyButton.addActionListener(this::copyDefinition);

        _deleteButton.setText("Delete");
        _deleteButton.addActionListener(this::deleteDefinitions);

        // The four move buttons get their listeners later, in addListeners.
        _moveToBottomButton.setText("Move To Bottom");

        _moveDownButton.setText("Move Down");

        _moveUpButton.setText("Move Up");

        _moveToTopButton.setText("Move To Top");

        jScrollPane2.setViewportView(_itemList);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The list takes the left side, preferring a width of 302. All eight buttons share one
        // column width to its right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jScrollPane2,
                        javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(_moveToBottomButton,
                                        javax.swing.GroupLayout.Alignment.TRAILING,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                                _moveDownButton, javax.swing.GroupLayout.Alignment.TRAILING,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                                        _moveUpButton, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_moveToTopButton, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(_addButton, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                                                                _editButton, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                                                                        _copyButton, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                                                                                _deleteButton, javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        // Add, Edit, Copy and Delete stack at the top and the move buttons at the bottom. A gap
        // that prefers 148 pixels and can grow separates the two groups.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(_addButton).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_editButton).addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_copyButton).addPreferredGap(
                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_deleteButton).addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED, 148, Short.MAX_VALUE).addComponent(_moveToTopButton).addPreferredGap(
                                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_moveUpButton).addPreferredGap(
                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(_moveDownButton).addPreferredGap(
                                                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                                                                _moveToBottomButton)).addComponent(jScrollPane2));

    }

    private void addDefinition(ActionEvent evt)
    {
        // Both the base and the working definition are new, empty objects. The editor changes
        // newDefinition, and the replacer receives both.
        DataFormatDefinition baseDefinition = new DataFormatDefinition();
        DataFormatDefinition newDefinition = new DataFormatDefinition();
        DefinitionReplacer saver = new DefinitionReplacer(this, baseDefinition, newDefinition);
        DataFormatEditorDialog editor = new DataFormatEditorDialog(_parent, newDefinition, saver);
        editor.setVisible(true);
    }

    final void editDefinition(ActionEvent evt)
    {
        // Only the first selected entry is used; with no selection nothing opens.
        if (_selectedDefinitions.isEmpty())
        {
            return;
        }
        DataFormatDefinition baseDefinition = _selectedDefinitions.get(0);
        // The editor works on a new definition built from the selected one, while the list entry
        // itself goes to the replacer as the base.
        DataFormatDefinition newDefinition = new DataFormatDefinition(_selectedDefinitions.get(0));
        DefinitionReplacer saver = new DefinitionReplacer(this, baseDefinition, newDefinition);
        DataFormatEditorDialog editor = new DataFormatEditorDialog(_parent, newDefinition, saver);
        editor.setVisible(true);
    }

    final void copyDefinition(ActionEvent evt)
    {
        if (_selectedDefinitions.isEmpty())
        {
            return;
        }
        // Both definitions here are new objects, so the list entry itself is never handed to the
        // replacer.
        DataFormatDefinition baseDefinition = new DataFormatDefinition(_selectedDefinitions.get(0));
        String version = baseDefinition.getVersion();
        // A version of "2" becomes "2_Copy", and a null or empty version becomes "Copy".
        if (version == null || version.isEmpty())
        {
            baseDefinition.setVersion("Copy");
        }
        else
        {
            baseDefinition.setVersion(version + "_Copy");
        }
        // Built after the version change, so the working definition carries the new version too.
        DataFormatDefinition newDefinition = new DataFormatDefinition(baseDefinition);
        DefinitionReplacer saver = new DefinitionReplacer(this, baseDefinition, newDefinition);
        DataFormatEditorDialog editor = new DataFormatEditorDialog(_parent, newDefinition, saver);
        editor.setVisible(true);
    }

    final void deleteDefinitions(ActionEvent evt)
    {
        int[] selected = _itemList.getSelectedIndices();
        // getSelectedIndices returns ascending indices, so removal runs from the highest down and
        // earlier removals cannot shift indices still to be removed. For example, a selection of
        // [1, 3] removes 3 and then 1.
        for (int index = selected.length - 1; index >= 0; index--)
            _definitionList.remove(selected[index]);
        refreshList();
        // An empty selection removes nothing but still marks the panel modified.
        setModified(true);
    }

    private void addListeners()
    {
        _moveToTopButton.addActionListener(this::moveToTop);
        _moveToBottomButton.addActionListener(this::moveToBottom);
        _moveUpButton.addActionListener(this::moveUp);
        _moveDownButton.addActionListener(this::moveDown);
        _itemList.addListSelectionListener(this::selectionChanged);
    }

    private void selectionChanged(ListSelectionEvent e)
    {
        // Move buttons are enabled by where the selection sits. Top and Up go off when it starts
        // at row 0, and Bottom and Down go off when it ends at the last row. With 5 items, [0, 4]
        // disables all four and [1, 2] enables all four.
        int[] selected = _itemList.getSelectedIndices();
        if (selected.length == 0 || selected[0] == -1)
        {
            _moveToTopButton.setEnabled(false);
            _moveUpButton.setEnabled(false);
            _moveToBottomButton.setEnabled(false);
            _moveDownButton.setEnabled(false);
            // the previous selection is kept so refreshList can restore it after the model is replaced
            return;
        }
        else if (selected[0] == 0)
        {
            _moveToTopButton.setEnabled(false);
            _moveUpButton.setEnabled(false);
            _moveToBottomButton.setEnabled(selected[selected.length - 1] != _itemList.getItemCount() - 1);
            _moveDownButton.setEnabled(selected[selected.length - 1] != _itemList.getItemCount() - 1);
        }
        else if (selected[selected.length - 1] == _itemList.getItemCount() - 1)
        {
            _moveToTopButton.setEnabled(true);
            _moveUpButton.setEnabled(true);
            _moveToBottomButton.setEnabled(false);
            _moveDownButton.setEnabled(false);
        }
        else
        {
            _moveToTopButton.setEnabled(true);
            _moveUpButton.setEnabled(true);
            _moveToBottomButton.setEnabled(true);
            _moveDownButton.setEnabled(true);
        }
        // Edit and Copy need exactly one selected row. This point is not reached for an empty
        // selection, so they keep the state from the last non-empty one.
        _copyButton.setEnabled(selected.length == 1);
        _editButton.setEnabled(selected.length == 1);
        // Filled in ascending index order, so element 0 is the topmost selected row, which Edit,
        // Copy and refreshList rely on.
        _selectedDefinitions.clear();
        for (int index : selected)
        {
            _selectedDefinitions.add(_definitionList.get(index));
        }
    }

    private void updateModel()
    {
        // A new model is built over _definitionList on every call. refreshList restores the
        // selection afterwards.
        _model = new RmaListModel<DataFormatDefinition>(false, _definitionList);
        _itemList.setModel(_model);
    }

    private void moveSelected(BiConsumer<List<DataFormatDefinition>, Integer> mover)
    {
        // Entries are removed from the highest index down, and each is inserted at the front of
        // internalList so the block keeps its original order. The block and the first selected
        // index then go to the mover, which puts it back into _definitionList. For A B C D E with
        // B and D selected, the list becomes A C E, internalList is [B, D] and start is 1. A
        // scattered selection always comes back as one contiguous block.
        int[] selected = _itemList.getSelectedIndices();
        if (selected.length == 0)
        {
            return;
        }
        List<DataFormatDefinition> internalList = new ArrayList<>();
        for (int index = selected.length - 1; index >= 0; index--)
            internalList.add(0, _definitionList.remove(selected[index]));
        mover.accept(internalList, selected[0]);
        refreshList();
        setModified(true);
    }

    private void moveToTop(ActionEvent evt)
    {
        // For the example above, the result is B D A C E.
        moveSelected((internalList, start) -> _definitionList.addAll(0, internalList));
    }

    private void moveToBottom(ActionEvent evt)
    {
        // For the example above, the result is A C E B D.
        moveSelected((internalList, start) -> _definitionList.addAll(internalList));
    }

    private void moveUp(ActionEvent evt)
    {
        // Relies on Move Up being disabled when row 0 is selected, since start - 1 would then be
        // -1. For the example above, inserting at 0 gives B D A C E.
        moveSelected((internalList, start) -> _definitionList.addAll(start - 1, internalList));
    }

    private void moveDown(ActionEvent evt)
    {
        // Inserting at start + 1 must stay within the shortened list, which holds while Move Down
        // is disabled for a selection ending at the last row. For the example above, inserting at
        // 2 gives A C B D E.
        moveSelected((internalList, start) -> _definitionList.addAll(start + 1, internalList));
    }

    private void moveByOffset(int offset)
    {
        moveSelected((internalList, start) -> _definitionList.addAll(start + offset, internalList));
    }

    final void setModified(boolean isModified)
    {
        // Only a true value reaches the dialog, and that path needs a non-null parent. A false
        // value just clears the flag and leaves Apply as it is.
        _isModified = isModified;
        if (_isModified)
        {
            _parent.markModified();
        }
    }

    List<DataFormatDefinition> getDefinitions()
    {
        return _definitionList;
    }

    final void refreshList()
    {
        updateModel();
        // Selection is restored only if the first remembered definition is still present. After
        // deleting the selected rows it is gone, so no row is re-selected. After moving B and D to
        // A C B D E, indexOf gives [2, 3].
        if (!_selectedDefinitions.isEmpty() && _definitionList.contains(_selectedDefinitions.get(0)))
        {
            int[] selectedArray = new int[_selectedDefinitions.size()];
            for (int index = 0; index < _selectedDefinitions.size(); index++)
            {
                if (_definitionList.indexOf(_selectedDefinitions.get(index)) >= 0)
                {
                    selectedArray[index] = _definitionList.indexOf(_selectedDefinitions.get(index));
                }
            }
            _itemList.setSelectedIndices(selectedArray);
            // Scrolls so the first restored row is in view.
            _itemList.ensureIndexIsVisible(selectedArray[0]);
        }
    }

    boolean isModified()
    {
        return _isModified;
    }

    JButton _addButton;
    JButton _copyButton;
    JButton _deleteButton;
    JButton _editButton;
    RmaJList<DataFormatDefinition> _itemList;
    JButton _moveDownButton;
    JButton _moveToBottomButton;
    JButton _moveToTopButton;
    JButton _moveUpButton;
    javax.swing.JScrollPane jScrollPane2;
}
