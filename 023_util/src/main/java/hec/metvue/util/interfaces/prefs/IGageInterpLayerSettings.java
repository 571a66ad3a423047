/*
 * Holds how the gage TIN layer is drawn. Switches cover the mesh, normal, estimated and deleted
 * gages, gage names and a text background, plus a font. Each gage kind has its own foreground and
 * background colors. Normal and estimated meshes each have a color and a double line width.
 * fireGageInterpModelChanged announces a model change, and saveSettings stores the values.
 */
package hec.metvue.util.interfaces.prefs;

import java.awt.Color;
import java.awt.Font;

/**
 * How a map panel draws the gage TIN layer.
 */
public interface IGageInterpLayerSettings {
    void saveSettings();
    boolean isShowTin();
    void setShowTin(boolean showTin);
    boolean isShowNormalGages();
    void setShowNormalGages(boolean showNormalGages);
    boolean isUseTextBg();
    void setUseTextBg(boolean useTextBg);
    boolean isShowEstimatedGages();
    void setShowEstimatedGages(boolean showEstimatedGages);
    boolean isShowDeletedGages();
    void setShowDeletedGages(boolean showDeletedGages);
    boolean isShowGageNames();
    void setShowGageNames(boolean showGageNames);
    Font getFont();
    void setFont(Font font);
    Color getGageColorFg();
    void setGageColorFg(Color gageColorFg);
    Color getGageColorBg();
    void setGageColorBg(Color gageColorBg);
    Color getEstimatedGageColorFg();
    void setEstimatedGageColorFg(Color estimatedGageColorFg);
    Color getEstimatedGageColorBg();
    void setEstimatedGageColorBg(Color estimatedGageColorBg);
    Color getDeletedGageColorFg();
    void setDeletedGageColorFg(Color deletedGageColorFg);
    Color getDeletedGageColorBg();
    void setDeletedGageColorBg(Color deletedGageColorBg);
    Color getMeshColor();
    void setMeshColor(Color meshColor);
    /**
     * Line widths here are double, unlike the int width in ITinGridDisplaySettings.
     */
    double getMeshLineWidth();
    void setMeshLineWidth(double meshLineWidth);
    Color getEstimatedGageMeshColor();
    void setEstimatedGageMeshColor(Color estimatedGageMeshColor);
    double getEstimatedMeshLineWidth();
    void setEstimatedMeshLineWidth(double estimatedMeshLineWidth);
    void fireGageInterpModelChanged();
}

