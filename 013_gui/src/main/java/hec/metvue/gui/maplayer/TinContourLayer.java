/*
 * Paints contour bands of a triangulated grid onto a map graphics as a cancellable layer,
 * extending the Contour base class and colouring each band from a palette definition. A paint
 * checks its inputs, then, for a gridded TRN grid on a layer after the first that is restricted to
 * the visible extent, tries a TrnGridDrawer fast path and stops if it reports success. Otherwise
 * it clears the clip area, works out the visible map extent and the triangle index range to
 * consider, and hands them to the base drawContours. drawContourBand converts a band's map points
 * to pixels in reusable arrays and fills or strokes them on the graphics copy held in _g2d, with
 * styles cached per palette level by getLevelStyle. paint and the setters are synchronized, so
 * settings cannot change in the middle of a paint.
 */
package hec.metvue.gui.maplayer;

import hec.map.MapScale;
import hec.metvue.base.tin.contour.Contour;
import hec.metvue.gui.bkgdraw.IBackgroundPaintable;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinTransformer;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelInterpretationRule;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.TinExtentUtilities;
import hec.metvue.util.primitives.TinExtentUtilities;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.Util;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.jai.util.Range;

public class TinContourLayer extends Contour implements IBackgroundPaintable, IBlackWhiteSwitchable {

	static final String SET_WHILE_PAINTING_MESSAGE = "Cannot set value while painting is in progress"; 

	protected boolean _enabled; 
	
	protected boolean _switchBlackWhite;	

	/**
	 * Graphics copy created at the start of each paint and disposed in its finally block;
	 * drawContourBand draws on it, so it is only usable during a paint.
	 */
	protected Graphics2D _g2d; 
	
	protected IPaletteDefinition _paletteDef; 
	
	/**
	 * Levels actually used to colour bands: the full palette, or the palette without its first and
	 * last levels when it is not used in full for contouring.
	 */
	protected List<IPaletteLevel> _paletteLevels; 
	
	/**
	 * Consulted by levelIndex; set directly or derived from the exceedance rule.
	 */
	protected boolean _recycleColorPalette; 

	/** The scale's rule for bands past the top palette level (when the levels are not recycled); null: not drawn. */
	protected PaletteLevelInterpretationRule _exceedanceRule;
	
	/** Map whose keys are the contour palette levels and values the associated layer styles. */
	private Map<IPaletteLevel, LayerStyle> levelStyles = null;
	
	protected MapScale _mapScale; 

	protected ITINGrid _tinGrid; 
	
	protected final TinTransformer _tinEditor;
	
	/**
	 * Contour Z values; their count also sets how many stroke-style flags a paint builds.
	 */
	protected double[] _scale; 

	protected boolean _smoothContours; 
	
	protected int _contourFilletPointCount;
	
	protected int _filletFactor; 
	
	protected boolean _strokeContour;
	
	protected boolean _fillContour; 
	
	/**
	 * Pixel buffers shared by all bands and grown by ensurePointCapacity, so they can be longer
	 * than the band being drawn.
	 */
	protected int[] _xpoints; 
	
	protected int[] _ypoints; 
	
	private final boolean restrictToExtent;  // if true, only the triangles within the visible extent are drawn
	
	private final int layerIndex; 
	
	private final LogSourceIdentifier logSource;
	
	public TinContourLayer(final LogSourceIdentifier logSource, MapScale mapScale, ITINGrid tinGrid, TinTransformer tinEditor, double[] scale, IPaletteDefinition paletteDef, 
			boolean smoothContours, int contourFilletPointCount, int filletFactor, boolean strokeContour, boolean fillContour, 
			ICoordinateConversion cc, boolean restrictToExtent, int layerIndex) {
		// tinGrid and paletteDef are dereferenced during construction, so neither may be null here
		// even though paint checks both later.
		super(logSource,
				cc, 
				tinGrid.getRelativizedEpsilonForTin(Util.FLOAT_EPSILON, cc));  // allow a change in Z of float epislon.
		
		_enabled = true; 
		_switchBlackWhite = false; 
		_paletteDef = null;
		_recycleColorPalette = true;
		_mapScale = null; 
		_tinGrid = null; 
		_scale = null; 
		_smoothContours = true; 
		_contourFilletPointCount = 7;
		_filletFactor = 100; 
		_strokeContour = false; 
		_fillContour = true; 
		_xpoints = null; 
		_ypoints = null; 
		
		this.logSource = logSource;
		_mapScale = mapScale; 
		_tinGrid = tinGrid; 
		_tinEditor = tinEditor;
		_scale = scale; 
		_paletteDef = paletteDef; 
		_smoothContours = smoothContours; 
		_contourFilletPointCount = contourFilletPointCount;
		_filletFactor = filletFactor; 
		_strokeContour = strokeContour; 
		_fillContour = fillContour; 
		
		// Sized from the untrimmed palette; the map is filled lazily by getLevelStyle.
		levelStyles = new HashMap<IPaletteLevel, LayerStyle>(2 * _paletteDef.getPaletteLevels().size());
		
		_paletteLevels = _paletteDef.getPaletteLevels();
		if (!_paletteDef.getUseFullPaletteForContouring()) { // If we are only contouring between levels, we don't want the first and last levels.
			// Example: five levels become three, the original second to fourth; two or fewer
			// levels are kept whole.
			if (_paletteLevels.size() > 2) {
				_paletteLevels = new ArrayList<IPaletteLevel>(_paletteLevels); // Create a copy to remove some levels from the palette.
				_paletteLevels.remove(0);
				_paletteLevels.remove(_paletteLevels.size() - 1);
			}
		}
		
		this.restrictToExtent = restrictToExtent; 
		this.layerIndex = layerIndex; 
	}
	
	/* 
	 ********************************************************************************************************
	 ********************************************************************************************************
	 ************					IBackgroundPaintable Interface										*************
	 ********************************************************************************************************
	 ********************************************************************************************************
	 */

	@Override
	public boolean kill(boolean kill) throws Exception {
		// The base class holds the cancel flag; the requested value is echoed back.
		super.killDraw(kill);
		return kill; 
	}		
	
	@Override
	public boolean paintCompleted() {
		return super.paintCompleted(); 
	}	

	@Override
	public void setEnabled(boolean enabled) {
		_enabled = enabled; 
	}	
	
	@Override
	public boolean isEnabled() { 
		return _enabled;
	}	
	
	/* 
	 ********************************************************************************************************
	 ********************************************************************************************************
	 ************						IBlackWhiteSwitchable Interface											*************
	 ********************************************************************************************************
	 ********************************************************************************************************
	 */

	@Override
	public boolean getBlackAndWhiteSwitched() {
		return _switchBlackWhite; 
	}

	@Override
	public void setBlackAndWhiteSwitched(boolean blackAndWhite) {
		// Cached styles are built from this layer, so they are dropped only on a real change and
		// rebuilt on next use by getLevelStyle under the new setting.
		if (_switchBlackWhite != blackAndWhite) {
			_switchBlackWhite = blackAndWhite;
			levelStyles.clear();
		}
	}		
	
	@Override
	public synchronized void paint(Graphics g) throws Exception {

		try {
			if (_mapScale == null)
				throw new Exception("Mapscale is not defined."); //$NON-NLS-1$
		}
		catch (Exception exc) {
			throw wrapError(exc);
		}
		
		try {
			if (_tinGrid == null)
				throw new Exception("Contour grid is not defined."); //$NON-NLS-1$
		}
		catch (Exception exc) {
			throw wrapError(exc);
		}
		
		try {
			if (_scale == null)
				throw new Exception("Contour Z scale is not defined."); //$NON-NLS-1$
		}
		catch (Exception exc) {
			throw wrapError(exc);
		}

		try {
			if (_paletteDef == null)
				throw new Exception("Contour palette is not defined."); //$NON-NLS-1$
		}
		catch (Exception exc) {
			throw wrapError(exc);
		}
		
		try {
		
			_g2d = (Graphics2D)g.create();
			
			TrnGridDrawer drawer = null; 
			// The TrnGridDrawer fast path needs a TRN grid whose metadata is not ungridded;
			// otherwise the general path below runs.
			if (_tinGrid instanceof ITRNGrid && _tinGrid.getTINMetaData().getGridType() != ITINGrid.GridType.UnGridded) {
				try {
					if (layerIndex > 0 && restrictToExtent) {  // only layers after the first, restricted to the extent
						// Here bands are mapped with levelIndex over the untrimmed palette size,
						// unlike drawContourBand, which uses the trimmed levels.
						drawer = new TrnGridDrawer(_mapScale, (ITRNGrid)_tinGrid, this._tinEditor, this._scale, this._paletteDef, this._cc, this._switchBlackWhite,
								band -> levelIndex(band, _paletteDef.getPaletteLevels().size()));
						if (_fillContour) {
							// A true result means the drawer finished, so completion is recorded,
							// the shared kill flag is cleared and the general path is skipped;
							// false falls through to it.
							if (drawer.drawFilled(_g2d, layerIndex, super._killDraw)) {
								drawComplete(); 
								super._killDraw.set(false);
								return;
							}
						}
						else { 
							if (_strokeContour) { 
								if (drawer.drawLine(_g2d, 1, super._killDraw)) {
									drawComplete(); 
									super._killDraw.set(false);
									return;
								}
							}
						}
					}
				}
				catch (Exception exc) {
					throw wrapError(exc);
				}
			}
				
			if (_killDraw.get()) // Must do this extra test since user may have cancelled while computing triangles to draw
				return;
		
			Rectangle screenRect = _g2d.getClipBounds();
			if (screenRect == null)
				screenRect = _g2d.getDeviceConfiguration().getBounds();
			
			// A fully transparent background makes clearRect erase the area to transparent pixels
			// rather than to a visible colour.
			_g2d.setBackground(new Color(0, 0, 0, 0));
			_g2d.clearRect(0, 0, screenRect.width, screenRect.height);
			
			// Screen y grows downward, so the bottom pixel edge gives the minimum northing; for a
			// clip at (0, 0) of 800 by 600 the corners are (x2e(0), y2n(600)) and (x2e(800),
			// y2n(0)).
			MinMaxBox screenExtentXY = new MinMaxBox(
					new XYPoint(_mapScale.x2e(screenRect.x), _mapScale.y2n(screenRect.y + screenRect.height)),
					new XYPoint(_mapScale.x2e(screenRect.width + screenRect.x), _mapScale.y2n(screenRect.y)));
			
			boolean[] strokeSolid = null; 
			if (_strokeContour) { 
				// One flag per scale value, taking the palette level cyclically over the full
				// palette: with seven values and five levels, value 5 uses level 0 and value 6
				// uses level 1.
				strokeSolid = new boolean[_scale.length]; 
				for (int i = 0; i < _scale.length; ++i) 
					strokeSolid[i] = DisplayStyleUtil.isLineSolid(_paletteDef.getPaletteLevel(i % _paletteDef.getPaletteLevels().size()).getLineType());
			}
			
			// convert the screen extent to latlon 
			MinMaxBoxLL llBox =screenExtentXY.createRectangleInLLByPerimeterScan(this._cc, 100, null); 
			
			Range selectedElemIDs = null; 
			if (restrictToExtent) {  // find the extent of the triangles using the corner points
				selectedElemIDs = TinExtentUtilities.computeTriangleIndexesFromPointIndexes(llBox, this._tinGrid, TinExtentUtilities.ExtentsMethod.UseCornerPoints); 
			}
			else {  // use all the triangles in the TIN grid
				// Both bounds are inclusive, so a grid of 10 triangles gives 0 to 9.
				selectedElemIDs = new Range(Integer.class, 0, _tinGrid.getTriangles().size() - 1); // a range over all triangle indexes
			}
			
			super.drawContours(_tinGrid, 
					screenExtentXY, // screen extent in map coordinates
					_scale, strokeSolid, 
					_smoothContours, _contourFilletPointCount, _filletFactor, _strokeContour, _fillContour, selectedElemIDs);  // provide triangle ids.
		
		}    
		catch (Exception e) {
			// drawing errors are ignored, the graphics copy is released below
		}
		finally {
			// Runs on every exit once the copy exists, including the early return after a kill.
			_g2d.dispose();
		}
		
	}	

	private void ensurePointCapacity(int numberOfPoints) {		
		// Both arrays grow together and never shrink: bands of 12 then 8 points reuse the 12-slot
		// arrays, and the point count passed to the drawing calls limits what is read.
		if (_xpoints == null || _xpoints.length < numberOfPoints) {  // reallocate if contour has more points than allocation
			_xpoints = new int[numberOfPoints];
			_ypoints = new int[numberOfPoints];
		}
	}
	
	protected void processingTriangle(Triangle triangle) {
	}
	
	/**
	 * Converts the band's map points to screen pixels, then fills or strokes them with the style
	 * of its palette level (levelIndex over the trimmed levels); a band with no level is not drawn.
	 */
	protected void drawContourBand(Triangle triangle, ArrayList<IXYPoint> bandContourPoints, boolean drawBandFill, int contourIndex, int totalCountours, double[] scale) {
		if (bandContourPoints.isEmpty())
			return;

		int level = levelIndex(contourIndex, _paletteLevels.size());
		if (level >= 0) {

			ensurePointCapacity(bandContourPoints.size());

			for (int i = 0; i < bandContourPoints.size(); ++i) {
				_xpoints[i] = _mapScale.e2x(bandContourPoints.get(i).getX());					
				_ypoints[i] = _mapScale.n2y(bandContourPoints.get(i).getY());	
			}
			
			LayerStyle layerStyle = this.getLevelStyle(
					_paletteLevels.get(level), 
					_paletteDef.isTransparencyForOutlineIgnored());

			// The fill is laid down in the primary colour first, and a fill paint, when the style
			// has one, is painted over it.
			if (drawBandFill) {
				_g2d.setColor(layerStyle.primaryColor);
				_g2d.fillPolygon(_xpoints, _ypoints, bandContourPoints.size());

				if (layerStyle.fillPaint != null) {
					_g2d.setPaint(layerStyle.fillPaint);
					_g2d.fillPolygon(_xpoints, _ypoints, bandContourPoints.size());
					_g2d.setPaint(null);
				}
			}
			else {
				// The dash stroke in the secondary colour goes underneath, then the line stroke in
				// the primary colour is drawn over it.
				if (layerStyle.dashStroke != null) {
					_g2d.setColor(layerStyle.altSecondaryColor); 
			 		_g2d.setStroke(layerStyle.dashStroke); 
			 		_g2d.drawPolyline(_xpoints, _ypoints, bandContourPoints.size());  
			 	}
				_g2d.setColor(layerStyle.altPrimaryColor); 
		 		_g2d.setStroke(layerStyle.lineStroke);    		
		 		_g2d.drawPolyline(_xpoints, _ypoints, bandContourPoints.size());  
			}
		}
	}
	
	/* 
	 ********************************************************************************************************
	 ********************************************************************************************************
	 ************					TinContourLayer Bean Accessor/Mutator methods							*************
	 ********************************************************************************************************
	 ********************************************************************************************************
	 */
	
	LayerStyle getLevelStyle(final IPaletteLevel paletteLevel, boolean ignoreTransparencyOfColorForOutlines) {
		// Builds a style on the first request for a level and reuses it afterward; the
		// transparency flag of that first request is the one kept.
		if(!levelStyles.containsKey(paletteLevel)) {
			LayerStyle lineStyle = new LayerStyle(
					this, 
					paletteLevel, 
					ignoreTransparencyOfColorForOutlines);
			levelStyles.put(paletteLevel, lineStyle);
		}
		return levelStyles.get(paletteLevel);
	}
	
	public IPaletteDefinition getPaletteDef() {
		return _paletteDef;
	}

	public synchronized void setPaletteDef(IPaletteDefinition paletteDef) throws Exception { 
		try {
			_paletteDef = paletteDef;
			// Applies the same trimming as the constructor and replaces the style cache, so styles
			// from the previous palette are not reused.
			_paletteLevels = _paletteDef.getPaletteLevels();
			if (!_paletteDef.getUseFullPaletteForContouring()) { //If we are only contouring between levels, we don't want the first and last levels.
				if (_paletteLevels.size() > 2) {
					_paletteLevels = new ArrayList<IPaletteLevel>(_paletteLevels); //Create a copy to remove some levels from the palette.
					_paletteLevels.remove(0);
					_paletteLevels.remove(_paletteLevels.size() - 1);
				}
			}
			levelStyles = new HashMap<IPaletteLevel, LayerStyle>(2 * _paletteLevels.size());
		}
		catch (Exception exc) {
			throw wrapError(exc);
		}
	}

	public boolean areColorPalettesRecycled() {
		return _recycleColorPalette;
	}

	public synchronized void setColorPaletteRecycled(boolean recycle) throws Exception {		
		// A later setPaletteLevelExceedanceRule overwrites this flag.
		_recycleColorPalette = recycle;		
	}

	/** Takes the scale's rule for the bands past the top palette level. */
	public synchronized void setPaletteLevelExceedanceRule(PaletteLevelInterpretationRule rule) {
		// Only the recycle rule turns recycling on; any other rule, including null, turns it off
		// and leaves levelIndex to the top-level rules.
		_recycleColorPalette = rule == PaletteLevelInterpretationRule.RecycleColorPalette;
		_exceedanceRule = rule;
	}

	/**
	 * The palette level of a band (the count of scale values at or below its values) among that many
	 * levels: past the top, the levels again when recycled, else the top level when the rule says so,
	 * else -1 (not drawn).
	 */
	int levelIndex(int band, int levels) {
		// With three levels: band 1 gives 1; band 4 gives 1 when recycled, 2 under the top-level
		// or smooth rule, and -1 otherwise.
		if (band < levels) {
			return band;
		}
		if (_recycleColorPalette) {
			return band % levels;
		}
		return _exceedanceRule == PaletteLevelInterpretationRule.UseTopPaletteLevelForExceedance
				|| _exceedanceRule == PaletteLevelInterpretationRule.SmoothInterpolationMode ? levels - 1 : -1;
	}
	
	public MapScale getMapScale() {
		return _mapScale;
	}

	/**
	 * Synchronized with paint, so a new value takes effect only between paints.
	 */
	public synchronized void setMapScale(MapScale mapScale) throws Exception {
		_mapScale = mapScale;
	}

	public ITINGrid getTinGrid() {
		return _tinGrid;
	}

	public synchronized void setTinGrid(ITINGrid tinGrid) throws Exception {
		_tinGrid = tinGrid;
	}

	public double[] getScale() {
		return _scale;
	}

	public synchronized void setScale(double[] scale) throws Exception {
		_scale = scale;
	}

	public boolean areContoursSmoothed() {
		return _smoothContours;
	}

	public synchronized void setContoursSmoothed(boolean smoothContours) throws Exception {
		_smoothContours = smoothContours;
	}

	public int getContourFilletPointCount() {
		return _contourFilletPointCount;
	}

	public synchronized void setContourFilletPointCount(int contourFilletPointCount) throws Exception {
		_contourFilletPointCount = contourFilletPointCount;
	}

	public int getFilletFactor() {
		return _filletFactor;
	}

	public synchronized void setFilletFactor(int filletFactor) throws Exception {
		_filletFactor = filletFactor;
	}

	public boolean areContoursStroked() {
		return _strokeContour;
	}

	public synchronized void setContoursStroked(boolean strokeContour) throws Exception {
		_strokeContour = strokeContour;
	}

	public boolean areContoursFilled() {
		return _fillContour;
	}

	public synchronized void setContoursFilled(boolean fillContour) throws Exception {
		_fillContour = fillContour;
	}
	
	private static Exception wrapError(Exception e) {
		return e;
	}	
}
