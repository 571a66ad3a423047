/*
 * ActionEvent that carries the inputs of a polygon-average save (map panel, output writer, whether
 * to show the settings dialog) to a handler and carries results back. The handler reports through
 * the setters: a success flag, an error message and the extension settings used. The caller reads
 * them after dispatch.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.temporaltransformation.ExtensionSettings;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

public class SavePolygonAveragesActionEvent extends java.awt.event.ActionEvent
{
    private final MapPanel  _mapPanel;
    /**
     * Supplied and owned by the caller; this event only passes it on and never closes it.
     */
    private final PrintWriter _printWriterForBasinAverages;
    private final boolean  _showSettingsDialog;
    /**
     * Stays false until a handler calls setRetval, so an unhandled event reads as failure.
     */
    private boolean _retval;
    /**
     * null means no error has been recorded.
     */
    private String _errorMsg = null;
    private TinEditor _tinEditor = null;
    /**
     * null until a handler stores the settings it used.
     */
    private ExtensionSettings _dataExtensionParameters;
    
    public SavePolygonAveragesActionEvent(MapPanel mapPanel, Object source, int id, String command, PrintWriter printWriter, boolean showSettingsDialog)
    {
        super(source, id, command);
        this._mapPanel = mapPanel;
        // The tin editor is read once here; it stays null without a panel and does not follow
        // later changes to the panel.
        if(_mapPanel != null) _tinEditor = this._mapPanel.getTinEditor();
        _printWriterForBasinAverages = printWriter;
        _showSettingsDialog = showSettingsDialog;
    }

    private TinEditor getTinEditor()
    {
        return _tinEditor;
    }
    
    public MapPanel getMapPanel()
    {
        return _mapPanel;
    }
    
    public PrintWriter getPrintWriter()
    {
    	return _printWriterForBasinAverages;
    }
    
    public boolean isShowSettingsDialog()
    {
    	return this._showSettingsDialog;
    }
    
    public boolean isRetval()
	{
		return _retval;
	}

	public void setRetval(boolean retval)
	{
		this._retval = retval;
	}

	public String getErrorMsg() {
		return _errorMsg;
	}

	public void setErrorMsg(String _errorMsg) {
		this._errorMsg = _errorMsg;
	}
	
	public void setDataExtensionParameters(ExtensionSettings dataExtensionParameters)
	{
		this._dataExtensionParameters = dataExtensionParameters;
	}
	public ExtensionSettings getDataExtensionParameters()
	{
		return this._dataExtensionParameters;
	}
}
