/*
 * Base of the identifiers of one grid. It holds a name, a start and end time, a source and a
 * source ID in package-visible fields, and subclasses supply copying and output-name expansion.
 */
package hec.metvue.base.tin.spatialUtil;

import java.util.Date;

/**
 * What identifies one grid of a source: its name, time window and source.
 */
abstract class GridIdentifierBase
{
  String myName;
  Date startTime;
  Date endTime;
  String mySource;
  String sourceID;

  /** A copy whose own fields change apart from these. */
  public abstract <T extends GridIdentifierBase> T copyMyself();

  /** The name whose date masks are expanded for each output. */
  public abstract String getExpansionOutputString();
}
