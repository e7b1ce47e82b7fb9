/*
 * Reduces a stroke's points with the Douglas-Peucker scheme. simplify keeps the first and last
 * indices, and simplifyRange adds the index of any point farther than the tolerance from the chord
 * between two kept points, then repeats on both halves. Kept indices are gathered in one shared
 * list, then sorted and mapped back to points, so the output keeps the input's order.
 */
package com.melravan.wb20.geometry;

import com.xxb2.protobuf.WBProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * DouglasPeucker method
 *
 */
public final class PathSimplifier
{
	public static ArrayList<WBProtocol.WBCmdPoint> simplify(final ArrayList<WBProtocol.WBCmdPoint> positionList, final Double tolerance)
	{
		if(positionList == null || positionList.size() < 3)
		{
			return positionList;
		}
		int lastIndex = positionList.size() - 1;
		List<Integer> result = new ArrayList<Integer>();

		result.add(0);
		result.add(Integer.valueOf(lastIndex));
		// skip trailing points that lie on the first point
		float dx = positionList.get(0).getX() - positionList.get(lastIndex).getX();
		float dy = positionList.get(0).getY() - positionList.get(lastIndex).getY();
		// Trimming ends the chord at a point distinct from the first so the distance divisor is
		// not zero; the original last index stays in result.
		while(dy * dy + dx * dx <= 0.001f && lastIndex > 0){
			lastIndex--;
			dx = positionList.get(0).getX() - positionList.get(lastIndex).getX();
			dy = positionList.get(0).getY() - positionList.get(lastIndex).getY();
		}
		simplifyRange(positionList, 0, lastIndex, tolerance, result);
		
		final ArrayList<WBProtocol.WBCmdPoint> retVal = new ArrayList<WBProtocol.WBCmdPoint>();
		Collections.sort(result);
		for(Integer index:result)
		{
			retVal.add(positionList.get(index));
		}
		return retVal;
	}
	
	private static void simplifyRange(final List<WBProtocol.WBCmdPoint> positions, int s, int e, final Double maxDistance, final List<Integer> result)
	{
		while(true)
		{
			double farDistance = 0.0;
			int farIndex = 0;
			for(int i = s; i < e; i++)
			{
				final WBProtocol.WBCmdPoint start = positions.get(s);
				final WBProtocol.WBCmdPoint end = positions.get(e);
			
				final WBProtocol.WBCmdPoint point = positions.get(i);
				// Triangle area divided by the chord length and doubled gives the perpendicular
				// distance: start (0,0), end (4,0) and point (2,3) give 0.5*12/4*2 = 3.
				final Double distance = Math.abs(0.5 * (start.getX() * end.getY() + end.getX() * point.getY() + point.getX() * start.getY() - 
						end.getX() * start.getY() - point.getX() * end.getY() - point.getY() * start.getX())) /
						Math.sqrt(Math.pow(start.getX() - end.getX(), 2) + Math.pow(start.getY() - end.getY(), 2)) * 2;
				if(distance > farDistance)
				{
					farDistance = distance;
					farIndex = i;
				}
			}
			// A null tolerance throws here when it is unboxed; farIndex is always greater than s
			// when set, so no index is added twice.
			if(farDistance > maxDistance && farIndex != 0)
			{
				result.add(farIndex);
				simplifyRange(positions, s, farIndex, maxDistance, result);
				s = farIndex;
			}
			else
			{
				break;
			}
		}
	}
	
	
}
