// Stand-in for hec.map.MapScale (HEC map library, not served by any registry): maps world coordinates to view pixels.
package hec.map;

/**
 * The scaling between a view rectangle in pixels and the world rectangle it shows. The world rectangle is the
 * region extents times the zoom (a smaller zoom shows less), centred on the origin, stretched to the view's shape.
 */
public class MapScale {
    protected WorldRect _regionExtents = new WorldRect();
    protected WorldPt _origin = new WorldPt();
    protected LocalRect _viewRect = new LocalRect();
    protected WorldRect _worldRect = new WorldRect();
    protected double _zoom = 1.0;
    /** The ratio of the y scale to the x scale. */
    protected double _aniso = 1.0;
    protected double _xscale;
    protected double _yscale;

    public MapScale() {
    }

    public MapScale(MapScale m) {
        _regionExtents = new WorldRect(m._regionExtents);
        _origin = new WorldPt(m._origin.e, m._origin.n);
        _viewRect = new LocalRect(m._viewRect);
        _worldRect = new WorldRect(m._worldRect);
        _zoom = m._zoom;
        _aniso = m._aniso;
        _xscale = m._xscale;
        _yscale = m._yscale;
    }

    /**
     * Recomputes the scales and the world rectangle from the region extents, origin, zoom and view rectangle.
     *
     * @return false if any of them is invalid
     */
    public boolean computeScaling() {
        if (!_regionExtents.isValid() || !_origin.isValid() || !_viewRect.isValid() || _zoom <= 0) {
            return false;
        }
        double xscale = _viewRect.width() / (_regionExtents.width() * _zoom);
        double yscale = _viewRect.height() / (_regionExtents.height() * _zoom);
        // keep the scaling isotropic: the smaller scale shows all of the region
        if (yscale > xscale * _aniso) {
            yscale = xscale * _aniso;
        } else {
            xscale = yscale / _aniso;
        }
        _xscale = xscale;
        _yscale = -yscale;
        double width = _viewRect.width() / xscale;
        double height = _viewRect.height() / yscale;
        _worldRect = new WorldRect(_origin.e - width / 2, _origin.n + height / 2, _origin.e + width / 2,
                _origin.n - height / 2);
        return true;
    }

    /**
     * Centres on the given view rectangle and zooms so that it fills the view.
     *
     * @return false if the view rectangle is invalid
     */
    public boolean zoomIn(LocalRect rect) {
        if (!_viewRect.isValid() || !rect.isValid()) {
            return false;
        }
        double ratio = Math.max(rect.width() / (double) _viewRect.width(), rect.height() / (double) _viewRect.height());
        _origin = new WorldPt(x2e((rect.l + rect.r) / 2), y2n((rect.t + rect.b) / 2));
        _zoom *= ratio;
        return computeScaling();
    }

    /** The easting shown at view column x. */
    public double x2e(int x) {
        return _worldRect.w + (x - _viewRect.l) / _xscale;
    }

    /** The view column showing easting e. */
    public int e2x(double e) {
        return (int) Math.round(_viewRect.l + (e - _worldRect.w) * _xscale);
    }

    /** The view row showing northing n. */
    public int n2y(double n) {
        return (int) Math.round(_viewRect.t + (n - _worldRect.n) * _yscale);
    }

    /** The northing shown at view row y. */
    public double y2n(int y) {
        return _worldRect.n + (y - _viewRect.t) / _yscale;
    }

    /** Puts the view point showing wp into lp. */
    public void wp2lp(WorldPt wp, LocalPt lp) {
        lp.init(e2x(wp.e), n2y(wp.n));
    }

    /** The view point showing wp. */
    public LocalPt wp2lp(WorldPt wp) {
        LocalPt lp = new LocalPt();
        wp2lp(wp, lp);
        return lp;
    }

    /** The world point shown at lp. */
    public WorldPt lp2wp(LocalPt lp) {
        return new WorldPt(x2e(lp.x), y2n(lp.y));
    }

    /** The view rectangle showing wr. */
    public LocalRect wr2lr(WorldRect wr) {
        return new LocalRect(e2x(wr.w), n2y(wr.n), e2x(wr.e), n2y(wr.s));
    }

    /** Puts the world point shown at lp into wp. */
    public void lp2wp(LocalPt lp, WorldPt wp) {
        wp.init(x2e(lp.x), y2n(lp.y));
    }

    public WorldRect getWorldRect() {
        return _worldRect;
    }

    public WorldRect getRegionExtents() {
        return _regionExtents;
    }

    public void setRegionExtents(WorldRect regionExtents) {
        _regionExtents = regionExtents;
    }

    public WorldPt getOrigin() {
        return _origin;
    }

    public void setOrigin(WorldPt origin) {
        _origin = origin;
    }

    public LocalRect getViewRect() {
        return _viewRect;
    }

    public void setViewRect(LocalRect viewRect) {
        _viewRect = viewRect;
    }

    public double getZoom() {
        return _zoom;
    }

    public void setZoom(double zoom) {
        _zoom = zoom;
    }

    public double getXScale() {
        return _xscale;
    }

    public double getYScale() {
        return _yscale;
    }
}
