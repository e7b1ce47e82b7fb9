/*
 * Holds a stroke's colour and a bounding rectangle grown one point at a time; the first point
 * creates a zero-size rectangle at that point and later points extend it with RectF.union.
 */
package com.melravan.canvas;

import android.graphics.RectF;

import com.badlogic.gdx.graphics.Color;
import com.xxb2.protobuf.WBProtocol;

public class StrokeBase {
   protected RectF bounds = null;
   protected Color color = Color.WHITE;

   public StrokeBase(Color color) {
      this.color = color;
   }

   public final Color getColor() {
      return this.color;
   }

   protected final void extendBounds(WBProtocol.WBCmdPoint point) {
      if(this.bounds == null) {
         this.bounds = new RectF(point.getX(), point.getY(), point.getX(), point.getY());
      } else {
         this.bounds.union(point.getX(), point.getY());
      }

   }
}
