package hec.metvue.util.primitives;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.util.MathUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.media.jai.util.Range;

/**
 * Static functions for computing the parts of a tin that intersect a bounds.
 */
public class TinExtentUtilities{

  /** How the extents of a tin part are found. */
  public enum ExtentsMethod { UseCornerPoints }

  /**
   * This function takes a bounds and computes the rectangle, in col/row units,
   * which corresponds to the intersection of the bounds and the tin.
   * 
   * @param tinBoundsRect
   *          the bounding rectangle of the extent (geographic) of interest
   * @param tin
   *          the tin to compute the intersection extent from
   * 
   * @return the rectangle, in col/row units, of the <code>tin</code> vertices
   *         contained in <code>tinBoundsRect</code>
   **/
  public static Rectangle computeIntersectionRectExtentsForTIN(MinMaxBoxLL tinBoundsRect,
      ITRNGrid tin){

    int numberOfColumns = tin.getNumberOfColumns();
    int numberOfRows = tin.getNumberOfRows();

    int count = 0;
    ITINPoint ilp = null;
    // Points are row-major: col c, row r is tinPoints.get(r * numberOfColumns + c). The list is
    // expected to hold exactly numberOfRows * numberOfColumns points.
    List<? extends ITINPoint> tinPoints = tin.getTinPoints();

    // test if the bounds contains any of the 4 corner points - if all of them
    // are in the bounds then the intersection is the complete tin.
    if(tinBoundsRect.contains(tinPoints.get(0))){
      count++;
    }
    if(tinBoundsRect.contains(tinPoints.get(tinPoints.size() - 1))){
      count++;
    }
    // With 4 columns and 3 rows, the corners checked are indexes 0, 11, 8 and 3.
    if(tinBoundsRect.contains(tinPoints.get((numberOfRows - 1) *
                                            numberOfColumns))){
      count++;
    }
    if(tinBoundsRect.contains(tinPoints.get(numberOfColumns - 1))){
      count++;
    }
    if(count == 4){// the case where all four corners are in the bounds
      // Width and height are index spans, not counts, so 4 columns give width 3. The final return
      // uses the same convention.
      return new Rectangle(0, 0, numberOfColumns - 1, numberOfRows - 1);
    }

    // Counts the tin sides with at least one vertex inside the bounds, from 0 to 4.
    int edgeCount = 0; // the number of tin edges that intersect the bounds

    // Starts from the first and last points and grows with every edge point below, so it encloses
    // the whole tin boundary.
    MinMaxBoxLL tinBounds = new MinMaxBoxLL(tinPoints.get(0),
                                            tinPoints.get(tinPoints.size() -
                                                          1));

    // These are sentinels: an extreme still at MAX_VALUE or MIN_VALUE has not been set by any hit.
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE; // maxX and Y are current maxs

    // test each point along the edge of the tin (a line)
    boolean foundEdge = false;
    // test top row
    for(int i = 0; i < numberOfColumns; i++){
      ilp = tinPoints.get(i);
      // add this apex point to TinBounds
      tinBounds.include(ilp);
      // test if the specified TinBoundsRect contains this point
      if(tinBoundsRect.contains(ilp)){
        foundEdge = true;
        if(minX > i){
          minX = i;
        }
        if(maxX < i){
          maxX = i;
        }
      }
    } // end of for
    if(foundEdge){
      edgeCount++;
      // The top row is scanned first, so a hit there sets both row extremes to 0.
      minY = 0;
      maxY = 0;
    }
    // test lower row
    foundEdge = false;
    for(int i = 0; i < numberOfColumns; i++){
      ilp = tinPoints.get(i + (numberOfRows - 1) * numberOfColumns);
      // add this apex point to TinBounds
      tinBounds.include(ilp);
      // test if the specified TinBoundsRect contains this point
      if(tinBoundsRect.contains(ilp)){
        foundEdge = true;
        if(minX > i){
          minX = i;
        }
        if(maxX < i){
          maxX = i;
        }
      }
    } // end of for
    if(foundEdge){
      edgeCount++;
      if(minY > numberOfRows - 1){
        minY = numberOfRows - 1;
      }
      if(maxY < numberOfRows - 1){
        maxY = numberOfRows - 1;
      }
    }
    // test left column
    foundEdge = false;
    for(int j = 0; j < numberOfRows; j++){
      ilp = tinPoints.get(j * numberOfColumns);
      // add this apex point to TinBounds
      tinBounds.include(ilp);
      // test if the specified TinBoundsRect contains this point
      if(tinBoundsRect.contains(ilp)){
        foundEdge = true;
        if(minY > j){
          minY = j;
        }
        if(maxY < j){
          maxY = j;
        }
      }
    } // end of for
    if(foundEdge){
      edgeCount++;
      // minX is set here; maxX is raised to 0 only if the row scans left it unset.
      minX = 0;
      if(maxX < 0){
        maxX = 0;
      }
    }
    // test right column
    foundEdge = false;
    for(int j = 0; j < numberOfRows; j++){
      ilp = tinPoints.get((j + 1) * numberOfColumns - 1);
      // add this apex point to TinBounds
      tinBounds.include(ilp);
      // test if the specified TinBoundsRect contains this point
      if(tinBoundsRect.contains(ilp)){
        foundEdge = true;
        if(minY > j){
          minY = j;
        }
        if(maxY < j){
          maxY = j;
        }
      }
    } // end of for
    if(foundEdge){
      edgeCount++;
      if(minX > numberOfColumns - 1){
        minX = numberOfColumns - 1;
      }
      if(maxX < numberOfColumns - 1){
        maxX = numberOfColumns - 1;
      }
    }

    if(tinBoundsRect.intersects(tinBounds)){
      /*
       * now test each point between extremes
       */
      if(edgeCount < 4){
        // When all four sides touch the bounds, the edge scans alone give the extents and
        // everything below is skipped. webRowCount is the fourth root of the point count, floored
        // at 100, and only sizes avoidSet: a million points give 31, which is raised to 100.
        int webRowCount = (int) Math.sqrt(Math.sqrt(tin.getTinPoints().size()));
        if(webRowCount < 100){
          webRowCount = 100;
        }
        Set<Integer> avoidSet = new HashSet<Integer>(webRowCount);
        // sample points of the bounds against the tin
        Geographic geo = new Geographic();
        ILatLonPoint tll = new LatLonPoint();
        // Five divisions give a 5 by 5 grid of 25 samples at min + t * step for t = 0..4. The
        // samples reach 80% of the way to max, so the max edges themselves are not sampled.
        int divisionCount = 5;
        double dy = (tinBoundsRect.max().getLat() - tinBoundsRect.min().getLat()) /
            (double) divisionCount;
        double dx = (tinBoundsRect.max().getLon() - tinBoundsRect.min().getLon()) /
            (double) divisionCount;
        // check divisionCount^2 points inside of bounds
        for(int t = 0; t < divisionCount; t++){
          tll.setLat(tinBoundsRect.min().getLat() + t * dy);
          for(int m = 0; m < divisionCount; m++){
            tll.setLon(tinBoundsRect.min().getLon() + m * dx);
            // Do a point test
            if(tinBounds.contains(tll)){
              // Samples outside the tin boundary box are skipped. The closest point index is split
              // row-major: with 4 columns, index 9 is col 1, row 2.
              int ointIndx = tin.getClosestPointIndexOnTin(tll, true, geo,
                                                           avoidSet);
              minX = MathUtil.min(minX, (ointIndx % numberOfColumns));
              maxX = MathUtil.max(maxX, (ointIndx % numberOfColumns));
              minY = MathUtil.min(minY, (ointIndx / numberOfColumns));
              maxY = MathUtil.max(maxY, (ointIndx / numberOfColumns));
            }
          }// end m of number of columns
        }

        // search the rows above minY, starting from the middle column
        boolean ok = false;
        ITINPoint checkIlp = null;
        ok = true;
        // Each row above minY is scanned outward from directionX, alternating left and right. With
        // 10 columns starting at 5, the order is 5, 6, 4, 7, 3, 8, 2, 9, 1. A hit extends minY and
        // moves directionX there for the next row; a row with no hit ends the search.
        int directionX = numberOfColumns / 2;
        for(int j = minY - 1; j >= 0 && ok; j--){
          ok = false;
          // k stays below half the column count, so offsets run 0 to cols/2 - 1 to the left and 1
          // to cols/2 to the right.
          for(int k = 0; k < numberOfColumns / 2; k++){
            // expand to both sides of directionX
            if(directionX - k >= 0){
              checkIlp = tinPoints.get(j * numberOfColumns + directionX - k);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                minY = j;
                directionX = directionX - k;
                break;
              }
            }
            if(directionX + k + 1 < numberOfColumns){
              checkIlp = tinPoints.get(j * numberOfColumns + directionX + k +
                                       1);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                minY = j;
                directionX = directionX + k + 1;
                break;
              }
            }
          }// end of for directionX
        }

        // now search the rows below maxY
        ok = true;
        // This is the same outward scan for rows below maxY, restarting from the middle column.
        directionX = numberOfColumns / 2;
        for(int j = maxY + 1; j < numberOfRows && ok; j++){
          ok = false;
          for(int k = 0; k < numberOfColumns / 2; k++){
            if(directionX - k >= 0){
              checkIlp = tinPoints.get(j * numberOfColumns + directionX - k);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                maxY = j;
                directionX = directionX - k;
                break;
              }
            }
            if(directionX + k + 1 < numberOfColumns){
              checkIlp = tinPoints.get(j * numberOfColumns + directionX + k +
                                       1);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                maxY = j;
                directionX = directionX + k + 1;
                break;
              }
            }
          }
        }
        // now search the columns left of minX, starting from the middle row
        ok = true;
        // This is the same scan for columns left of minX. It walks rows outward from the middle
        // row, with j as the column.
        int directionY = numberOfRows / 2;
        for(int j = minX - 1; j >= 0 && ok; j--){
          ok = false;
          for(int k = 0; k < numberOfRows / 2; k++){
            if(directionY - k >= 0){
              checkIlp = tinPoints.get((directionY - k) * numberOfColumns +
                                       j);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                minX = j;
                directionY = directionY - k;
                break;
              }
            }
            if(directionY + k + 1 < numberOfRows){
              checkIlp = tinPoints.get((directionY + k + 1) *
                                       numberOfColumns + j);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                minX = j;
                directionY = directionY + k + 1;
                break;
              }
            }
          }
        }
        // now search the columns right of maxX
        ok = true;
        // This is the same scan for columns right of maxX, again from the middle row.
        directionY = numberOfRows / 2;
        for(int j = maxX + 1; j < numberOfColumns && ok; j++){
          ok = false;
          for(int k = 0; k < numberOfRows / 2; k++){
            if(directionY - k >= 0){
              checkIlp = tinPoints.get((directionY - k) * numberOfColumns +
                                       j);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                maxX = j;
                directionY = directionY - k;
                break;
              }
            }
            if(directionY + k + 1 < numberOfRows){
              checkIlp = tinPoints.get((directionY + k + 1) *
                                       numberOfColumns + j);
              if(tinBoundsRect.contains(checkIlp)){
                ok = true;
                maxX = j;
                directionY = directionY + k + 1;
                break;
              }
            }
          }
        }

        // use the closest tin point of each corner of the bounds to widen
        // the extents
        int[] cornerPointIndexes = new int[4];
        // The corners of the bounds are min, max, (min lon, max lat) and (max lon, min lat). A
        // negative index means no point was returned, and that corner is ignored below.
        cornerPointIndexes[0] = tin.getClosestPointOnTin(tinBoundsRect.min(),
                                                         true, -1, null);
        cornerPointIndexes[1] = tin.getClosestPointOnTin(tinBoundsRect.max(),
                                                         true, -1, null);
        tll.setLonLat(tinBoundsRect.min().getLon(),
                      tinBoundsRect.max().getLat());
        cornerPointIndexes[2] = tin.getClosestPointOnTin(tll, true, -1, null);
        tll.setLonLat(tinBoundsRect.max().getLon(),
                      tinBoundsRect.min().getLat());
        cornerPointIndexes[3] = tin.getClosestPointOnTin(tll, true, -1, null);
        Point tex = null;
        for(int f = 0; f < 4; f++){
          if(cornerPointIndexes[f] >= 0){
            tex = tin.idxToColRow(cornerPointIndexes[f], tex);
            if(tex.x < minX){
              minX = tex.x;
            }
            if(tex.x > maxX){
              maxX = tex.x;
            }
            if(tex.y < minY){
              minY = tex.y;
            }
            if(tex.y > maxY){
              maxY = tex.y;
            }
          }
        }
      }// end of edge count < 4

    }// end of if tin and bounds Intersect
    else{
      // If the bounds miss the tin boundary box, the edge results are discarded and a zero-sized
      // rectangle at col 0, row 0 is returned.
      minX = 0;
      maxX = 0;
      minY = 0;
      maxY = 0;
    }

    // Width and height are maxX - minX and maxY - minY, so a single column or row gives 0.
    return new Rectangle(minX, minY, maxX - minX, maxY - minY);
  }

  /**
   * computes the intersection bounds in col/row units of the input bounds for
   * a tin by testing the points on the edges of the tin
   * 
   * @param intersectBds
   *          the bounds to intersect with the tin
   * @param conv
   *          the CoordinateConversion used to get the xy of the tin points
   * @param tin
   *          is the input of type TIN
   * 
   * @return a Rectangle containing the col/row of the edge points of the tin
   *         that are inside the bounds
   **/
  public static Rectangle computeIntersectionRectExtentsForTIN(MinMaxBox intersectBds,
      ICoordinateConversion conv,
      ITRNGrid tin){

    int rows = tin.getNumberOfRows();
    int cols = tin.getNumberOfColumns();
    // This starts empty, and add grows it in col/row units for each edge vertex found inside the
    // bounds. With no hits a zero-sized rectangle at (0,0) is returned.
    Rectangle intersectRect = new Rectangle(0, 0, -1, -1);
    IXYPoint xy = null;
    int i, j;
    // test the first and last column of each row
    for(i = 0; i < rows; i++){
      // Stepping by cols - 1 visits only the first and last column: with 5 columns, j is 0 and
      // then 4.
      for(j = 0; j < cols; j += cols - 1){
        xy = tin.getTinPoints().get(i * cols + j).getXY(conv, xy);
        if(intersectBds.contains(xy)){
          intersectRect.add(j, i);
        }
      } // end of cols loop
    }
    // test each column of the first and last row
    for(i = 0; i < rows; i += rows - 1){
      // The outer loop steps by rows - 1, so only the first and last rows are scanned here.
      for(j = 0; j < cols; j++){
        xy = tin.getTinPoints().get(i * cols + j).getXY(conv, xy);
        if(intersectBds.contains(xy)){
          intersectRect.add(j, i);
        }
      } // end of cols loop
    }

    if(intersectRect.width < 0){
      intersectRect.setSize(0, 0);
    }
    return intersectRect;
  }

  /**
   * Returns a range object containing the min and max triangle indexes that are
   * contained within the specified bounds. The 4 corners of the padded
   * intersection extents are used and the triangles surrounding each corner
   * point are searched for the min and max index. This is <b>not</b> designed
   * for visibility tests.
   * 
   * @param baseBds
   *          the bounds where the min and max indexes are sought after
   * @param baseTin
   *          the tin that offers indexes
   * @param extentsMethod
   *          the extents method; not used by this implementation
   * 
   * @return the range of the min and max triangle indexes
   * 
   * @see Range
   */
  public static Range computeTriangleIndexesFromPointIndexes(MinMaxBoxLL baseBds,
      ITINGrid baseTin,
      ExtentsMethod extentsMethod){
    // Non-TRN and ungridded tins get every triangle index, from 0 to size - 1.
    if(!(baseTin instanceof ITRNGrid) ||
        baseTin.getTINMetaData().getGridType() == ITINGrid.GridType.UnGridded){
      // it is not a trn grid so return all of the indexes
      return new Range(Integer.class, 0, baseTin.getTriangles().size() - 1);
    }

    // baseTin must be a trn grid
    Rectangle intersectRect = computeIntersectionRectExtentsForTIN(baseBds,
                                                                   (ITRNGrid) baseTin);
    int colCount = ((ITRNGrid) baseTin).getNumberOfColumns();
    int rowCount = ((ITRNGrid) baseTin).getNumberOfRows();
    int minIndx = intersectRect.x;
    // x + width and y + height are taken as the last col and row of the extents.
    int maxIndx = intersectRect.x + intersectRect.width;
    int minJndx = intersectRect.y;
    int maxJndx = intersectRect.y + intersectRect.height;
    // now expand the bounds for bds computation below
    if(minIndx > 0){
      // Each side is padded by one col or row, clamped to the grid. Cols 2..4 in a 10-column tin
      // become 1..5, while a min of 0 stays 0.
      minIndx--;
    }
    if(maxIndx < colCount - 1){
      maxIndx++;
    }
    if(minJndx > 0){
      minJndx--;
    }
    if(maxJndx < rowCount - 1){
      maxJndx++;
    }
    // point indexes of the four corners of the padded extents
    final int cornerFlags[] = new int[]{minJndx * colCount + minIndx
        , minJndx * colCount + maxIndx
        , maxJndx * colCount + maxIndx
        , maxJndx * colCount + minIndx};
    // if the first corner is the first point and the third is the last
    // point, then give the bounds complete coverage
    if(cornerFlags[0] == 0 &&
        cornerFlags[2] == baseTin.getTinPoints().size() - 1){
      // The padded corners reach the first and last points, so the whole tin is covered and no
      // triangle walk is needed.
      return new Range(Integer.class, 0, baseTin.getTriangles().size() - 1);
    }

    // Compute the extreme triangle indexes around each corner of the padded
    // extents
    Set<Integer> avoidList = new HashSet<Integer>();
    // There are two entries per corner, min then max, in the order of cornerFlags.
    int cornerTriangleIndexes[] = new int[8];

    int ptIndex = -1;
    // The visited set is cleared before each corner so one corner's walk does not block another's.
    avoidList.clear();
    ptIndex = baseTin.getTriangleSeedIndexForPoint(cornerFlags[0]);
    // find the min triangle surrounding this point
    cornerTriangleIndexes[0] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[0],
                                                        ptIndex,
                                                        true,
                                                        avoidList);
    avoidList.clear();
    // find the max triangle surrounding this point
    cornerTriangleIndexes[1] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[0],
                                                        ptIndex,
                                                        false,
                                                        avoidList);

    avoidList.clear();
    ptIndex = baseTin.getTriangleSeedIndexForPoint(cornerFlags[1]);
    // find the min triangle surrounding this point
    cornerTriangleIndexes[2] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[1],
                                                        ptIndex,
                                                        true,
                                                        avoidList);
    avoidList.clear();
    // find the max triangle surrounding this point
    cornerTriangleIndexes[3] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[1],
                                                        ptIndex,
                                                        false,
                                                        avoidList);

    avoidList.clear();
    ptIndex = baseTin.getTriangleSeedIndexForPoint(cornerFlags[2]);
    // find the min triangle surrounding this point
    cornerTriangleIndexes[4] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[2],
                                                        ptIndex,
                                                        true,
                                                        avoidList);
    avoidList.clear();
    // find the max triangle surrounding this point
    cornerTriangleIndexes[5] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[2],
                                                        ptIndex,
                                                        false,
                                                        avoidList);

    avoidList.clear();
    ptIndex = baseTin.getTriangleSeedIndexForPoint(cornerFlags[3]);
    // find the min triangle surrounding this point
    cornerTriangleIndexes[6] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[3],
                                                        ptIndex,
                                                        true,
                                                        avoidList);
    avoidList.clear();
    // find the max triangle surrounding this point
    cornerTriangleIndexes[7] = findExtremeTriangleIndex(baseTin,
                                                        cornerFlags[3],
                                                        ptIndex,
                                                        false,
                                                        avoidList);

    // The range spans the smallest and largest triangle index found around the four padded
    // corners.
    int minKey = MathUtil.min(cornerTriangleIndexes);
    int maxKey = MathUtil.max(cornerTriangleIndexes);
    return new Range(Integer.class, minKey, maxKey);
  }

  /**
   * Recursively walks the triangles sharing the given vertex and returns the
   * smallest (or largest) triangle index found.
   */
  private static int findExtremeTriangleIndex(ITINGrid tin, int vertex1Apex,
      int seedTriangleIndx,
      boolean treeOrderCheck,
      Set<Integer> triangleIndicesTested){
    // Marking the seed first stops the walk from coming back to it around the ring of triangles
    // sharing the vertex, which bounds the recursion.
    triangleIndicesTested.add(seedTriangleIndx);
    int leastIndex = seedTriangleIndx;
    // 1 searches for the min triangle, -1 for the max
    int min1Max0Sign = treeOrderCheck ? 1 : -1;

    Triangle seedTriangle = tin.getTriangles().get(seedTriangleIndx);
    int rv = 0;
    int adjTindx = -999;
    while(rv < 3){ // 3 vertices
      // Only the slot holding vertex1Apex is used, and the neighbours followed are the adjacents
      // at rv and (rv + 2) % 3. A negative adjacent index means no neighbour.
      if(seedTriangle.getVertexIndex(rv) == vertex1Apex){
        adjTindx = seedTriangle.getAdjacentTriangleIndex(rv);
        if(adjTindx >= 0 && !triangleIndicesTested.contains(adjTindx)){
          adjTindx = findExtremeTriangleIndex(tin, vertex1Apex, adjTindx,
                                              treeOrderCheck,
                                              triangleIndicesTested);
          // The sign flips the comparison. With 1, the smaller index wins; with -1, least 7 and
          // adjacent 9 give -7 > -9, so 9 wins and the largest is kept.
          if(leastIndex * min1Max0Sign > adjTindx * min1Max0Sign){
            leastIndex = adjTindx;
          }
        }

        adjTindx = seedTriangle.getAdjacentTriangleIndex((rv + 2) % 3);
        if(adjTindx >= 0 && !triangleIndicesTested.contains(adjTindx)){
          adjTindx = findExtremeTriangleIndex(tin, vertex1Apex, adjTindx,
                                              treeOrderCheck,
                                              triangleIndicesTested);
          if(leastIndex * min1Max0Sign > adjTindx * min1Max0Sign){
            leastIndex = adjTindx;
          }
        }
        // Only the first slot matching the vertex is followed.
        break;
      }
      rv++;
    }

    // A seed that does not contain the vertex returns its own index.
    return leastIndex;
  }
}
