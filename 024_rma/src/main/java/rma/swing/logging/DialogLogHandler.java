package rma.swing.logging;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Window;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Helper class to handle all kinds of log records by showing them in a dialog 
 * or frame. An instance of this class is responsible for only <b>one</b> dialog and
 * ignores messages coming from a set of ignored source-class and logger name prefixes.
 * 
 * Just call the static method {@link #getInstance() } to get a singleton and register
 * it with {@link #attachToRootLogger() }.
 */
public final class DialogLogHandler extends Handler
{
    private static final DialogLogHandler instance = new DialogLogHandler();
    private static final Logger rootLogger = Logger.getLogger("");
    private Level showDialogLevel;
    private boolean modal = false;
    private boolean frame = false;
    private ILogRecordDisplay recordDisplay;
    private Window dialog;
    private Window parentWindow;
    private Set<String> ignoredSourceClasses = new HashSet();
    private Set<String> ignoredLoggerNames = new HashSet();
    private LogRecordMenuBar menuBar;
    private Level errorLevelForFront = null;
    private LogRecordDisplayProvider displayProvider = new MyLogRecordDisplayProvider();
    private String title = ""; 
    
    public DialogLogHandler()
    {
        init();
    }

    /**
     * Sets the provider for the component to be used as the log display.
     * @param provider 
     */
    public void setLogDisplayProvider(LogRecordDisplayProvider provider) {
        this.displayProvider = provider;
    }
    
    private void init() 
    {
        // The handler level decides which records reach the display at all. showDialogLevel only
        // decides which of them may open a hidden window. A record between the two is stored
        // without opening the window.
        setLevel(Level.INFO);
        showDialogLevel = Level.INFO;
    }

    /**
     * @return The singleton instance 
     */
    public static DialogLogHandler getInstance() {
        return instance;
    }
    
    /**
     * Adds this handler to the root logger.
     */
    public void attachToRootLogger() {
        rootLogger.addHandler(this);
    }
    
    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }
    
    /**
     * Hides and disposes the log window, if it exists.
     */
    public void disposeWindow() {
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            // Records shown so far are dropped with the display. The next record builds a fresh
            // window.
            recordDisplay = null;
            menuBar = null;
            
        }
    }
    
    private void createWindow() {
        // The frame, modal, title and parent settings take effect only here. Call disposeWindow()
        // first so that changed settings are used.
        if (dialog != null)
            return;

        recordDisplay = displayProvider.getRecordDisplayPanelInstance();
        
        // A newly created window starts without records, even if the provider returns a panel that
        // already holds some.
        recordDisplay.clearAllLogRecords();
        
        menuBar = new LogRecordMenuBar(recordDisplay);
        menuBar.buildMenu();
        
        if (frame) {
            dialog = new JFrame(title);
            ((JFrame) dialog).setJMenuBar(menuBar);
            if (parentWindow != null) {
                List<Image> icons = parentWindow.getIconImages();
                if (icons.isEmpty() == false) {
                    dialog.setIconImage(icons.get(0));
                }
            }
        } else {
            if (parentWindow != null)
                dialog = new JDialog(parentWindow, title);
            else {
                dialog = new JDialog();
                ((JDialog) dialog).setTitle(title);
            }
            ((JDialog) dialog).setModal(modal);
            ((JDialog) dialog).setJMenuBar(menuBar);
        }
        
        dialog.setLayout(new BorderLayout());
        
        if (frame)
            ((JFrame) dialog).getContentPane().add(recordDisplay.getComponent(), BorderLayout.CENTER);
        else
            ((JDialog) dialog).getContentPane().add(recordDisplay.getComponent(), BorderLayout.CENTER);
        dialog.pack();  
        // With a null parent the window is centred on the screen.
        dialog.setLocationRelativeTo(parentWindow);
    }
    
    
    /**
     * Brings the log window to front, if it exists.
     */
    public void bringLogWindowToFront() {
        if (dialog != null)
            dialog.toFront();
    }
    
    public void showErrorLogWindow() {
        showErrorLogWindow(null);
    }
    
    public void showErrorLogWindow(final LogRecord record) {
        // publish may be called from any thread, so creating, filling and showing the window
        // always happens on the Swing event thread.
        EventQueue.invokeLater(() -> showLogWindow(record));
    }
    
    private void showLogWindow(LogRecord record) {
        if (dialog == null)
            createWindow();
        
        if (record != null)
            recordDisplay.addLogRecord(record); // added even if the window is not shown
        
        if (!dialog.isVisible()) {
            // check level unless we want to show it despite the showDialogLevel
            if (record == null || shouldPublish(record, showDialogLevel))
                dialog.setVisible(true);
        }

        // A null errorLevelForFront disables raising the window; records without a level never
        // raise it.
        if (record != null && record.getLevel() != null && errorLevelForFront != null && record.getLevel().intValue() >= errorLevelForFront.intValue()) {
            // Queued as a separate event so it runs after this call has finished making the window
            // visible. Setting NORMAL restores an iconified frame before raising it.
            EventQueue.invokeLater(() -> {
                if (dialog instanceof JFrame) {
                    ((JFrame) dialog).setState(JFrame.NORMAL);
                }
                dialog.toFront();
            });
        }
    }

    public void setErrorLevelThatForcesDialogToFront(Level lev) {
        this.errorLevelForFront = lev;
    }
    
    @Override
    public void publish(final LogRecord record) 
    {
          if (shouldPublish(record, getLevel()))  {
                showErrorLogWindow(record);
        }
    }
    
    private boolean shouldPublish(LogRecord record, Level minLevel)
    {
        boolean publish = false;
        // Compares numeric level values, e.g. WARNING (900) passes a minimum of INFO (800). The
        // record's level must not be null.
        if (record.getLevel().intValue() >= minLevel.intValue())
            publish = true;

        String loggerName = record.getLoggerName();
        String sourceClassName = record.getSourceClassName();
        
        // Ignore entries are prefix matches: an entry "javax.swing" also drops "javax.swing.text".
        // Records whose logger name is null or empty are never published.
        if (loggerName == null || loggerName.isEmpty() || isIgnoredLogger(loggerName)) 
            publish = false;
        else if (isIgnoredSourceClass(sourceClassName))
            publish = false;
        
        return publish;
    }
    
    /**
     * @return The current minimum log-level to show the dialog.
     */
    public Level getShowDialogLevel() {
        return showDialogLevel;
    }

    /**
     * @param level The minimum log-level to show the dialog. Default is INFO.
     */
    public void setShowDialogLevel(Level level) {
        this.showDialogLevel = level;
    }

    public void addIgnoredLoggerName(String loggerName) {
        ignoredLoggerNames.add(loggerName);
    }

    private boolean isIgnoredLogger(String loggerName) {
        for (String ignoredName : ignoredLoggerNames) {
            if (loggerName.startsWith(ignoredName))
                return true;
        }

        return false;
    }
    
    public void addIgnoredSourceClass(String sourceClassName) {
        ignoredSourceClasses.add(sourceClassName);
    }

    private boolean isIgnoredSourceClass(String sourceClassName) {
        // A record without a source class name is never ignored on that ground.
        if (sourceClassName == null)
            return false;

        for (String ignoredName : ignoredSourceClasses) {
            if (sourceClassName.startsWith(ignoredName))
                return true;
        }

        return false;
    }

    
    @Override
    public void flush() {
    }   


    @Override
    public void close() {
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /**
     * @return if using {@link JFrame} instead of {@link JDialog}
     */
    public boolean isFrame() {
        return frame;
    }

    /**
     * If using {@link JFrame} instead of {@link JDialog}
     * @param frame 
     */
    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Provides the panel that shows the log records.
     * Is null until the window has been created and after it has been disposed.
     * @return The current ILogRecordDisplay
     */
    public ILogRecordDisplay getLogRecordDisplay() {
        return recordDisplay;
    }
    
}
