/*
 * Shows a bitmap scaled from the view's top-left corner, with a resize handle drawn at its
 * bottom-right corner, and lets a one-finger drag on the handle rescale the image. onLayout
 * records the view size. onDraw, in its first state, derives the minimum and maximum scale from
 * that size and the bitmap. onTouchEvent then changes scale and switches state, so later draws
 * rebuild the matrix from scale. setImageBitmap must run before any touch, since onTouchEvent
 * reads the handle bitmap it loads, and layout must come before the first draw.
 */
package com.melravan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordato.DrawableRes;
import com.melravan.canvas.DrawFragment2;

public class ZoomImageView extends ImageView{
	private Bitmap bitmap;
	private Bitmap handleBitmap;//控制伸缩按钮
	public int viewWidth;
	public int viewHeight;
	public float centerX;
	public float centerY;
	public int imageWidth;
	public int imageHeight;
	private Matrix matrix = new Matrix();
	private float scale;
	private float minScale;
	private float maxScale;
	
	/**
	 * Drag axis, chosen in the first draw: 2 means horizontal drags when width limits the fit, 3
	 * means vertical drags when height does. It stays -1 until then, and moves only invalidate.
	 */
	private int mode = -1;
	private float lastX = 0;
	private float lastY = 0;
	private boolean dragging = false;//是否在拖动
	/**
	 * Set once scale reaches minScale; while it is true, shrinking drags are ignored until a
	 * growing drag clears it.
	 */
	private boolean scaleClamped = true;
	
	/**
	 * 1 means draw the initial fit. Touch moves set 2 (growing) or 3 (shrinking), after which
	 * onDraw scales from the scale field; no method in this class sets it back to 1.
	 */
	private int state = 1;
	
	private int offsetX=(int)(DrawFragment2.dx_added);
	private int offsetY=(int)(DrawFragment2.dy_added);
	public ZoomImageView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(android.R.color.transparent));//透明背景
	}

	@Override 
	public void setImageBitmap(Bitmap bm) {
		this.bitmap = bm;
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(DrawableRes.scale);
		handleBitmap = drawable.getBitmap();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		Log.d("zoomimageview","zoom " + offsetX + " : " + offsetY); 
		super.onLayout(changed, left, top, right, bottom);
	//only recompute the size when the layout changed

		if (changed) {
	        //obtain the size of current view
	        viewWidth = getWidth();
	        viewHeight = getHeight();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
	    switch (event.getActionMasked()) {
	    case MotionEvent.ACTION_DOWN: {
	    	float x=event.getX();
        	float y=event.getY();
        	
        	// The hit area is centered on the handle point and extends a full handle size each
        	// way, so touches near the handle also start a drag.
        	RectF rect = new RectF((float)(centerX-handleBitmap.getWidth()), (float)(centerY-handleBitmap.getHeight()), (float)(centerX+handleBitmap.getWidth()), (float)(centerY+handleBitmap.getHeight()));//以centerx,centery为中心，画按钮
        	boolean flag = (event.getPointerCount()==1 && (x <= rect.right && x >= rect.left) && (y <= rect.bottom && y >= rect.top));
        	if(flag){	
        		lastX = event.getX();  
        		lastY = event.getY(); 
        		dragging = true;  
        	}else{
        		dragging = false;
        	}
            break;  
	    }  
	    case MotionEvent.ACTION_UP:{	    	
	    	break;
	    }
	    case MotionEvent.ACTION_POINTER_UP:{
				break;  
	    }
	    case MotionEvent.ACTION_MOVE: {  
	    	if(dragging){
	    		float x=event.getX();
	        	float y=event.getY();
	    		//拖动按钮缩放图片
	    		if(event.getPointerCount()==1){
	    			if(mode==0 || mode==2){
	        			float deltaX = Math.abs(lastX - x);
	        			if(x > lastX){
	        				state = 2;
	        				lastX = x;
	        			}else{
	        				state = 3;
	        				lastX = x;
	        			}
	        			if(state == 2){
	        				// Growth is proportional to the drag distance relative to centerX, the
	        				// scaled image width. Example: centerX 300 and scale 0.5 with a 30 px
	        				// drag right give 0.5*330/300 = 0.55, capped at maxScale.
	        				float scale2 = scale*(centerX+deltaX)/centerX;
	        				if(scale2 < maxScale){
	        					scale = scale2;
	        				}else{
	        					scale = maxScale;
	        				}
	        				scaleClamped = false;
	        			}
	    				if(state == 3 && !scaleClamped){
	    					float scale2 = scale*(centerX-deltaX)/centerX;
	    					if(scale2 >= minScale){
	    						scale = scale2;
	    					}else{
	    						scaleClamped = true;
	    						scale = minScale;
	    					}
	    				}
	        		}else if(mode==1 || mode==3){
	        			float deltaY = Math.abs(lastY - y);
	        			if(y > lastY){
	        				state = 2;
	        				lastY = y;
	        			}else{
	        				state = 3;
	        				lastY = y;
	        			}

	        			if(state == 2){
	        				// Vertical drags use the same formula, still dividing by centerX.
	        				float scale2 = scale*(centerX+deltaY)/centerX;
	        				if(scale2 <= maxScale){
	        					scale = scale2;
	        				}else{
	        					scale = maxScale;
	        				}
	        				scaleClamped = false;
	        			}
	    				if(state == 3 && !scaleClamped){
	    					float scale2 = scale*(centerX-deltaY)/centerX;
	    					if(scale2 > minScale){
	    						scale = scale2;
	    					}else{
	    						scaleClamped = true;
	    						scale = minScale;
	    					}
	    				}
	        		}
	        		invalidate();
	    		}
	    	}
	        break;  
	    }  
	    }  
	    return true;  
	}  
	/**
	 *绘制图片和缩放按钮
	 * */
	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		switch(state){
		case 1://刚开始，初始化
			if(bitmap != null ){
				matrix.reset();
				imageWidth=bitmap.getWidth();
	        	imageHeight=bitmap.getHeight();  

	        	// minScale fits the image into half the view on whichever axis is tighter, and
	        	// maxScale fills the whole view on that axis. Example: a 1000x800 view and a
	        	// 2000x1000 image give 0.25 and 0.4, so width wins: min 0.25, max 0.5, mode 2.
	        	float minScaleWidth = viewWidth*1.f/(2*imageWidth);
	        	float minScaleHeight = viewHeight*1.f/(2*imageHeight);
	        	if(minScaleWidth < minScaleHeight){
	        		maxScale = viewWidth*1.f/(1*imageWidth); 
	        		matrix.postScale(minScaleWidth, minScaleWidth);
	        		mode = 2;
	        		minScale = minScaleWidth;
	        		scale = minScale;
	        	}else{
	        		maxScale = viewHeight*1.f/(1*imageHeight);
	        		matrix.postScale(minScaleHeight, minScaleHeight);
	        		mode = 3;
	        		minScale = minScaleHeight;
	        		scale = minScale;
	        	}
	        	// The handle point is the bottom-right corner of the scaled image, and the handle
	        	// is drawn centered on it.
	        	centerX=imageWidth * minScale;
	        	centerY=imageHeight * minScale;
	        	if(bitmap!=null){
		        	canvas.drawBitmap(bitmap, matrix, null);
	        	} 
	        	if(handleBitmap != null){
					canvas.drawBitmap(handleBitmap, centerX-(int)(handleBitmap.getWidth()*0.5), centerY-(int)(handleBitmap.getHeight()*0.5), null);
	        	}
			}
			break;
		case 2: 
		case 3://当点击放大缩小
			matrix.reset();
			matrix.postScale(scale, scale); 
			float newWidth= bitmap.getWidth()*scale;  
			float newHeight= bitmap.getHeight()*scale; 
			centerX=newWidth;   
	        centerY=newHeight; 

			canvas.drawBitmap(bitmap, matrix, null);
			canvas.drawBitmap(handleBitmap, centerX-(int)(handleBitmap.getWidth()*0.5), centerY-(int)(handleBitmap.getHeight()*0.5), null);
			break;	
		default:
        	if(bitmap!=null){
	        	canvas.drawBitmap(bitmap, matrix, null);
        	} 
        	if(handleBitmap != null){
				canvas.drawBitmap(handleBitmap, centerX-(int)(handleBitmap.getWidth()*0.5), centerY-(int)(handleBitmap.getHeight()*0.5), null);
        	}
			break;
		}
	}

	public final float getScale() {
		return scale;
	}
}
