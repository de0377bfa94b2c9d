// Stand-in for WaveLoadingView (me.itangqi.waveloadingview): a plain View that draws a circle
// filled from the bottom to progressValue percent, with centerTitle in the middle.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each setter stores its value and calls invalidate, so onDraw repaints a static outline and a
 * fill clipped from centre plus radius minus 2·radius·progress/100 down (50 clips at the centre),
 * with no wave animation.
 */
public class WaveLoadingView extends View {
    // 0..100.
    public int progressValue;
    public String centerTitle;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF3F51B5);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(0, height / 2f + radius - 2 * radius * progressValue / 100f, width, height);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        canvas.restore();
        if (centerTitle != null) {
            paint.setColor(0xFF000000);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius / 3f);
            canvas.drawText(centerTitle, width / 2f, height / 2f, paint);
        }
    }
}
