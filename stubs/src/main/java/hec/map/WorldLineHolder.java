// Stand-in for hec.map.WorldLineHolder (HEC map library, not served by any registry): lines to export.
package hec.map;

import java.awt.Color;

/** Holds named lines with a description and a colour each, as a line shapefile export takes them. */
public interface WorldLineHolder {
    int getLineCount();

    WorldLine getLine(int index);

    String getLineName(int index);

    String getLineDescription(int index);

    Color getLineColor(int index);
}
