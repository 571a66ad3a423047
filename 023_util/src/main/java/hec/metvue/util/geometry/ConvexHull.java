/*
 * Computes the convex hull of a list of 2D points by a stack-based scan. The caller's list is
 * first sorted in place by AngleComparator around the point with the lowest y (lowest x on ties);
 * lists with under three points, or with all points collinear, are returned as they are. Otherwise
 * points are pushed onto a stack and popped while Util.ccWise reports a non-left turn. The
 * returned list starts and ends with the first sorted point, so it forms a closed ring.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.Util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class ConvexHull
{
	public List<IXYPoint> getConvexHull(List<IXYPoint> inputPoints)throws IllegalArgumentException
	{
		sortByLowestPoint(inputPoints);
		
		if(inputPoints.size() <3) return inputPoints;
		if(isCollinear(inputPoints)) return inputPoints;
		
		Deque<IXYPoint> stack = new ArrayDeque<IXYPoint>();
		
		stack.push(inputPoints.get(0));
		
		// skip points equal to the point at position zero
		int i;
		for(i=1;i<inputPoints.size();i++)
		{
			if(!inputPoints.get(0).isPointEqual(inputPoints.get(i)))
			{
				break;
			}
		}
		
		// skip points collinear with the first two distinct points
		int j;
		for(j=i+1;j<inputPoints.size();j++)
		{
			if(Util.ccWise(inputPoints.get(0),inputPoints.get(i),inputPoints.get(j))!=0)
			{
				break;
			}
		}
		
		// Seeds the stack with the last point of the run collinear with the start. A non-collinear
		// j exists here because isCollinear returned false.
		stack.push(inputPoints.get(j-1));
		for(i=j;i<inputPoints.size();i++)
		{
			IXYPoint curPoint = inputPoints.get(i);
			IXYPoint top = stack.pop();
			IXYPoint nextTop = stack.peek();
			int ccwVal = Util.ccWise(nextTop, top, curPoint);
			if(ccwVal>0)
			{
				stack.push(top);
				stack.push(curPoint);
			}
			else if(ccwVal<0)
			{
				// Top has already been popped and is not pushed back, so the same point is retried
				// until the turn is positive.
				i--;
			}
			else
			{
				// On a zero turn the popped middle point is dropped, so collinear points on an
				// edge are left out.
				stack.push(curPoint);
			}
		}
		stack.push(inputPoints.get(0));
		
		return new ArrayList<IXYPoint>(stack);
	}
	
	private boolean isCollinear(List<IXYPoint> inputPoints)
	{
		if(inputPoints.size() < 2)
		{
			return true;
		}
		// skip points equal to the point at position zero
		int k = 1;
		// When every point equals the first, k reaches the size, the loop below never runs, and
		// the list counts as collinear.
		while(k<inputPoints.size() && inputPoints.get(0).isPointEqual(inputPoints.get(k)))
		{
			k++;
		}
		for(int i=k+1;i<inputPoints.size();i++)
		{
			IXYPoint curPoint = inputPoints.get(i);
			if(Util.ccWise(inputPoints.get(0), inputPoints.get(k), inputPoints.get(i)) != 0)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Keeps the first point found on an exact tie; an empty list fails at get(0).
	 */
	private IXYPoint findLowestPoint(List<IXYPoint> inputPoints)
	{
		IXYPoint lowestPoint = inputPoints.get(0);
		
		for(int i=1;i<inputPoints.size();i++)
		{
			IXYPoint compPoint = inputPoints.get(i);
			if(compPoint.getY()<lowestPoint.getY())
			{
				lowestPoint = compPoint;
			}
			else if(compPoint.getY() == lowestPoint.getY())
			{
				if(compPoint.getX() < lowestPoint.getX())
				{
					lowestPoint = compPoint;
				}
			}
		}
		
		return lowestPoint;
	}
	
	private void sortByLowestPoint(List<IXYPoint> inputPoints)
	{
		IXYPoint lowestPoint = findLowestPoint(inputPoints);
		
		Collections.sort(inputPoints,new AngleComparator(this,lowestPoint));
	}

}
