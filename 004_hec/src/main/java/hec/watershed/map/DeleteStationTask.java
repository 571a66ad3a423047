package hec.watershed.map;

/**
 * Queued runnable that passes the glyph and the action's station to StationSetGlyph.access$000.
 */
class DeleteStationTask implements Runnable
{
  final StationSetGlyph$DeleteStationAction action;

  DeleteStationTask(StationSetGlyph$DeleteStationAction delete)
  {
    this.action = delete;
  }

  public void run()
  {
    StationSetGlyph.access$000(action.stationSetGlyph, StationSetGlyph$DeleteStationAction.getStation(action));
  }
}
