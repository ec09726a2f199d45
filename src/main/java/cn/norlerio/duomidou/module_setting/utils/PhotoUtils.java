/*
 * Crops a bitmap to its centred square and clips that square to a rounded rectangle, drawing the
 * result into a new ARGB_8888 bitmap. The input bitmap is only read.
 */
package cn.norlerio.duomidou.module_setting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 头像图片处理
 */
public class PhotoUtils {

	/**
	 * 把图片裁成正方形并切圆角，圆角半径为边长的1/round（2即圆形头像）
	 */
	public static Bitmap toBitmap(Context context, Bitmap bitmap, int round) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Centre crop: for a 300x200 image, side is 200, so src is (50, 0, 250, 200).
		Rect src = new Rect((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
				(bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
		Rect dst = new Rect(0, 0, side, side);
		float radius = (float) side / round;
		canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
		// SRC_IN keeps the photo only where the rounded shape was already drawn, so the shape has
		// to be painted first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
