package hec.metvue.util.primitives;

import java.awt.geom.Point2D;

/**
 *  Used for storing a point2D context to avoid creation of a lot of point2D objects
 * 
 */
class Point2DHolder{
  Point2D.Double point = new Point2D.Double();

  private Point2DHolder(){
  }

  /**
   * Package access to the private constructor.
   */
  Point2DHolder(LineCrossingOrdinalMap map){
    // The map argument is ignored; it only gives package code a way to reach the private
    // constructor.
    this();
  }
}
