/*
 * Draws small icons in code: a rotatable 25x25 loading badge, a 20x20 triangle pointing left or
 * right, and a 48x48 rounded-corner copy of a given image. Each method allocates a fresh ARGB_8888
 * bitmap, draws on it through a Canvas and returns it, and no state is kept between calls.
 */
package jp.co.galvetia.appc.sdk.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * アイコンのプログラムによる作成
 */
public final class IconFactory {
	public static Bitmap createLoadingIcon( float angle ) {
		Bitmap bmp = Bitmap.createBitmap( 25, 25, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(bmp);
		// The canvas is rotated about (12,12) before anything is drawn, so every shape below turns
		// with it; at 45 degrees the plus becomes an X.
		canvas.rotate( angle, 12, 12  );
		
		Paint paint = new Paint();
		//塗り
		paint.setColor(Color.parseColor("#33FFFFFF"));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(12, 12, 10, paint);
		//外枠
		paint.setColor(Color.parseColor("#33FFFFFF"));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// The fill and the stroke use the same translucent colour and radius 10, so the stroke
		// only adds an edge line over the fill.
		canvas.drawCircle(12, 12, 10, paint);
		//内部の白い十字
		paint.setColor(Color.parseColor("#FFFFFF"));
		// The two bars overlap in the square from 11 to 13 on each axis, which forms a plus
		// centred near the pivot.
		Rect rect = new Rect(5, 11, 20, 13); // 横長形状
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
		Rect rectb = new Rect(11, 5, 13, 20); // 縦長形状
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectb, paint);
		return bmp;
	}
	
	public static Bitmap toRoundedBitmap( Bitmap src ) {
		  int w = src.getWidth();
		  int h = src.getHeight();
		  
		  int srcW = src.getWidth();
		  int srcH = src.getHeight();
		    
		  int dstL = 48; //dst Length
		  int radius = 5;
		  
		  //mask
		  Bitmap mask = Bitmap.createBitmap( 48, 48, Bitmap.Config.ARGB_8888 );
		  Canvas maskCanvas = new Canvas( mask );
		  RectF dstRF = new RectF( 0, 0, dstL, dstL );
		  maskCanvas.drawRoundRect(dstRF, radius, radius, new Paint(Paint.ANTI_ALIAS_FLAG ) );
		  
		  
		  
		  //drawone
		  Bitmap one = Bitmap.createBitmap( 48, 48, Bitmap.Config.ARGB_8888 );
		  Canvas oneCanvas = new Canvas( one );
		  
		  //paint 
		  Paint paint = new Paint();
		  // The mask is drawn first in the default mode; SRC_IN then keeps source pixels only
		  // where the mask is opaque, so src of any size is scaled to 48x48 and gets corners of
		  // radius 5.
		  oneCanvas.drawBitmap(mask, 0, 0, paint);
		  paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) );
		  oneCanvas.drawBitmap( src, new Rect(0, 0, srcW, srcH), new Rect( 0, 0, dstL, dstL ), paint);  
		  return one;
	}
	
	public static Bitmap createArrowIcon( String direction, int color ) {
		Bitmap bmp = Bitmap.createBitmap( 20, 20, Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		
		Path path = new Path();
		// A direction other than "right" or "left" leaves the path empty and returns a transparent
		// bitmap; a null direction throws.
		if( direction.equals("right") ) {
			path.moveTo(10, 0);
			path.lineTo(20, 10);
			path.lineTo(10, 20);
			path.lineTo(10, 0);
		} else if( direction.equals("left") ) {
			path.moveTo(10, 0);
			path.lineTo(0, 10);
			path.lineTo(10, 20);
			path.lineTo(10, 0);
		}
		
		canvas.drawPath(path, paint);
		return bmp;
	}
}
