/*
 * Holds the radar calibration tool's choices. These are the names of the rain, original radar,
 * copied radar and rain-radar difference panels. Switches cover copying the radar image, setting
 * values outside the umbrella to missing, making a difference image and statistics, text output,
 * and tiling.
 */
package hec.metvue.util.interfaces.prefs;

/**
 * Settings of the radar calibration tool of a work session.
 */
public interface IRadarCalibrationToolSettings {
    String getRainPanelName();
    void setRainPanelName(String s);
    String getOriginalRadarPanelName();
    void setOriginalRadarPanelName(String s);
    boolean isCopyOriginalRadarImage();
    void setCopyOriginalRadarImage(boolean value);
    String getCopiedRadarPanelName();
    void setCopiedRadarPanelName(String s);
    String getRainRadDiffPanelName();
    void setRainRadDiffPanelName(String s);
    boolean isOutsideUmbrellaToMissing();
    void setOutsideUmbrellaToMissing(boolean value);
    boolean isCreateDiffImage();
    void setCreateDiffImage(boolean value);
    boolean isCreateStatisticalData();
    void setCreateStatisticalData(boolean b);
    /**
     * Text output can go to a file, a pane or both, through two independent switches.
     */
    boolean isWriteToTextfile();
    void setWriteToTextfile(boolean b);
    String getTextFilename();
    void setTextFilename(String fname);
    boolean isWriteToTextPane();
    void setWriteToTextPane(boolean b);
    boolean isTilePanels();
    void setTilePanels(boolean b);
}

