// Stand-in for hec.map.streamAlignment.StreamAlignmentDPData (HEC map library, not served by any registry): how a stream network is drawn at one map scale.
package hec.map.streamAlignment;

import java.awt.Color;

/**
 * How a stream network is drawn at maps of one scale (1:mapScale; below 1 any scale): the streams' colour and
 * width, their names, station tics, the nodes at the reaches' ends and the junctions. Ordered by scale.
 */
public class StreamAlignmentDPData implements Comparable<StreamAlignmentDPData> {
    private final int _mapScale;
    private boolean _drawTicLabels = true;
    private boolean _drawTics = true;
    private boolean _showStreamName = true;
    private int _streamWidth = 6;
    private int _ticLength = 7;
    private int _majorTicLength = 14;
    private Color _streamColor = new Color(-32768);
    private Color _nodeColor = new Color(0, 128, 0);
    private Color _nodeOutlineColor = new Color(0, 64, 0);
    private boolean _drawNodes = true;
    private int _nodeWidth = 7;
    private Color _junctionColor = Color.GREEN;
    private boolean _drawJunctions = true;
    private int _junctionWidth = 5;

    public StreamAlignmentDPData(int mapScale) {
        _mapScale = mapScale;
    }

    public int getMapScale() {
        return _mapScale;
    }

    @Override
    public int compareTo(StreamAlignmentDPData o) {
        return Integer.compare(_mapScale, o._mapScale);
    }

    public boolean isDrawTicLabels() {
        return _drawTicLabels;
    }

    public void setDrawTicLabels(boolean drawTicLabels) {
        _drawTicLabels = drawTicLabels;
    }

    public boolean isDrawTics() {
        return _drawTics;
    }

    public void setDrawTics(boolean drawTics) {
        _drawTics = drawTics;
    }

    public boolean isShowStreamName() {
        return _showStreamName;
    }

    public void setShowStreamName(boolean showStreamName) {
        _showStreamName = showStreamName;
    }

    public int getStreamWidth() {
        return _streamWidth;
    }

    public void setStreamWidth(int streamWidth) {
        _streamWidth = streamWidth;
    }

    public int getTicLength() {
        return _ticLength;
    }

    public void setTicLength(int ticLength) {
        _ticLength = ticLength;
    }

    public int getMajorTicLength() {
        return _majorTicLength;
    }

    public void setMajorTicLength(int majorTicLength) {
        _majorTicLength = majorTicLength;
    }

    public Color getStreamColor() {
        return _streamColor;
    }

    public void setStreamColor(Color streamColor) {
        _streamColor = streamColor;
    }

    public Color getNodeColor() {
        return _nodeColor;
    }

    public void setNodeColor(Color nodeColor) {
        _nodeColor = nodeColor;
    }

    public Color getNodeOutlineColor() {
        return _nodeOutlineColor;
    }

    public void setNodeOutlineColor(Color nodeOutlineColor) {
        _nodeOutlineColor = nodeOutlineColor;
    }

    public boolean isDrawNodes() {
        return _drawNodes;
    }

    public void setDrawNodes(boolean drawNodes) {
        _drawNodes = drawNodes;
    }

    public int getNodeWidth() {
        return _nodeWidth;
    }

    public void setNodeWidth(int nodeWidth) {
        _nodeWidth = nodeWidth;
    }

    public Color getJunctionColor() {
        return _junctionColor;
    }

    public void setJunctionColor(Color junctionColor) {
        _junctionColor = junctionColor;
    }

    public boolean isDrawJunctions() {
        return _drawJunctions;
    }

    public void setDrawJunctions(boolean drawJunctions) {
        _drawJunctions = drawJunctions;
    }

    public int getJunctionWidth() {
        return _junctionWidth;
    }

    public void setJunctionWidth(int junctionWidth) {
        _junctionWidth = junctionWidth;
    }
}
