package com.ixnebex.editors;

import java.awt.Color;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

/**
 * BoundedStyledDocument wraps a StyledDocument and monitors the number of characters
 present in that document.  When the length exceeds maxLength, the document is
 trimmed by removing characters from the beginning until its length is
 (1 - fractionToRemove) * maxLength.
 The default size of _maxLength is -1 indicating no max length.  The default fractionToRemove is .25.
 All other methods are delegated to the wrapped document.
 The trim is not done during the insert; it is scheduled to run later on the event dispatch thread.
 *
 */

public class BoundedStyledDocument implements StyledDocument {
    /**
     * Every Document and StyledDocument call goes straight to this wrapped document; only
     * insertString adds the length check.
     */
    private StyledDocument document;
    /**
     * Zero or below means no limit. With -1, getLengthToRemove still returns the whole length, so
     * every insert queues a trim. trimToLength then returns without removing anything.
     */
    protected int _maxLength = -1;
    protected double _fractionToRemove = .25;
    /**
     * Set while a trim task is queued, so a burst of inserts queues only one task;
     * runScheduledTrim clears it.
     */
    private AtomicBoolean trimScheduled = new AtomicBoolean(false);
    public BoundedStyledDocument(StyledDocument document) {
        this.document = document;
    }
    public BoundedStyledDocument(StyledDocument document, int maxLength) {
	this(document);
	_maxLength = maxLength;
	// NOTE - a trim is scheduled after each insert that exceeds the max length.
    }

    public int getLength() {
	return document.getLength();
    }

    public void addDocumentListener(DocumentListener listener){
	document.addDocumentListener(listener);
    }
    public void removeDocumentListener(DocumentListener listener){
	document.removeDocumentListener(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        document.addUndoableEditListener(listener);
    }
    public void removeUndoableEditListener(UndoableEditListener listener) {
        document.removeUndoableEditListener(listener);
    }

    public Object getProperty(Object key) {
        return document.getProperty(key);
    }

    public void putProperty(Object key, Object value) {
        document.putProperty(key, value);
    }

    public void remove(int offset, int length) throws BadLocationException {
        document.remove(offset, length);
    }
    
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        document.insertString(offset, str, a);
	// The check runs after the insert. The document may exceed the maximum until the queued task
	// runs on the event dispatch thread.
	if ( getLengthToRemove() > 0 && trimScheduled.compareAndSet(false, true))
		SwingUtilities.invokeLater(new BoundedDocumentTrimTask(this));
    }
    final void runScheduledTrim() {
	// The flag is cleared before trimming, so inserts made during or after this trim can queue a
	// new task.
	if (trimScheduled.compareAndSet(true,false))
		trimToLength();
    }
    /**
     * Trims against the current max length. Calling this directly bypasses the scheduling flag.
     */
    public void trimToLength() {
        trimToLength(getMaxLength());
    }

    /**
     * Perform the trim if necessary. Called from the trim scheduled by insertString. 
     * @param trimLength is the length to compare to the actual length to get the number to remove.
     */
    public synchronized void trimToLength(int trimLength) {
    	// Synchronized only against other trimToLength calls; inserts and removes made through
    	// this wrapper take no lock.
    	if (trimLength <= 0 || document == null) {
		// invalid trim length
	    return;	
	}
	int actuallength = document.getLength();
	int toRemove = getLengthToRemove(trimLength, _fractionToRemove, actuallength);
	// A _fractionToRemove above 1 makes toRemove exceed the length, so no trim happens.
	if (toRemove <= 0 || toRemove > actuallength) {
	    return;	// can't remove
	}
	else {
	    try {
		// Removing from offset 0 drops the oldest text and keeps the most recent.
		document.remove(0,toRemove);	// remove first characters...
	    }
	    catch (BadLocationException ble) {
		System.out.println("BoundedDocumentException caught BadLocationException.");
		ble.printStackTrace();
	    }
	}
    }

    /**
     * Returns 0 when there is no wrapped document.
     */
    protected int getLengthToRemove() { // use default length and fractionToRemove
        int result = 0;
	if (document != null) {
	    result = getLengthToRemove(getMaxLength(), _fractionToRemove, document.getLength());
	}
	return result;
    }
    /**
     * Returns 0 at or below maxLength. Example: maxLength 1000, fraction 0.25, length 1200 gives
     * 1200 - 750 = 450 removed, leaving 750.
     */
    protected int getLengthToRemove(int maxLength, double fractionToRemove, int currentLength) {
	int result = 0;
	if (currentLength > maxLength) {
	    // The int cast truncates. Example: 0.75 * 1001 = 750.75 keeps 750.
	    result = currentLength  - (int)((1.0-fractionToRemove)*(double)(maxLength));
	}
	return result;
    }

    /**
     * Delegate the rest of the interface off to document...
     * @see javax.swing.text.Document#getText(int, int)
     */
    public String getText(int offset, int length) throws BadLocationException {
	return document.getText(offset, length);
    }
    /**
     * @see javax.swing.text.Document#getText(int, int, Segment)
     */
    public void getText(int offset, int length, Segment txt) throws BadLocationException {
	document.getText(offset,length,txt);
    }
    /**
     * @see javax.swing.text.Document#getStartPosition()
     */
    public Position getStartPosition() {
	return document.getStartPosition();
    }
    /**
     * @see javax.swing.text.Document#getEndPosition()
     */
    public Position getEndPosition() {
	return document.getEndPosition();
    }
    /**
     * @see javax.swing.text.Document#createPosition(int)
     */
    public Position createPosition(int offs) throws BadLocationException {
	return document.createPosition(offs);
    }
    /**
     * @see javax.swing.text.Document#getRootElements()
     */
    public Element[] getRootElements() {
	return document.getRootElements();
    }
    /**
     * @see javax.swing.text.Document#getDefaultRootElement()
     */
    public Element getDefaultRootElement() {
	return document.getDefaultRootElement();
    }
    /**
     * @see javax.swing.text.Document#render(Runnable)
     */
    public void render(Runnable r) {
	document.render(r);
    }
    /**
     * @return Returns the length at which the document should be trimmed.
     */
    public int getMaxLength() {
        return _maxLength;
    }
    /**
     * @param length The length at which the document should be trimmed.
     */
    public void setMaxLength(int length) {
        // Takes effect at the next insert; lowering it does not trim the current text right away.
        _maxLength = length;
    }
    /**
     * @see javax.swing.text.StyledDocument#addStyle(String, Style)
     */
    public Style addStyle(String nm, Style parent) {
	return document.addStyle(nm,parent);
    }
    /**
     * @see javax.swing.text.StyledDocument#removeStyle(String)
     */
    public void removeStyle(String nm) {
	document.removeStyle(nm);
    }
    /**
     * @see javax.swing.text.StyledDocument#getStyle(String)
     */
    public Style getStyle(String nm) {
	return document.getStyle(nm);
    }
    /**
     * @see javax.swing.text.StyledDocument#setCharacterAttributes(int, int, AttributeSet, boolean)
     */
    public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) {
	document.setCharacterAttributes(offset,length, s, replace);
    }
    /**
     * @see javax.swing.text.StyledDocument#setParagraphAttributes(int, int, AttributeSet, boolean)
     */
    public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) {
	document.setParagraphAttributes(offset, length, s, replace);
    }
    /**
     * @see javax.swing.text.StyledDocument#setLogicalStyle(int, Style)
     */
    public void setLogicalStyle(int pos, Style s) {
	document.setLogicalStyle(pos,s);
    }
    /**
     * @see javax.swing.text.StyledDocument#getLogicalStyle(int)
     */
    public Style getLogicalStyle(int p) {
	return document.getLogicalStyle(p);
    }
    /**
     * @see javax.swing.text.StyledDocument#getParagraphElement(int)
     */
    public Element getParagraphElement(int pos) {
	return document.getParagraphElement(pos);
    }
    /**
     * @see javax.swing.text.StyledDocument#getCharacterElement(int)
     */
    public Element getCharacterElement(int pos) {
	return document.getCharacterElement(pos);
    }
    /**
     * @see javax.swing.text.StyledDocument#getForeground(AttributeSet)
     */
    public Color getForeground(AttributeSet attr) {
	return document.getForeground(attr);
    }
    /**
     * @see javax.swing.text.StyledDocument#getBackground(AttributeSet)
     */
    public Color getBackground(AttributeSet attr) {
	return document.getBackground(attr);
    }
    /**
     * @see javax.swing.text.StyledDocument#getFont(AttributeSet)
     */
    public Font getFont(AttributeSet attr) {
	return document.getFont(attr);
    }
}
