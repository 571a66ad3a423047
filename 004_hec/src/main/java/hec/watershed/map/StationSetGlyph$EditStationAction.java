/*
 * Popup action labelled Edit that holds one station and its glyph. On activation it queues an
 * EditStationTask on the event thread. The task reads the glyph through the stationSetGlyph field
 * and the station through the static getStation accessor.
 */
package hec.watershed.map;

import hec.watershed.model.Station;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class StationSetGlyph$EditStationAction extends AbstractAction
{
  final StationSetGlyph stationSetGlyph;
  private final Station station;

  public StationSetGlyph$EditStationAction(StationSetGlyph stationSetGlyph1, Station station)
  {
    super();
    stationSetGlyph = stationSetGlyph1;
    this.station = station;
    putValue("Name", "Edit");
  }

  public void actionPerformed(ActionEvent evt)
  {
    SwingUtilities.invokeLater(new EditStationTask(this));
  }

  static Station getStation(StationSetGlyph$EditStationAction edit)
  {
    return edit.station;
  }
}
