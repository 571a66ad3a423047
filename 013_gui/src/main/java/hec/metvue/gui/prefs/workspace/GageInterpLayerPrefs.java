/*
 * Holds the display settings of a gage interpolation layer and persists them under the
 * "gageinterplayersettings" child of a given Preferences root. These settings are visibility
 * toggles, the label font, foreground and background colors for normal, estimated and inactive
 * gages, and mesh colors and line widths. The public constructor reads stored values, and any key
 * that is absent keeps its field initializer. The package-level constructor copies another
 * settings object and starts out unsaved. Each setter changes state only when the value differs;
 * it then marks the object unsaved and fires "DrawGageInterpInfoAttribsChanged" on the model's
 * change support. saveSettings writes back only when unsaved or when the workstation manager
 * forces a save.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IGageInterpLayerSettings;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.Preferences;

public class GageInterpLayerPrefs implements IGageInterpLayerSettings {

	//preferences names
	private static final String NODE_NAME = "gageinterplayersettings";
	
	/**
	 * Keys under which each setting is stored in the child preferences node; saveSettings and
	 * loadSettings must use the same key for each field.
	 */
	public static final String SHOWTIN = "showtin";
	public static final String SHOWNORMALGAGES = "shownormalgages";
	public static final String USETEXTLABELBG = "usetextlabelbg";
	public static final String SHOWESTIMATEDGAGES = "showestimatedgages";
	public static final String SHOWDELETEDGAGES = "showdeletedgages";
	public static final String SHOWGAGENAMES = "showgagenames";
	
	public static final String FONT = "font";
	public static final String FONTSTYLE = "fontstyle";
	public static final String FONTSIZE = "fontsize";
	
	public static final String GAGECOLORFG = "gagecolorfg";
	public static final String GAGECOLORBG = "gagecolorbg";
	public static final String ESTIMATEDGAGECOLORFG = "estimatedgagecolorfg";
	public static final String ESTIMATEDGAGECOLORBG = "estimatedgagecolorbg";
	public static final String DELETEDGAGECOLORFG = "deletedgagecolorfg";
	public static final String DELETEDGAGECOLORBG = "deletedgagecolorbg";
	public static final String MESHCOLOR = "meshcolor";
	public static final String ESTIMATEDGAGEMESHCOLOR = "estimatedgagemeshcolor";
	
	public static final String MESHLINEWIDTH = "meshlinewidth";
	public static final String ESTIMATEDMESHLINEWIDTH = "estimatedmeshlinewidth";
	
	/**
	 * Human-readable labels that pair with the storage keys above. Note that the "deleted" keys
	 * carry "Inactive" labels, such as "Show Inactive Gages".
	 */
	public static final String SHOWTINNAME = "Show Tin";
	public static final String SHOWNORMALGAGESNAME = "Show Normal Gages";
	public static final String USETEXTLABELBGNAME = "Use Text Label Background";
	public static final String SHOWESTIMATEDGAGESNAME = "Show Estimated Gages";
	public static final String SHOWDELETEDGAGESNAME = "Show Inactive Gages";
	public static final String SHOWGAGENAMESNAME = "Show Gage Names";
	
	public static final String FONTNAME = "Font";

	public static final String GAGECOLORFGNAME = "Gage Color";
	public static final String GAGECOLORBGNAME = "Gage Color Background";
	public static final String ESTIMATEDGAGECOLORFGNAME = "Estimated Gage Color";
	public static final String ESTIMATEDGAGECOLORBGNAME = "Estimated Gage Color Background";
	public static final String DELETEDGAGECOLORFGNAME = "Inactive Gage Color";
	public static final String DELETEDGAGECOLORBGNAME = "Inactive Gage Color Background";
	public static final String MESHCOLORNAME = "Mesh Color";
	public static final String ESTIMATEDGAGEMESHCOLORNAME = "Estimated Gage Mesh Color";
	
	public static final String MESHLINEWIDTHNAME = "Mesh Line Width";
	public static final String ESTIMATEDMESHLINEWIDTHNAME = "Estimated Mesh Line Width";
	
	
	
	//fields
	private boolean showTin = false;
	/**
	 * Initial values act as the fallbacks when the store has no entry, because loadSettings passes
	 * each field's current value as the default to the Preferences getters.
	 */
	private boolean showNormalGages = true;
	private boolean useTextBg = false;
	private boolean showEstimatedGages = true;
	private boolean showDeletedGages = true;
	private boolean showGageNames = true;
	/**
	 * Null means no font has been chosen. loadSettings builds a font only when a name is stored,
	 * and saveSettings skips the three font keys while this is null.
	 */
	private Font font = null;
	private Color gageColorFg = Color.black;
	private Color gageColorBg = Color.lightGray;
	private Color estimatedGageColorFg = Color.blue;
	private Color estimatedGageColorBg = Color.cyan;
	private Color deletedGageColorFg = Color.red;
	private Color deletedGageColorBg = Color.pink;
	private Color meshColor = Color.white;
	private Color estimatedGageMeshColor = Color.cyan;
	/**
	 * Widths for the normal mesh (3) and the estimated-gage mesh (1), stored as doubles.
	 */
	private double meshLineWidth = 3;
	private double estimatedMeshLineWidth = 1;
	
	/**
	 * The child node named NODE_NAME, not the root that was passed in, so these keys sit apart
	 * from the root's other entries.
	 */
	private final Preferences preferences;
	private final LayerControlSettings model;
	/**
	 * True when the fields differ from what was last loaded or written. saveSettings uses it to
	 * skip needless writes.
	 */
	private boolean unsaved = false;

	/**
	 * Loading happens here, so a new instance reflects the stored values at once. loadSettings
	 * clears the unsaved flag.
	 */
	public GageInterpLayerPrefs (LayerControlSettings model, Preferences root) {
		this.preferences = root.node(NODE_NAME);
		this.model = model;
		loadSettings();
	}
	
	GageInterpLayerPrefs (LayerControlSettings model, Preferences root, IGageInterpLayerSettings gageInterpLayerSettings) {
		//this creates a settings object that uses the preferences object but isn't the same object
		//this will also directly create the settings rather than loading them from the prefs object
		this.preferences = root.node(NODE_NAME);
		this.model = model;
		
		this.showTin = gageInterpLayerSettings.isShowTin();
		this.showNormalGages = gageInterpLayerSettings.isShowNormalGages();
		this.useTextBg = gageInterpLayerSettings.isUseTextBg();
		this.showEstimatedGages = gageInterpLayerSettings.isShowEstimatedGages();
		this.showDeletedGages = gageInterpLayerSettings.isShowDeletedGages();
		this.showGageNames = gageInterpLayerSettings.isShowGageNames();
		// The font is rebuilt from its attribute map, so this object holds its own Font instance.
		// Colors are taken as the same references.
		this.font = gageInterpLayerSettings.getFont() == null ? null : new Font(gageInterpLayerSettings.getFont().getAttributes());
		this.gageColorFg = gageInterpLayerSettings.getGageColorFg();
		this.gageColorBg = gageInterpLayerSettings.getGageColorBg();
		this.estimatedGageColorFg = gageInterpLayerSettings.getEstimatedGageColorFg();
		this.estimatedGageColorBg = gageInterpLayerSettings.getEstimatedGageColorBg();
		this.deletedGageColorFg = gageInterpLayerSettings.getDeletedGageColorFg();
		this.deletedGageColorBg = gageInterpLayerSettings.getDeletedGageColorBg();
		this.meshColor = gageInterpLayerSettings.getMeshColor();
		this.estimatedGageMeshColor = gageInterpLayerSettings.getEstimatedGageMeshColor();
		this.meshLineWidth = gageInterpLayerSettings.getMeshLineWidth();
		this.estimatedMeshLineWidth = gageInterpLayerSettings.getEstimatedMeshLineWidth();
		// The copied values were never read from this node. Marking them unsaved makes the next
		// saveSettings write them even without a forced save.
		unsaved = true;
	}
	
	/**
	 * Reads each setting using the field's current value as the default. Calling this twice
	 * without a save in between leaves the values unchanged.
	 */
	private void loadSettings() {
		showTin = preferences.getBoolean(SHOWTIN, showTin);
		showNormalGages = preferences.getBoolean(SHOWNORMALGAGES, showNormalGages);
		useTextBg = preferences.getBoolean(USETEXTLABELBG, useTextBg);
		showEstimatedGages = preferences.getBoolean(SHOWESTIMATEDGAGES, showEstimatedGages);
		showDeletedGages = preferences.getBoolean(SHOWDELETEDGAGES, showDeletedGages);
		showGageNames = preferences.getBoolean(SHOWGAGENAMES, showGageNames);
		String fontName = preferences.get(FONT, null);
		// Style and size defaults apply only when a font name is stored. For example, a stored
		// name with no size or style entries yields an 8-point plain font.
		int fontStyle = preferences.getInt(FONTSTYLE, Font.PLAIN);
		int fontSize = preferences.getInt(FONTSIZE, 8);
		if (fontName != null) {
			font = new Font(fontName, fontStyle, fontSize);
		}
		// Colors are stored as the packed int from getRGB. The single-int Color constructor treats
		// that int as opaque RGB, so any alpha does not survive a round trip.
		gageColorFg = new Color(preferences.getInt(GAGECOLORFG, gageColorFg.getRGB()));
		gageColorBg = new Color(preferences.getInt(GAGECOLORBG, gageColorBg.getRGB()));
		estimatedGageColorFg = new Color(preferences.getInt(ESTIMATEDGAGECOLORFG, estimatedGageColorFg.getRGB()));
		estimatedGageColorBg = new Color(preferences.getInt(ESTIMATEDGAGECOLORBG, estimatedGageColorBg.getRGB()));
		deletedGageColorFg = new Color(preferences.getInt(DELETEDGAGECOLORFG, deletedGageColorFg.getRGB()));
		deletedGageColorBg = new Color(preferences.getInt(DELETEDGAGECOLORBG, deletedGageColorBg.getRGB()));
		meshColor = new Color(preferences.getInt(MESHCOLOR, meshColor.getRGB()));
		estimatedGageMeshColor = new Color(preferences.getInt(ESTIMATEDGAGEMESHCOLOR, estimatedGageMeshColor.getRGB()));
		meshLineWidth = preferences.getDouble(MESHLINEWIDTH, meshLineWidth);
		estimatedMeshLineWidth = preferences.getDouble(ESTIMATEDMESHLINEWIDTH, estimatedMeshLineWidth);
		// The fields now match the store, so nothing is pending.
		unsaved = false;
	}
	
	@Override
	public void saveSettings() {
		// Writes every field in one pass, not only the changed ones. The force flag from the
		// workstation manager lets a caller persist values that were never edited.
		if (unsaved || WorkstationManager.getWorkstationManager().isForceSave()) {
			preferences.putBoolean(SHOWTIN, showTin);
			preferences.putBoolean(SHOWNORMALGAGES, showNormalGages);
			preferences.putBoolean(USETEXTLABELBG, useTextBg);
			preferences.putBoolean(SHOWESTIMATEDGAGES, showEstimatedGages);
			preferences.putBoolean(SHOWDELETEDGAGES, showDeletedGages);
			preferences.putBoolean(SHOWGAGENAMES, showGageNames);
			// A null font writes nothing, so font keys from an earlier save stay in the node and
			// are loaded again next time.
			if (font != null) {
				preferences.put(FONT, font.getFontName());
				preferences.putInt(FONTSTYLE, font.getStyle());
				preferences.putInt(FONTSIZE, font.getSize());
			}
			preferences.putInt(GAGECOLORFG, gageColorFg.getRGB());
			preferences.putInt(GAGECOLORBG, gageColorBg.getRGB());
			preferences.putInt(ESTIMATEDGAGECOLORFG, estimatedGageColorFg.getRGB());
			preferences.putInt(ESTIMATEDGAGECOLORBG, estimatedGageColorBg.getRGB());
			preferences.putInt(DELETEDGAGECOLORFG, deletedGageColorFg.getRGB());
			preferences.putInt(DELETEDGAGECOLORBG, deletedGageColorBg.getRGB());
			preferences.putInt(MESHCOLOR, meshColor.getRGB());
			preferences.putInt(ESTIMATEDGAGEMESHCOLOR, estimatedGageMeshColor.getRGB());
			preferences.putDouble(MESHLINEWIDTH, meshLineWidth);
			preferences.putDouble(ESTIMATEDMESHLINEWIDTH, estimatedMeshLineWidth);
			// Cleared only after all puts, so the object stays unsaved if any put throws.
			unsaved = false;
		}
	}

	@Override
	public boolean isShowTin() {
		return showTin;
	}
	
	/**
	 * The same pattern applies to every setter below. When the value is unchanged, the method does
	 * nothing. Otherwise it stores the value, marks the object unsaved, and fires a property
	 * change with null old and new values. PropertyChangeSupport still delivers a change whose old
	 * and new values are both null, so listeners are notified every time.
	 */
	public void setShowTin(boolean showTin) {
		if (this.showTin != showTin) {
			this.showTin = showTin;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public boolean isShowNormalGages() {
		return showNormalGages;
	}

	public void setShowNormalGages(boolean showNormalGages) {
		if (this.showNormalGages != showNormalGages) {
			this.showNormalGages = showNormalGages;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public boolean isUseTextBg() {
		return useTextBg;
	}
	
	public void setUseTextBg(boolean useTextBg) {
		if (this.useTextBg != useTextBg) {
			this.useTextBg = useTextBg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public boolean isShowEstimatedGages() {
		return showEstimatedGages;
	}
	
	public void setShowEstimatedGages(boolean showEstimatedGages) {
		if (this.showEstimatedGages != showEstimatedGages) {
			this.showEstimatedGages = showEstimatedGages;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public boolean isShowDeletedGages() {
		return showDeletedGages;
	}

	public void setShowDeletedGages(boolean showDeletedGages) {
		if (this.showDeletedGages != showDeletedGages) {
			this.showDeletedGages = showDeletedGages;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);		
		}
	}


	@Override
	public boolean isShowGageNames() {
		return showGageNames;
	}


	public void setShowGageNames(boolean showGageNames) {
		if (this.showGageNames != showGageNames) {
			this.showGageNames = showGageNames;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}

	@Override
	public Font getFont() {
		return font;
	}
	
	/**
	 * The comparison is by reference, so passing an equal but distinct Font still counts as a
	 * change and fires an event.
	 */
	public void setFont(Font font) {
		if (this.font != font) {
			this.font = font;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getGageColorFg() {
		return gageColorFg;
	}
	
	/**
	 * Colors are also compared by reference, so an equal but distinct Color counts as a change;
	 * the same applies to every color setter below.
	 */
	public void setGageColorFg(Color gageColorFg) {
		if (this.gageColorFg != gageColorFg) {
			this.gageColorFg = gageColorFg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getGageColorBg() {
		return gageColorBg;
	}
	
	public void setGageColorBg(Color gageColorBg) {
		if (this.gageColorBg != gageColorBg) {
			this.gageColorBg = gageColorBg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getEstimatedGageColorFg() {
		return estimatedGageColorFg;
	}
	
	public void setEstimatedGageColorFg(Color estimatedGageColorFg) {
		if (this.estimatedGageColorFg != estimatedGageColorFg) {
			this.estimatedGageColorFg = estimatedGageColorFg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getEstimatedGageColorBg() {
		return estimatedGageColorBg;
	}
	
	public void setEstimatedGageColorBg(Color estimatedGageColorBg) {
		if (this.estimatedGageColorBg != estimatedGageColorBg) {
			this.estimatedGageColorBg = estimatedGageColorBg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getDeletedGageColorFg() {
		return deletedGageColorFg;
	}
	
	public void setDeletedGageColorFg(Color deletedGageColorFg) {
		if (this.deletedGageColorFg != deletedGageColorFg) {
			this.deletedGageColorFg = deletedGageColorFg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	
	@Override
	public Color getDeletedGageColorBg() {
		return deletedGageColorBg;
	}
	
	public void setDeletedGageColorBg(Color deletedGageColorBg) {
		if (this.deletedGageColorBg != deletedGageColorBg) {
			this.deletedGageColorBg = deletedGageColorBg;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}

	@Override
	public Color getMeshColor() {
		return meshColor;
	}

	public void setMeshColor(Color meshColor) {
		if (this.meshColor != meshColor) {
			this.meshColor = meshColor;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}

	@Override
	public double getMeshLineWidth() {
		return meshLineWidth;
	}

	/**
	 * The primitive != compares numeric values, so setting the same width again neither marks the
	 * object unsaved nor fires an event.
	 */
	public void setMeshLineWidth(double meshLineWidth) {
		if (this.meshLineWidth != meshLineWidth) {
			this.meshLineWidth = meshLineWidth;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	@Override
	public Color getEstimatedGageMeshColor() {
		return estimatedGageMeshColor;
	}

	public void setEstimatedGageMeshColor(Color estimatedGageMeshColor) {
		if (this.estimatedGageMeshColor != estimatedGageMeshColor) {
			this.estimatedGageMeshColor = estimatedGageMeshColor;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
		
	}

	@Override
	public double getEstimatedMeshLineWidth() {
		return estimatedMeshLineWidth;
	}

	public void setEstimatedMeshLineWidth(double estimatedMeshLineWidth) {
		if (this.estimatedMeshLineWidth != estimatedMeshLineWidth) {
			this.estimatedMeshLineWidth = estimatedMeshLineWidth;
			unsaved = true;
			model.getChangeSupport().firePropertyChange("DrawGageInterpInfoAttribsChanged", null, null);
		}
	}
	/**
	 * Fires a different event, "DrawGageInterpModelChanged", without touching any field or the
	 * unsaved flag, so listeners can react to model changes that are separate from display
	 * attributes.
	 */
	public void fireGageInterpModelChanged() {
		model.getChangeSupport().firePropertyChange("DrawGageInterpModelChanged", null, null);
	}
}
