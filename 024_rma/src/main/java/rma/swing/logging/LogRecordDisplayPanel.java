package rma.swing.logging;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;

/**
 * This is a component that displays log records with a summary view and a
 * detailed view.
 *
 * This implements the ILogRecordDisplay interface so it can be used as the
 * component in a standard log viewer.
 */
public class LogRecordDisplayPanel extends javax.swing.JPanel implements  ILogRecordDisplay
{
    // Card values
    public static final String DETAILS = "DETAILS";
    public static final String SUMMARY = "SUMMARY";
    // end of Card Values
    // Fields
    private String _currentCard;
    private List<XmlLogRecord> _logRecordList = new ArrayList<XmlLogRecord>();
    private int _currentLogIdx = 0;
    // used to render the dates to a textual value
    private SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyy HH:mm:ss");
    // This is used to format the log record in xml format for viewing
    private ImprovedXMLFormatter _xmlFormatter = new ImprovedXMLFormatter();
    // end of Fields

    // Action items
    private Action _saveAction;
    // end of Action Items

    /**
     * Creates new form LogRecordDisplayPanel
     */
    public LogRecordDisplayPanel()
    {
        // initComponents must run first because showCard reads cardPanel's layout. Button
        // enablement and the label are first computed by the updateState call below.
        initComponents();
        _currentCard = SUMMARY;
        showCard(_currentCard);
        updateState();
    }

    /**
     * Sets the XMLFormatter for this log Viewer
     *
     * @param xmlFormatter
     */
    public void setXmlFormatter(ImprovedXMLFormatter xmlFormatter)
    {
        // Only records added after this call use the new formatter. Stored records already hold
        // their formatted text.
        this._xmlFormatter = xmlFormatter;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        // Note: Using a special.. More condensed version of the insets.. Note however that these should be given
        // in clockwise order from the top of the component
        Insets topRightButtonInsets = rma.swing.RmaInsets.insets(4, 4, 4, 4);
        Insets arrowButtonInsets = rma.swing.RmaInsets.insets(4, 2, 4, 2);
        Insets buttonInsets = rma.swing.RmaInsets.insets(4, 6, 4, 6);


        detailsButton = new javax.swing.JButton();
        detailsButton.setMargin(topRightButtonInsets);
        firstButton = new javax.swing.JButton();
        firstButton.setMargin(arrowButtonInsets);
        previousButton = new javax.swing.JButton();
        previousButton.setMargin(buttonInsets);
        nextButton = new javax.swing.JButton();
        nextButton.setMargin(buttonInsets);
        lastButton = new javax.swing.JButton();
        lastButton.setMargin(arrowButtonInsets);
        currentIdxLabel = new javax.swing.JLabel();
        cardPanel = new javax.swing.JPanel();
        jScrollPaneSummary = new javax.swing.JScrollPane();
        summaryTextArea = new javax.swing.JTextArea();
        jScrollPaneDetail = new javax.swing.JScrollPane();
        detailTextArea = new javax.swing.JTextArea();
        clearButton = new javax.swing.JButton();
        clearButton.setMargin(topRightButtonInsets);
        clearAllButton = new javax.swing.JButton();
        clearAllButton.setMargin(topRightButtonInsets);


        setMinimumSize(new java.awt.Dimension(600, 280));
        setPreferredSize(new java.awt.Dimension(600, 280));
        setLayout(new java.awt.GridBagLayout());

        detailsButton.setText("Show Details");
        detailsButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                toggleCardView(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(detailsButton, gridBagConstraints);

        firstButton.setText("<<");
        firstButton.setToolTipText("First Record");
        firstButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onFirstRecord(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(firstButton, gridBagConstraints1);

        previousButton.setText("<");
        previousButton.setToolTipText("Previous Record");
        previousButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onPreviousRecord(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
        add(previousButton, gridBagConstraints2);

        nextButton.setText(">");
        nextButton.setToolTipText("Next Record");
        nextButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onNextRecord(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 4;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        add(nextButton, gridBagConstraints3);

        lastButton.setText(">>");
        lastButton.setToolTipText("Last Record");
        lastButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onLastRecord(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 5;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        add(lastButton, gridBagConstraints4);

        currentIdxLabel.setText("Record 0 of 0");
        java.awt.GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.ABOVE_BASELINE_LEADING;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        add(currentIdxLabel, gridBagConstraints5);

        showLatestRecordCheBox = new JCheckBox("Show Latest Record");
        showLatestRecordCheBox.setSelected(true);

        java.awt.GridBagConstraints gridBagConstraints6;
        gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.BELOW_BASELINE_LEADING;
        gridBagConstraints6.gridx = 8;
        gridBagConstraints6.gridy = 0;
        add(showLatestRecordCheBox, gridBagConstraints6);

        this.showLatestRecordCheBox.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Routed through the setter so the checkbox state stays the single source for the
                // display-latest flag.
                boolean b = showLatestRecordCheBox.isSelected();
                setDisplayLastRecordOnAdd(b);

            }
        });

        cardPanel.setBackground(new java.awt.Color(51, 255, 102));
        cardPanel.setLayout(new java.awt.CardLayout());

        summaryTextArea.setColumns(20);
        summaryTextArea.setEditable(false);
        summaryTextArea.setLineWrap(true);
        summaryTextArea.setRows(5);
        summaryTextArea.setBorder(null);
        jScrollPaneSummary.setViewportView(summaryTextArea);

        // Card names must equal SUMMARY and DETAILS, since showCard looks the cards up by these
        // strings.
        cardPanel.add(jScrollPaneSummary, SUMMARY);

        detailTextArea.setColumns(20);
        detailTextArea.setEditable(false);
        detailTextArea.setRows(5);
        jScrollPaneDetail.setViewportView(detailTextArea);

        cardPanel.add(jScrollPaneDetail, DETAILS);

        java.awt.GridBagConstraints gridBagConstraints7;
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        // Row 0 holds the controls in columns 0 to 8: details, label, first, previous, next, last,
        // clear, clear all, checkbox. The card panel spans all nine columns of row 1 and takes all
        // extra space.
        gridBagConstraints7.gridwidth = 9;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 5);
        add(cardPanel, gridBagConstraints7);

        clearButton.setText("Clear");
        clearButton.setToolTipText("Clear the Current Record");
        clearButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onClearRecord(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints8;
        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 6;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 5, 5);
        add(clearButton, gridBagConstraints8);

        clearAllButton.setText("Clear All");
        clearAllButton.setToolTipText("Clear All Records");
        clearAllButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onClearAllRecords(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 7;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
        add(clearAllButton, gridBagConstraints9);

    }

    private void toggleCardView(java.awt.event.ActionEvent evt)
    {

        if (_currentCard.equals(SUMMARY))
        {
            showCard(DETAILS);
        }
        else
        {
            showCard(SUMMARY);
        }

        // Called after showCard so the button text, which updateState picks from _currentCard at
        // its end, matches the card now shown.
        updateState();

    }

    /**
     * Shows the card associated with card.
     *
     * @param card
     */
    private void showCard(String card)
    {
        CardLayout cl = (CardLayout) cardPanel.getLayout();
        cl.show(cardPanel, card);
        _currentCard = card;
    }

    private void onPreviousRecord(java.awt.event.ActionEvent evt)
    {
        // No bounds check here. updateState clamps the index, and this button is disabled at index
        // 0.
        _currentLogIdx--;
        updateState();

    }

    final void onNextRecord(java.awt.event.ActionEvent evt)
    {
        _currentLogIdx++;
        updateState();
    }

    final void onFirstRecord(java.awt.event.ActionEvent evt)
    {
        _currentLogIdx = 0;
        updateState();
    }

    final void onLastRecord(java.awt.event.ActionEvent evt)
    {
        // An empty list gives -1 here, which is raised to 0.
        _currentLogIdx = getLogRecordList().size() - 1;
        if (_currentLogIdx < 0)
        {
            _currentLogIdx = 0;
        }
        updateState();
    }

    final void onClearRecord(java.awt.event.ActionEvent evt)
    {
        removeCurrentRecord();
    }

    final void onClearAllRecords(java.awt.event.ActionEvent evt)
    {

        clearAllLogRecords();
    }

    /**
     * Sets whether newly added log records will be shown immmediately
     *
     * @param b true, if the log record will be displayed immediately
     */
    @Override
    public void setDisplayLastRecordOnAdd(boolean b)
    {
        // setSelected does not fire the checkbox's ActionListener, so this does not loop back
        // through it. The checkbox is the only storage for this flag.
        this.showLatestRecordCheBox.setSelected(b);
    }

    /**
     * Returns whether a newly added log record will be shown immediately
     *
     * @return true, if the record will immediately be displayed.
     */
    @Override
    public boolean isDisplayLastRecordOnAdd()
    {
        return this.showLatestRecordCheBox.isSelected();
    }

    /**
     * Adds the specified log record to the list of records being displayed.
     *
     * @param record
     */
    @Override
    public void addLogRecord(LogRecord record)
    {
        try
        {
            // The record is turned into XML text and parsed back into an XmlLogRecord. Every field
            // shown later comes from that parsed form. If formatting or parsing throws, the record
            // is dropped and the list is left as it was.
            String data = _xmlFormatter.format(record);

            XmlLogRecord xmlLogRecord = new XmlLogRecord(data);

            try
            {
                getLogRecordList().add(xmlLogRecord);
                // only update if the user wants to display records as they occur.
                if (this.isDisplayLastRecordOnAdd())
                {
                    // With the flag off the index is kept, so the record the user is viewing stays
                    // in view while the count grows.
                    _currentLogIdx = getLogRecordList().size() - 1;
                }
            }
            catch (Exception e)
            {
                // returnException hands the exception back so it can be thrown here. The outer
                // handler below catches it, so a failure while adding is only logged at FINE level
                // and never reaches the caller.
                throw returnException(e);
            }
            updateState();


        }
        catch (Exception exception)
        {
            Logger.getLogger(LogRecordDisplayPanel.class.getName()).log(Level.FINE, "Error parsing log record", exception);
        }
    }

    /**
     * removes the currently active log record
     */
    private void removeCurrentRecord()
    {
        // remove(int) removes by position, not by value. The clear button is disabled while the
        // list is empty. Removing the last entry leaves the index one past the end, and
        // updateState pulls it back, e.g. removing index 2 of 3 leaves index 2, which is clamped
        // to 1.
        getLogRecordList().remove(_currentLogIdx);
        // updateState brings the current index back into range
        updateState();
    }

    /**
     * Removes and clears the panel of all current log records
     */
    @Override
    public void clearAllLogRecords()
    {
        getLogRecordList().clear();
        _currentLogIdx = 0;
        // The CardLayout itself is switched in updateState, whose empty branch calls
        // showCard(SUMMARY).
        _currentCard = SUMMARY;
        updateState();
    }

    /**
     * Used to update the state of the GUI components.
     */
    public void updateState()
    {
        boolean isEmpty = getLogRecordList().isEmpty();

        // Everything is disabled for an empty list. For a non-empty list the navigation buttons
        // are refined below by position, so a single record at index 0 ends with all four
        // disabled.
        detailsButton.setEnabled(!isEmpty);
        previousButton.setEnabled(!isEmpty);
        nextButton.setEnabled(!isEmpty);
        firstButton.setEnabled(!isEmpty);
        lastButton.setEnabled(!isEmpty);
        if (_saveAction != null)
        {
            _saveAction.setEnabled(!isEmpty);
        }
        clearButton.setEnabled(!isEmpty);
        clearAllButton.setEnabled(!isEmpty);


        // Clear out those text areas
        summaryTextArea.setText("");
        detailTextArea.setText("");
        // The label stays blank only until one of the branches below sets it.
        this.currentIdxLabel.setText("");





        if (isEmpty)
        {
            // always set the card to the summary card in the empty case
            showCard(SUMMARY);
            setMessagesForNoErrorCase();
        }
        else
        {


            // Normalize the current log index range
            if (_currentLogIdx < 0)
            {
                // Navigation handlers and setters change the index without bounds checks and rely
                // on this clamp. With 3 records, -1 becomes 0 and 5 becomes 2. An empty list skips
                // this branch, so the index can stay out of range until records exist.
                _currentLogIdx = 0;
            }
            else if (_currentLogIdx >= getLogRecordList().size())
            {
                _currentLogIdx = getLogRecordList().size() - 1;
            }

            // Update the summary label with the current record
            currentIdxLabel.setText("Record " + (_currentLogIdx + 1) + " of " + getLogRecordList().size());

            // Display the current message
            XmlLogRecord xmlLogRecord = getLogRecordList().get(_currentLogIdx);

            // The summary gets the date, a blank line and the message. The detail gets the date,
            // level, message, source and thrown data. The label set above is one-based: index 2 of
            // 3 records reads Record 3 of 3.
            StringBuilder shortSumBuffer = new StringBuilder();
            StringBuilder shortDetBuffer = new StringBuilder();

            long millis = xmlLogRecord.getMillis();
            java.util.Date d = new java.util.Date(millis);
            // "ddMMMyyy HH:mm:ss" renders as, e.g., 05Mar2024 14:07:09. A three-letter year field
            // still prints the full year, and the month abbreviation follows the default locale.
            String formattedDate = sdf.format(d);
            {
                shortSumBuffer.append(formattedDate);
                shortSumBuffer.append("\n\n");
                shortDetBuffer.append(formattedDate);
                shortDetBuffer.append("\n");
            }

            shortDetBuffer.append(xmlLogRecord.getLevel());

            shortDetBuffer.append("\n");

            String message = xmlLogRecord.getMessage();
            String className = xmlLogRecord.getSourceClassName();
            String methodName = xmlLogRecord.getSourceMethodName();


            List<ThrownMessageStack> stackList = xmlLogRecord.getThrownMessageStackList();

            if (message != null)
            {
                // If we have an actual log record message, then use that to display
                // in the summary, and if we have one, the stack is used in the details
                shortSumBuffer.append(message);

                // put the message in the buffer
                shortDetBuffer.append(message);
                shortDetBuffer.append("\n\n");

                // the class name and method are only shown if we have a record message as well
                shortDetBuffer.append(className);
                shortDetBuffer.append(".");
                shortDetBuffer.append(methodName);
                shortDetBuffer.append("\n");

                // Any thrown information is appended to the details as well
                for (ThrownMessageStack tms : stackList)
                {
                    String mess = tms.getMessage();
                    String stack = tms.getStack();

                    if (mess != null)
                    {
                        shortDetBuffer.append("\n");
                        shortDetBuffer.append(mess);
                        shortDetBuffer.append("\n");
                    }
                    if (stack != null)
                    {
                        shortDetBuffer.append(stack);
                    }
                }

            }
            else
            {
                //
                // If we get here, then we have a record, but the log message didn't
                // have a message, so use the exception data from the thrown information
                //
                shortDetBuffer.append(className);
                shortDetBuffer.append(".");
                shortDetBuffer.append(methodName);
                shortDetBuffer.append("\n");
                // system exception format is the message, then the stack on successive
                // lines
                for (ThrownMessageStack tms : stackList)
                {
                    String mess = tms.getMessage();
                    String stack = tms.getStack();
                    if (mess != null)
                    {
                        shortSumBuffer.append(mess);
                        shortDetBuffer.append(mess);
                        shortDetBuffer.append("\n\n");
                    }
                    if (stack != null)
                    {
                        shortDetBuffer.append(stack);
                    }
                    else
                    {
                        // Written once for each stack entry without a stack trace, after any
                        // message that entry had. With no entries at all, the summary holds only
                        // the date.
                        shortSumBuffer.append("An error occurred that did not have an associated message or exception.");
                        shortDetBuffer.append("An error occurred that did not have an associated message or exception.");
                    }
                }
            }
            String summary = shortSumBuffer.toString();
            String detailed = shortDetBuffer.toString();

            summaryTextArea.setText(summary);
            detailTextArea.setText(detailed);

            // scroll both views back to the top
            EventQueue.invokeLater(new Runnable()
            {

                public void run()
                {
                    jScrollPaneSummary.getViewport().setViewPosition(new Point());
                    jScrollPaneDetail.getViewport().setViewPosition(new Point());
                }
            });


            //
            // Set the state of our back/forward buttons
            //

            if (_currentLogIdx == 0)
            {
                // don't allow going before first
                previousButton.setEnabled(false);
                // Allow, only if we have more than one (can't move past the current)
                nextButton.setEnabled(getLogRecordList().size() > 1);

                // don't allow going to first
                firstButton.setEnabled(false);
                // Allow, only if we have more than one (can't move past the current)
                lastButton.setEnabled(getLogRecordList().size() > 1);
            }
            else if (_currentLogIdx >= getLogRecordList().size() - 1)
            {
                // Allow going "back" if we're at the end of the list b/c if we have only one item, at position zero
                // we don't allow moving back.  If we're at say the end of a list, and we have more than one item, b/c
                // we're at index > 0, we need to allow going "back"
                previousButton.setEnabled(_currentLogIdx > 0);

                // don't allow going after the last
                nextButton.setEnabled(false);

                // don't allow going to first. (For the same reason as above b/c we may not be at position 0)
                firstButton.setEnabled(_currentLogIdx > 0);


                // don't allow going to last
                lastButton.setEnabled(false);

            }
            else
            {
                // Any other index, then we can exercise all the other buttons
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);

                firstButton.setEnabled(true);
                lastButton.setEnabled(true);
            }
        }

        if (_currentCard.equals(SUMMARY))
        {
            detailsButton.setText("Show Details");
        }
        else
        {
            detailsButton.setText("Hide Details");
        }
        // A null old value means the event is always fired, since PropertyChangeSupport only skips
        // equal non-null values. Listeners get the panel itself as the new value.
        this.firePropertyChange("STATE_UPDATE", null, this);
    }

    public void setMessagesForNoErrorCase()
    {
        summaryTextArea.setText("No Errors");
        detailTextArea.setText("No Errors");
        currentIdxLabel.setText("No Records");
    }

    @Override
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        this.updateState();
    }

    // Components
    private javax.swing.JPanel cardPanel;
    private javax.swing.JTextArea detailTextArea;
    private javax.swing.JButton firstButton;
    private javax.swing.JButton nextButton;
    private javax.swing.JButton previousButton;
    private javax.swing.JButton lastButton;
    private javax.swing.JButton detailsButton;
    private javax.swing.JLabel currentIdxLabel;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton clearAllButton;
    private javax.swing.JTextArea summaryTextArea;
    JCheckBox showLatestRecordCheBox;
    JScrollPane jScrollPaneSummary;
    JScrollPane jScrollPaneDetail;

    private static Exception returnException(Exception exception)
    {
        return exception;
    }

    @Override
    public List<XmlLogRecord> getLogRecordList()
    {
        // Returns the live internal list. Changes made through it show only after the next
        // updateState.
        return this._logRecordList;
    }

    @Override
    public int getCurrentRecordIndex()
    {
        return this._currentLogIdx;
    }

    /**
     * Sets the current record index.
     * 
     * @param idx
     */
    @Override
    public void setCurrentRecordIndex(int idx)
    {
        // Any value is accepted. updateState clamps it only when records exist.
        this._currentLogIdx = idx;
        updateState();
    }

    /**
     * Returns this component
     * @return this
     */
    @Override
    public Component getComponent()
    {
        return this;
    }

    /**
     * Sets the log record list to the specified list of elements.
     *
     * @param logRecordList - the input list of XMLLogRecords to set the list to.
     */
    @Override
    public void setLogRecordList(List<XmlLogRecord> logRecordList)
    {
        // Elements are copied into the panel's own list, so references obtained from
        // getLogRecordList stay valid. The current index is kept and clamped by updateState.
        getLogRecordList().clear();
        getLogRecordList().addAll(logRecordList);
        this.updateState();
    }

    /**
     * Sets the current record to the record with the specified sequence number.
     * If no record has that sequence number, the first record is selected.
     *
     * @param sequenceNo - the sequence number of the Record to set this component to.
     */
    @Override
    public void setCurrentRecordSequence(long sequenceNo)
    {
        _currentLogIdx = 0;
        // The first record with a matching sequence number wins. With no match the index stays 0.
        for (int i = 0; i < getLogRecordList().size(); i++)
        {
            if (sequenceNo == getLogRecordList().get(i).getSequenceNumber())
            {
                _currentLogIdx = i;
                break;
            }
        }
        updateState();
    }

    @Override
    public long getCurrentRecordSequence()
    {
        if(this.getLogRecordList().isEmpty())
        {
            // -1 signals that there is no current record.
            return -1;
        }
        // Assumes the index is in range, which holds after updateState has run on a non-empty
        // list.
        return getLogRecordList().get(this._currentLogIdx).getSequenceNumber();
    }
}
