package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.ioconstraints.ReadConstraints;

/**
 * Extension of ReadConstraints to support TIN objects
 * 
 */
public class TinReadConstraints extends ReadConstraints {

  /**
   * Held by reference, not copied.
   */
  public final TinParseOptions tinOptions;

  public TinReadConstraints(TinParseOptions options) {
    tinOptions = options;
  }

}
