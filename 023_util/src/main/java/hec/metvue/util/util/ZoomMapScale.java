package hec.metvue.util.util;

import hec.map.LocalRect;
import hec.map.MapScale;

public class ZoomMapScale extends MapScale implements MapCoordinateConverter {

    /**
     * default ctor
     */
    public ZoomMapScale() {
    }

    /**
     * copy ctor
     * 
     * @param m copy from object
     */
    public ZoomMapScale(ZoomMapScale m) {
        super(m);
    }

    /**
     * Recomputes the scaling and world rectangle from the region extents, origin, zoom and view rectangle.
     * 
     * @return false if any of the inputs is invalid
     */
    @Override
    public boolean computeScaling() {
        if (!_regionExtents.isValid()) {
            return false;
        }

        if (!_origin.isValid()) {
            return false;
        }

        if (!_viewRect.isValid()) {
            return false;
        }

        // A zero zoom would make the pixel extents zero and the scales below infinite.
        // zoomByFactor and zoomIn never set anything below 1e-5, so they always pass this check.
        if (_zoom < 1.0E-9) {
            return false;
        }

        // scale to match region extents
        double viewWidthPixels = _regionExtents.width() * _zoom;
        double viewHeightPixels = _regionExtents.height() * _zoom;

        // Example: region width 1000, zoom 2 and view width 500 px give viewWidthPixels 2000 and
        // mxscale 0.25.
        double mxscale = _viewRect.width() / viewWidthPixels;
        double myscale = _viewRect.height() / viewHeightPixels;

        // ensure isotropic scaling
        if (myscale > mxscale * _aniso) {
            // Either branch only lowers one of the two scales, so myscale always ends as mxscale *
            // _aniso and the zoomed extents fit the view on both axes.
            myscale = mxscale * _aniso;
        } else {
            mxscale = myscale / _aniso;
        }

        // compute view extents from viewRect & scaling
        double newWidth = _viewRect.width() / mxscale;
        double newHeight = _viewRect.height() / myscale;

        _xscale = mxscale;
        // The y scale is negative because screen y grows downward while northing grows upward.
        _yscale = -myscale;
        // The world rectangle is centred on _origin.
        _worldRect.w = _origin.e - newWidth / 2d;
        _worldRect.e = _worldRect.w + newWidth;
        _worldRect.n = _origin.n + newHeight / 2d;
        _worldRect.s = _worldRect.n - newHeight;
        return true;
    }
    
    /**
     * Factors below 0.1 are raised to 0.1, so zero or negative factors never reach _zoom. The
     * result of computeScaling is ignored.
     */
    public void zoomByFactor(double factor){
        // clamp the factor to a minimum of 0.1
        if(factor < 0.1)
            factor = 0.1;
        
        double zoomValue = _zoom;
        
        zoomValue *= factor;

        if(zoomValue < 1.0E-5)
            zoomValue = 1.0E-5;
        
        _zoom = zoomValue;
        computeScaling();
    }
    
    /**
     * Zoom to the passed in rectangle, centering on it.
     *
     * @param rect the rectangle in view coordinates
     * @return false if the view rectangle is invalid
     */
    @Override
    public boolean zoomIn(LocalRect rect)
    {
        if (!_viewRect.isValid()) {
            return false;
        }

        int t,b,l,r;
        t = rect.t;
        b = rect.b;
        l = rect.l;
        r = rect.r;

        // Example: a 100x50 px selection in a 400x400 view gives ratios 0.25 and 0.125. The larger
        // one, 0.25, multiplies _zoom, so the selection's longer side fills the view.
        double hratio = rect.width() / (double) _viewRect.width();
        double vratio = rect.height() / (double) _viewRect.height();

        // use the bigger ratio for maximum zoom in.
        double ratio = (hratio < vratio) ? vratio : hratio;

        int centerX = (rect.l + rect.r) / 2;
        int centerY = (rect.t + rect.b) / 2;

        // The centre is converted before computeScaling runs, so it maps through the scaling the
        // rectangle was drawn in.
        _origin.e = x2e(centerX);
        _origin.n = y2n(centerY);
        
        double zoomValue = _zoom;
        
        zoomValue *= ratio;

        if(zoomValue < 1.0E-5)
            zoomValue = 1.0E-5;
        
        _zoom = zoomValue;

        computeScaling();

        return true;
    }
}
