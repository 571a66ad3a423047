/*
 * Frame that shows a ScriptTreePanel with a Run button and a Close button panel, and runs the
 * selected script. The constructor builds the layout, attaches listeners, sizes the window to 300
 * by 400 and centres it, then applies the size and location saved under the key "ScriptWindow".
 * Hiding the window saves them again. The window's closing and opened events stop and start the
 * tree's folder watchers. Subclasses can supply their own tree panel through createScriptTree.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class ScriptsWindow extends RmaJFrame {
    ScriptTreePanel _scriptTreePanel;
    private JButton _runScriptBtn;
    private ButtonCmdPanel _cmdPanel;

    public ScriptsWindow() {
        buildLayout();
        attachListeners();
        initHook();

        pack();
        // Size and centring are set before restoreWindowLocation, so saved preferences applied
        // last take precedence.
        setSize(300, 400);
        setLocationRelativeTo(null);

        restoreWindowLocation();
    }

    private void buildLayout() {
        getContentPane().setLayout(new GridBagLayout());
        setSystemClosable(false);

        setTitle(BrowserI18n.getI18n("ScriptsWindow.Title").getText());

        _scriptTreePanel = createScriptTree();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_scriptTreePanel, gbc);

        _runScriptBtn = BrowserI18n.getI18n("BrowserFrame.RunMenu")
                .createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_runScriptBtn, gbc);

        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 10 places the command panel below the Run button. Empty rows in between take no
        // space in GridBagLayout.
        gbc.gridy = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
    }

    private void attachListeners() {
        _runScriptBtn.addActionListener(new ScriptsWindowRunListener(this));
        _cmdPanel.addCmdPanelListener(new ScriptsWindowButtonListener(this));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	// Stops both folder watchers when a close is requested.
            	_scriptTreePanel.windowClosing();
            }
            
            @Override
            public void windowOpened(WindowEvent e) {
            	// Starts the folder watchers when the window opens.
            	_scriptTreePanel.windowOpening();
            }

        });
    }

    /**
     * Does the same work as the tree's RunScriptAction, but uses the current selection instead of
     * a clicked row. Returns when nothing, or only a folder, is selected.
     */
    protected void runScriptAction() {
        ScriptFile sf = (ScriptFile) _scriptTreePanel.getSelectedScript();
        if (sf == null) {
            return;
        }
        // A fresh copy with the same file name and text is what the main engine executes.
        ScriptFile sf2 = new ScriptFile(sf.getFileName());
        sf2.setScript(sf.getScript());
        
        /*
         * if the UseJavaScripting property is set, the script is first
         * evaluated by the Jython ScriptEngine (nothing is run if none
         * is found), then the copy is run with hec.script.ScriptEngine 
         */
        if (Boolean.getBoolean("UseJavaScripting")) {
            ScriptEngineManager engineManager = new ScriptEngineManager();
            
            /*
             * list the available script engines
             */
            List<ScriptEngineFactory> engineFactories = engineManager.getEngineFactories();
            ScriptEngineFactory engineFactory;
            for (int i = 0; i < engineFactories.size(); i++) {
                engineFactory = engineFactories.get(i);
                System.out.println("runScriptAction: factory=" + engineFactory.getEngineName());
                System.out.println("runScriptAction: version=" + engineFactory.getEngineVersion());
                System.out.println("runScriptAction: language=" + engineFactory.getLanguageName());
                System.out.println("runScriptAction: language version=" + engineFactory.getLanguageVersion());
            }

            ScriptEngine engine = engineManager.getEngineByName("jython");
            
            
            if (engine == null) {
                System.out.println("runScriptAction:failed to find ScriptEngine for Jython");
                return;
            }
            
            try {
                // The Jython pass evaluates the original's text; the copy has the same text. A
                // ScriptException is printed and execution still continues.
                engine.eval(sf.getScript());
            } catch (ScriptException e1) {
                e1.printStackTrace();
            }
        }
        // Executes the copy, passing the "user.name" system property and the copy's string form.
        hec.script.ScriptEngine.engine().execute(sf2, System.getProperty("user.name"), sf2.toString());
    }

    private void initHook() {
    	
    }
    
    private void restoreWindowLocation() {
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ScriptWindow");
    }


    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Saves the size and location on every call with false, even when the window is already
        // hidden.
        if (b == false) {
            Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ScriptWindow");
        }
    }

    /**
     * Called from buildLayout during construction, so an override runs before any subclass field
     * initialisers.
     */
    protected ScriptTreePanel createScriptTree() {
        return new ScriptTreePanel();
    }

}
