package hec.metvue.util.primitives;

/**
 * Maps the ordinals of Util.LINECROSSING to case numbers.
 */
class LineCrossingOrdinalMap{

  /**
   * The index into the array is the ordinal of Util.LINECROSSING.
   */
  static final int lineCrossingOrdinals[] = new int[Util.LINECROSSING.values().length];

  static{
    try{
      // Each slot is guarded on its own, so a constant absent at run time leaves only its own slot
      // at 0. Unlisted ordinals also map to 0.
      lineCrossingOrdinals[Util.LINECROSSING.LINE_A_B_SHORTER.ordinal()] = 1;
    }catch(NoSuchFieldError e){
    }
    try{
      lineCrossingOrdinals[Util.LINECROSSING.LINE_A_B_NOT_CROSSED.ordinal()] = 2;
    }catch(NoSuchFieldError e){
    }
    try{
      lineCrossingOrdinals[Util.LINECROSSING.LINE_A_B_LONGER.ordinal()] = 3;
    }catch(NoSuchFieldError e){
    }
  }

}
