/*
 * Popup action labelled Delete that holds one station and its glyph. On activation it queues a
 * DeleteStationTask on the event thread. The task reads the glyph through the stationSetGlyph
 * field and the station through the static getStation accessor.
 */
package hec.watershed.map;

import hec.watershed.model.Station;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class StationSetGlyph$DeleteStationAction extends AbstractAction
{
  private final Station station;
  final StationSetGlyph stationSetGlyph;

  public StationSetGlyph$DeleteStationAction(StationSetGlyph stationSetGlyph1, Station station)
  {
    super();
    stationSetGlyph = stationSetGlyph1;
    this.station = station;
    putValue("Name", "Delete");
  }

  public void actionPerformed(ActionEvent e)
  {
    SwingUtilities.invokeLater(new DeleteStationTask(this));
  }

  static Station getStation(StationSetGlyph$DeleteStationAction delete)
  {
    return delete.station;
  }
}
