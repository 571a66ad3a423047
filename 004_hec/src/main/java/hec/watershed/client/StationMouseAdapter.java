package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.Station;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Station editing on the map. A single click selects a station. A double click also arms it for
 * dragging. A press on the armed station's marker starts the drag, dragging moves an XOR marker,
 * and releasing drops the station. Ctrl-release creates a station and the popup trigger opens the
 * station menu.
 */
public class StationMouseAdapter extends MapMouseAdapter
{
    //=========================================================================
    // Fields
    //=========================================================================
    StreamAlignmentGlyph alignmentGlyph = null;            
    StreamElement currentReach = null;
    Station station = null;
    boolean stationPicked = false;
    boolean dragging = false;
    
    LocalPt dragPoint = new LocalPt();
    
    StudySystemGlyph studyGlyph = null;
    
    
    public StationMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
    {
       super(mapPanel,mapCanvas);
       
    }
//----------------------------------------------------------------------------



    public void mouseClicked(MouseEvent e)
    {
        Station st = null;
        
        // Confirm Station Set
        if (!findStationSetGlyph()) return;
        
        // Get click local point
        LocalPt click = new LocalPt();
        click.init(e.getX(), e.getY());
        
        // Determine Station and update mouse status
        st = null;
        
        // [Double Click] Select station and allow dragging it
        if(e.getClickCount() == 2)
        {
            st = studyGlyph.selectStation(click, false, true);
            // Only a double click sets stationPicked, which mousePressed requires before a drag
            // can start.
            stationPicked = true;
            station = st;
        }
        
        // [Single Click] Select station
        else
        {
            // Confirm Station Set
            if (!findStationSetGlyph()) return;
            st = studyGlyph.selectStation(click, false, false);
            stationPicked = false;
            station = st;
        }
        // With nothing selected, the adapter is disarmed and the reach is cleared.
        if (st == null)
        {
            stationPicked = false;
            currentReach = null;
        }
        else
        {
            // The reach is looked up at the geometry's centroid. If the centroid lies on no reach,
            // the nearest reach is used instead.
            alignmentGlyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
            if (alignmentGlyph != null)
            {
                Geometry g = st.getGeometry();
                Point p = g.getCentroid();
                currentReach = alignmentGlyph.findReach(new WorldPt(p.getX(), p.getY()));
                if (currentReach == null)
                {
                    //since station is not on a stream layer, 
                    //find the nearest stream that station is onto
                    currentReach = alignmentGlyph.findNearestReach( new WorldPt(p.getX(), p.getY()) );
                }
            }
        }
    
    }
//----------------------------------------------------------------------------
    
    
    public void mousePressed(MouseEvent e)
    {
        Station st = null;
        if (!stationPicked) return;
        if (station == null) return;
        
        // Confirm Station Set
        if (!findStationSetGlyph()) return;
        
        // Get click local point
        LocalPt click = new LocalPt();
        click.init(e.getX(), e.getY());
        

        
        // Find station geometry (centroid) as a local point
        Geometry geom;
        WorldPt wp = null;
        // A snapped station is located by stream name and station along its reach rather than by
        // stored geometry. If that reach is missing, no drag starts.
        if(station.isSnapToStreamElement())
        {
            currentReach = alignmentGlyph != null ? alignmentGlyph.findReach(station.getStreamName()) : null;
            if(currentReach == null) return;
            wp = currentReach.getLocationByStation(station.getStreamStation());
        }
        else
        {
            geom = station.getGeometry();
            Point pt = geom.getCentroid();
            wp = new WorldPt(pt.getX(), pt.getY());
        }

        
        // Determine if the station point was picked
        LocalRect pointRect = new LocalRect();
        LocalPt p = new LocalPt();
        _mapPanel.scale().wp2lp(wp, p);
        // Hit box of 8 px on each side of the marker, a 16 px square in local coordinates.
        pointRect.init(p.x - 8, p.y - 8, p.x + 8, p.y + 8);
        if (!pointRect.contains(click)) return;      
        
        
        // Station found : Set drag cursor
        Cursor cur = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        _mapPanel.viewport().setCursor(cur);
        
        // Draw station point in xor mode for dragging
        Graphics g = _mapCanvas.getGraphics();
        // XOR with white lets a second fill of the same rectangle restore the pixels. mouseDragged
        // relies on this to erase the previous marker.
        g.setXORMode(new Color(255, 255, 255));
        g.fillRect(click.x - 5, click.y - 5, 10, 10);
        g.setPaintMode();
        g.dispose();
        
        // Set dragging
        dragging = true;
    }
//----------------------------------------------------------------------------
    
    
    @Override
    public void mouseDragged(MouseEvent e)
    {
        super.mouseDragged( e );

        // DRAGGING : Read fixed properties
        LocalPt click = new LocalPt();
        click.init(e.getX(), e.getY());
        
        // DRAGGING : Confirm Study (Site) Set
        if (!findStationSetGlyph()) return;
        MapScale mapScale = _mapPanel.scale(studyGlyph);

        // DRAGGING : Draw Xor station point while dragging
        if (station != null)
        {
            if (stationPicked && dragging)
            {
                // Draw station point in Xor mode
                Graphics g = _mapCanvas.getGraphics();
                    // A non-null dragPoint holds the last drawn marker, and filling it again
                    // erases it. After a drop it is null, so nothing is erased and a new point is
                    // allocated.
                    if (dragPoint != null)
                    {
                        g.setXORMode(new Color(255, 255, 255));
                        g.fillRect(dragPoint.x - 5, dragPoint.y - 5, 10, 10);
                    }
                    else
                    {
                        dragPoint = new LocalPt();
                    }
                    
                    //Move new station point to nearest on stream position on xor mode
                    if(!station.isSnapToStreamElement() || currentReach == null)
                    {
                        dragPoint.init(click);
                    }
                    else
                    {
                        WorldPt wp = mapScale.lp2wp(click);
                        double shortestStation = currentReach.getStationByLocation(wp);
                        WorldPt interpolatedLoc = currentReach.getLocationByStation(shortestStation);
                        dragPoint = mapScale.wp2lp(interpolatedLoc);
                    }

                    g.fillRect(dragPoint.x - 5, dragPoint.y - 5, 10, 10);
            }
        }
    } 
//----------------------------------------------------------------------------
   
    
    public void mouseReleased(MouseEvent e)
    {
        WorldPt worldPoint = null;
        
        // RELEASE : Confirm Station Set
        if (!findStationSetGlyph()) return;
        
        // RELEASE : Fixed properties
        LocalPt click = new LocalPt();
        click.init(e.getX(), e.getY());
        
        /*
        CTRL
        - Create Station Form explicitly
        */
        if (e.isControlDown())
        {
            // Confirm no Station is at this point
            if (studyGlyph.findStation(click) == null)
            {
                studyGlyph.createStation( click );
            }
        }
        
        /*
        MENU
        - Load Site Editor menu (popup menu)
        */
        else if (e.isPopupTrigger())
        {
            studyGlyph.stationPopupMenu( click );
        }
        
        /*
        DROP
        - move station
        */
        else if (dragging)
        {
            MapScale mapScale = _mapPanel.scale(studyGlyph);
            worldPoint = mapScale.lp2wp(click);

            String streamName = "";
            double streamStation = 0;
            if (station.isSnapToStreamElement())
            {
                /*
                 * Station was snapped to a stream and is being dropped again on stream
                 */
                
                // Update current drag point (based on xor graphics updating)
                streamStation = currentReach.getStationByLocation(worldPoint);
                WorldPt interpolatedWorldPoint = currentReach.getLocationByStation(streamStation);
                worldPoint  = interpolatedWorldPoint;
                streamName = "";
                if (currentReach != null)
                {
                    streamName = currentReach.getName();
                }
            }
            else
            {
                /*
                 * Station was not snapped to a stream and is being dropped again 
                 * either off a stream or on a different stream
                 */ 
                
                //find the nearest stream and snap onto the nearest position on the stream
                currentReach = alignmentGlyph != null ? alignmentGlyph.findNearestReach(worldPoint) : null;
                if (currentReach != null)
                {
                    streamStation = currentReach.getStationByLocation(worldPoint);
                    streamName = currentReach.getName();
                }
            }
            // Both values are always overwritten, so a drop with no reach found leaves "" and 0.
            station.setStreamStation(streamStation);
            station.setStreamName(streamName);

            GeometryFactory gf = new GeometryFactory();
            // JTS x is the easting and y is the northing.
            Point p = gf.createPoint(new Coordinate(worldPoint.e, worldPoint.n));
            station.setGeometry(p);

            // Resetting dragPoint means the next drag starts without erasing. The repaint removes
            // the last XOR marker.
            dragging = false;
            dragPoint = null;
            _mapPanel.paintMap();
        }
        dragging = false;
        // Restores the adapter's cursor after every release, including Ctrl and popup releases.
        _mapPanel.viewport().setCursor(this.getCursor());        
    }
//----------------------------------------------------------------------------
    
    /**
     * Determine Station Set layer in current map
     * @return true if found false if not
     */
    protected boolean findStationSetGlyph()
    {
        // Cleared first so a failed search leaves no stale glyph. The search runs on every event
        // and the first StudySystemGlyph in the list wins.
        studyGlyph = null;
        List<MapGlyph> list = _mapPanel.cloneCombinedGlyphList();
        MapGlyph g;
        
        for (int i = 0; i < list.size(); i++)
        {
            g = list.get(i);
            if ((g != null) && (g instanceof StudySystemGlyph))
            {
                studyGlyph = (StudySystemGlyph)g;
                break;
            }
        }
        if (studyGlyph == null)
        {
            System.out.println("StationMouseAdapter:failed to find StudySystemGlyph");
            return false;
        }
        return true;
    }

}
//==============================================================================
