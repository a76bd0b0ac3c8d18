/*
 * Builds a square bitmap 48 density-independent pixels wide from optional PNG bytes. The scaled
 * icon is drawn with reduced alpha when the app is unscanned, and a yellow stroke frame is added
 * when the highlighted id equals the app id.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a list icon from its PNG bytes: framed when highlighted, dimmed while the app is unscanned.
 */
public final class IconRenderer {
	public static Bitmap render(Resources resources, byte[] png, int highlightId, int appId, boolean unscanned) {
		// At density 2.0 the side is 96 pixels, and every icon is scaled to exactly that size
		// whatever its own size.
		int size = (int) (48 * resources.getDisplayMetrics().density);
		// Null bytes, or bytes that do not decode, leave the bitmap transparent apart from any
		// frame.
		Bitmap icon = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if (unscanned) paint.setAlpha(110);
		if (icon != null) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(icon, size, size, true), 0, 0, paint);
		}
		// -1 means nothing is highlighted, so an app id of -1 never gets a frame.
		if (highlightId != -1 && highlightId == appId) {
			Paint frame = new Paint();
			frame.setStyle(Paint.Style.STROKE);
			// The stroke is a twelfth of the side, for example 8 pixels at 96. The stroke is
			// centred on the rectangle's edge, so about half of it falls outside the bitmap.
			frame.setStrokeWidth(size / 12f);
			frame.setColor(Color.YELLOW);
			canvas.drawRect(0, 0, size, size, frame);
		}
		return result;
	}
}
