package hec.client;

import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * Holds stream alignment drawing settings for each map scale. The data list is static, so every
 * instance reads and changes the same entries.
 */
public class HecStreamAlignmentDrwPro extends HECRemoteProperties implements StreamAlignmentProps {
	/** The name of the property file */
	protected static final String FILE_NAME = "streamAlign.properties";

	/** List of DPData object's*/
	protected static List _dataList = new ArrayList();

	/**
	 * Default constructor. The default properties file name is used
	 */
	public HecStreamAlignmentDrwPro() {
		super(FILE_NAME, 0);
	}

	/** Create the property set with default values */
	public Properties createProperties(Properties props) {

		props.put("drawTicLabels", "true");
		props.put("drawTics", "true");
		props.put("showStreamName", "true");
		props.put("streamWidth", "6");
		props.put("ticLength", "7");
		props.put("majorTicLength", "14");
		props.put("streamColor", "-32768");
		props.put("nodeColor", String.valueOf(new Color(0, 128, 0).getRGB()));
		props.put("nodeOutlineColor", String.valueOf(new Color(0, 64, 0).getRGB()));
		props.put("drawNodes", "true");
		props.put("nodeWidth", "7");
		props.put("junctionColor", String.valueOf(Color.GREEN.getRGB()));
		props.put("drawJunctions", "true");
		props.put("junctionWidth", "5");

		// Besides filling defaults, this appends an unscaled entry to the shared list, so each
		// call adds one more.
		StreamAlignmentDPData d = new StreamAlignmentDPData(-1);
		_dataList.add(d);
		return props;
	}

	public void read(BufferedReader br) throws IOException {
		System.out.println("read:_newFile=" + _newFile);
		// Only a new file is parsed; otherwise the list is left as it was. Parsing stops at the
		// StreamAlignDrawPropEnd marker.
		if (_newFile) {
			System.out.println("read:reading stream.align properties");

			_dataList.clear();
			String line;
			StreamAlignmentDPData d = null;
			// Unprefixed keys parse as -1, which differs from this 0, so such a first line creates
			// the first data object.
			int currentScale = 0;
			int scale;
			while ((line = br.readLine()) != null) {
				if (line.indexOf("StreamAlignDrawPropEnd") >= 0) {
					break;
				}
				String type;
				type = RMAIO.getType(line, "=");
				String sScale;
				if (type.indexOf(".") > -1) {
					sScale = RMAIO.getType(type, ".");
					type = RMAIO.getParam(type, ".");
				} else {
					sScale = "-1";
				}
				String param = RMAIO.getParam(line, "=");
				scale = RMAIO.parseInt(sScale, -1);
				// A new data object is started whenever the scale differs from the previous
				// line's, so all keys of one scale must sit on consecutive lines. A scale that
				// reappears later gets a second object.
				if (scale != currentScale) {
					// A scale prefix of 0 is stored as -1, the same as an unprefixed key.
					if (scale == 0) {
						scale = -1;
					}
					d = new StreamAlignmentDPData(scale);
					_dataList.add(d);
					currentScale = scale;
				}
				if (type.compareTo("drawTicLabels") == 0) {
					if ("true".equalsIgnoreCase(param)) {
						d.setDrawTicLabels(true);
					} else {
						d.setDrawTicLabels(false);
					}
				} else if (type.compareTo("drawTics") == 0) {
					if ("true".equalsIgnoreCase(param)) {
						d.setDrawTics(true);
					} else {
						d.setDrawTics(false);
					}
				} else if (type.compareTo("showStreamName") == 0) {
					if ("true".equalsIgnoreCase(param)) {
						d.setShowStreamName(true);
					} else {
						d.setShowStreamName(false);
					}
				} else if (type.compareTo("streamWidth") == 0) {
					// new Integer and Integer.parseInt throw NumberFormatException on a
					// non-numeric value, which ends the read before the sort.
					d.setStreamWidth(new Integer(param));
				} else if (type.compareTo("ticLength") == 0) {
					d.setTicLength(new Integer(param));
				} else if (type.compareTo("majorTicLength") == 0) {
					d.setMajorTicLength(new Integer(param));
				} else if (type.compareTo("streamColor") == 0) {
					int rgb = Integer.parseInt(param);
					d.setStreamColor(new Color(rgb));
				} else if (type.compareTo("nodeColor") == 0) {
					d.setNodeColor(new Color(Integer.parseInt(param)));
				} else if (type.compareTo("nodeOutlineColor") == 0) {
					d.setNodeOutlineColor(new Color(Integer.parseInt(param)));
				} else if (type.compareTo("drawNodes") == 0) {
					if ("true".equalsIgnoreCase(param)) {
						d.setDrawNodes(true);
					} else {
						d.setDrawNodes(false);
					}
				} else if (type.compareTo("nodeWidth") == 0) {
					d.setNodeWidth(Integer.parseInt(param));
				} else if (type.compareTo("junctionColor") == 0) {
					d.setJunctionColor(new Color(Integer.parseInt(param)));
				} else if (type.compareTo("drawJunctions") == 0) {
					if ("true".equalsIgnoreCase(param)) {
						d.setDrawJunctions(true);
					} else {
						d.setDrawJunctions(false);
					}
				} else if (type.compareTo("junctionWidth") == 0) {
					d.setJunctionWidth(Integer.parseInt(param));
				}
			}
			// Sorting uses StreamAlignmentDPData's own ordering, which decides what
			// getDrawingProperties() treats as the last entry.
			Collections.sort(_dataList);
		}
	}

	public void write(BufferedWriter bw) throws IOException {

	}

	/**
	 * Retrieve the most recent DrawingProperties -- there is no scale
	 * applied. DO NOT USE THIS METHOD UNLESS YOU KNOW THAT YOU WANT
	 * THE MOST RECENT DRAWING PROPERTIES.
	 * @return the most recent drawing properties.
	 * @see #getDrawingProperties(int) <b>getDrawingProperties(int)
	 * @see #getDrawingPropertiesForScale <b>getDrawingPropertiesForScale
	 */
	public StreamAlignmentDPData getDrawingProperties() {
		StreamAlignmentDPData d;
		int size = _dataList.size();
		// An empty list is filled by createProperties, so there is always a last entry to return.
		if (size == 0) {
			createProperties(this.properties);
			size = _dataList.size();
		}
		d = (StreamAlignmentDPData) _dataList.get(size - 1);
		return d;
	}

	/**
	 * Get the DPData that has scale equal to the scale passed. If
	 * no DPData object is found with that scale, then null is returned.
	 * @param scale the scale (as an integer 1:<em>scale</em>)
	 * @return DPData object or null if no DPData object is found
	 * for the given scale.
	 */
	public StreamAlignmentDPData getDrawingPropertiesForScale(int scale) {
		StreamAlignmentDPData dp;
		int size = _dataList.size();
		// Scales below 1 mean no scale and go to the last entry. Otherwise only an exact match is
		// returned, the first in list order.
		if (scale < 1) return getDrawingProperties();
		for (int i = 0; i < size; ++i) {
			dp = (StreamAlignmentDPData) _dataList.get(i);
			if (dp.getMapScale() == scale) return dp;
		}
		System.out.println("getDrawingPropertiesForScale:no data found at scale " + scale);
		return null;
	}

	/** Given a scale, find and return the associated drawing properties.
	  * This method iterates through the list, found by <b>getScaleList</b>,
	  * and compares the current scale with the parameter passed. If the
	  * parameter is less than 1, then the most recent DrawingProperty is
	  * returned. Otherwise, the most recent DrawingProperty with a scale
	  * that is greater than or equal to the parameter is found and
	  * returned. If no scales are greater than the parameter, then the
	  * last property is returned.
	  * @param scale the scale to retrieve
	  * @return the most relevant scale
	  */
	public StreamAlignmentDPData getDrawingProperties(int scale) {
		StreamAlignmentDPData data = null;
		StreamAlignmentDPData tsd = null;
		int size;

		if (scale < 1) return getDrawingProperties();

		size = _dataList.size();
		if (size == 0) {
			createProperties(this.properties);
			size = _dataList.size();
		}
		// A single entry is returned whatever its scale, even one below the request.
		if (size == 1) return (StreamAlignmentDPData) _dataList.get(0);

		for (int i = 0; i < size; ++i) {
			tsd = (StreamAlignmentDPData) _dataList.get(i);
			// There is no break, so every entry with a map scale at or above the request
			// overwrites the previous match and the one latest in list order wins. With 5000 then
			// 24000 in the list, a request for 1000 returns 24000, and a request for 30000 matches
			// nothing and falls to the last entry.
			if (tsd.getMapScale() >= scale) data = tsd;
		}
		if (data == null) data = (StreamAlignmentDPData) _dataList.get(size - 1);

		return data;
	}

	/**
	 * Appends to the shared list without clearing it. With no numberOfScales key, one unscaled
	 * entry with constructor defaults is added and no other keys are read.
	 */
	public void loadProperties() {
		super.loadProperties();
		int nScale = RMAIO.parseInt(getProp("numberOfScales", "0"));
		if (nScale == 0) {
			StreamAlignmentDPData d = new StreamAlignmentDPData(-1);
			_dataList.add(d);
		} else {
			StreamAlignmentDPData d = null;
			String scale;
			for (int i = 0; i < nScale; ++i) {
				scale = getProp("scaleName" + i);
				if (scale == null) {
					System.out.println("load:no property found for scaleName" + i);
				} else {
					d = new StreamAlignmentDPData(RMAIO.parseInt(scale));
					loadProps(d, scale);
				}
			}
		}

		Collections.sort(getScaleList());
		for (int i = 0; i < (getScaleList()).size(); ++i) {
			StreamAlignmentDPData s = (StreamAlignmentDPData) ((getScaleList()).get(i));
			System.out.println("load:" + s.getClass().getName() + " " + i + " scale=" + s.getMapScale());
		}
	}

	/** Retrieve the properties base on the scale name. */
	protected void loadProps(StreamAlignmentDPData p_data, String sScale) {
		String param;

		// An empty scale name reads the bare keys written for unscaled entries. A name such as
		// 24000 reads keys like 24000.streamWidth.
		if (sScale != null && sScale.length() > 0) sScale = sScale.concat(".");

		param = getProp(sScale + "drawTicLabels", "true");
		if ("true".equalsIgnoreCase(param)) p_data.setDrawTicLabels(true);
		else p_data.setDrawTicLabels(false);

		param = getProp(sScale + "drawTics", "true");
		if ("true".equalsIgnoreCase(param)) p_data.setDrawTics(true);
		else p_data.setDrawTics(false);

		param = getProp(sScale + "showStreamName", "true");
		if ("true".equalsIgnoreCase(param)) p_data.setShowStreamName(true);
		else p_data.setShowStreamName(false);

		param = getProp(sScale + "streamWidth", "6");
		p_data.setStreamWidth(RMAIO.parseInt(param));
		param = getProp(sScale + "ticLength", "7");
		p_data.setTicLength(RMAIO.parseInt(param));
		param = getProp(sScale + "majorTicLength", "14");
		p_data.setMajorTicLength(RMAIO.parseInt(param));

		param = getProp(sScale + "streamColor", "-32768");
		p_data.setStreamColor(new Color(RMAIO.parseInt(param, -32768)));

		// This fallback equals new Color(0, 128, 0).getRGB(), 0xFF008000, matching
		// createProperties. The nodeOutlineColor and junctionColor fallbacks likewise equal
		// Color(0, 64, 0) and Color.GREEN.
		param = getProp(sScale + "nodeColor", "-16744448");
		p_data.setNodeColor(new Color(RMAIO.parseInt(param, -16744448)));

		param = getProp(sScale + "nodeOutlineColor", "-16760832");
		p_data.setNodeOutlineColor(new Color(RMAIO.parseInt(param, -16760832)));

		param = getProp(sScale + "drawNodes", "true");
		if ("true".equalsIgnoreCase(param)) p_data.setDrawNodes(true);
		else p_data.setDrawNodes(false);

		param = getProp(sScale + "nodeWidth", "7");
		p_data.setNodeWidth(RMAIO.parseInt(param));

		param = getProp(sScale + "junctionColor", "-16711936");
		p_data.setJunctionColor(new Color(RMAIO.parseInt(param, -16711936)));

		param = getProp(sScale + "drawJunctions", "true");
		if ("true".equalsIgnoreCase(param)) p_data.setDrawJunctions(true);
		else p_data.setDrawJunctions(false);

		param = getProp(sScale + "junctionWidth", "12");
		p_data.setJunctionWidth(RMAIO.parseInt(param));

		if (!_dataList.contains(p_data))
			_dataList.add(p_data);
	}

	/**
	 * Retrieve the number of scales managed by this object.
	 * @return the number of scales managed by this object.
	 */
	public int getNumberOfScales() {
		return _dataList.size();
	}

	/** Retrieve the list of scales */
	public List getScaleList() {
		return _dataList;
	}

	/** Add a drawing properties to the list. */
	public void addDPData(StreamAlignmentDPData p_data) {
		_dataList.add(p_data);
		// Sorting after every add keeps the order the lookups depend on.
		Collections.sort(_dataList);
	}

	/**
	 * Save the properties to the local properties file
	 */
	public void saveProperties(int saveCode) {
		// Clearing first drops keys of scales no longer in the list. The scaleName index follows
		// list position.
		clearProperties();
		StreamAlignmentDPData d;
		String sScale;
		int nScale = _dataList.size();
		setProp("numberOfScales", String.valueOf(nScale));
		for (int i = 0; i < nScale; ++i) {
			d = (StreamAlignmentDPData) _dataList.get(i);
			// Entries with a scale below 1 get an empty scale name and bare keys, so a second such
			// entry would overwrite the first one's keys.
			if (d.getMapScale() < 1) {
				sScale = "";
				setProp("scaleName" + i, "");
			} else {
				int iScale = d.getMapScale();
				sScale = String.valueOf(iScale);
				setProp("scaleName" + i, sScale);
				sScale = sScale.concat(".");
			}
			storeDataProps(d, sScale);
		}

		super.saveProperties(saveCode);
	}

	/**
	 * Store the fields of the given data object as properties whose
	 * keys are prefixed with the given scale prefix.
	 */
	private void storeDataProps(StreamAlignmentDPData p_data, String sScale) {
		StreamAlignmentDPData data = p_data;
		setProp(sScale + "drawTicLabels", String.valueOf(data.isDrawTicLabels()));
		setProp(sScale + "drawTics", String.valueOf(data.isDrawTics()));
		setProp(sScale + "showStreamName", String.valueOf(data.isShowStreamName()));
		setProp(sScale + "streamWidth", String.valueOf(data.getStreamWidth()));
		setProp(sScale + "ticLength", String.valueOf(data.getTicLength()));
		setProp(sScale + "majorTicLength", String.valueOf(data.getMajorTicLength()));
		// Colors are saved as getRGB values and read back through new Color(int), which makes them
		// opaque, so alpha does not survive a save and load.
		setProp(sScale + "streamColor", String.valueOf(data.getStreamColor().getRGB()));
		setProp(sScale + "nodeColor", String.valueOf(data.getNodeColor().getRGB()));
		setProp(sScale + "nodeOutlineColor", String.valueOf(data.getNodeOutlineColor().getRGB()));
		setProp(sScale + "drawNodes", String.valueOf(data.isDrawNodes()));
		setProp(sScale + "nodeWidth", String.valueOf(data.getNodeWidth()));
		setProp(sScale + "junctionColor", String.valueOf(data.getJunctionColor().getRGB()));
		setProp(sScale + "drawJunctions", String.valueOf(data.isDrawJunctions()));
		setProp(sScale + "junctionWidth", String.valueOf(data.getJunctionWidth()));
	}

	/**
	 * Reset the properties to the original values
	 */
	public void reset() {
		clearProperties();
		_dataList.clear();
		initializeProperties();
	}
}
