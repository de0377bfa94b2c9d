/*
 * Keeps one bitmap's position as an offset from the view's centre. getBitmapRect derives the
 * picture's rectangle from that offset, and both onDraw and onTouchEvent use it, so drawing and
 * hit testing agree. A gesture is classified once, on down, as either a drag or a press on the
 * delete control, and the later moves and the up act on that choice. Selection and z-order changes
 * go out through OperationListener, which lets the owner keep its own list in step. A bitmap must
 * be set before the view is drawn or touched, and a listener before any touch lands on the picture
 * or the control.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture on the photo, over the whole sticker layer. The picture starts centred and follows a
 * drag. In edit mode it has a frame and a delete control at its top-left corner; a tap on the
 * picture selects it, a tap on the control deletes it. Touches beyond both go to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onBringToFront(StickerView stickerView);

        void onSelected(StickerView stickerView);
    }

    public Bitmap bitmap;
    public boolean inEdit;
    public OperationListener operationListener;
    // The picture's offset from the view's centre.
    public float offsetX;
    public float offsetY;
    /**
     * The last pointer position, so that each move adds only the distance travelled since the
     * previous event.
     */
    public float lastX;
    public float lastY;
    /**
     * Set on every down. It decides whether the gesture drags the picture or deletes it on up.
     */
    public boolean onDeleteControl;
    public float deleteRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // This is 12 dp in pixels. At density 2 the control's radius is 24 px and the cross's
        // stroke is 24 / 6 = 4 px.
        deleteRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(deleteRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public RectF getBitmapRect() {
        // Centres the bitmap and then adds the drag offset. For example, a 100x50 bitmap in a
        // 400x300 view with no offset spans x 150 to 250 and y 125 to 175.
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = getBitmapRect();
        canvas.drawBitmap(bitmap, rect.left, rect.top, null);
        if (inEdit) {
            // One paint is shared by all shapes, so its style and colour are set again before each
            // one: the white frame, the red disc and the white cross.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(rect.left, rect.top, deleteRadius, paint);
            paint.setColor(Color.WHITE);
            // Each arm of the cross reaches k√2, about 0.71 of the radius, from the corner, so the
            // cross stays inside the red disc.
            float k = deleteRadius / 2;
            canvas.drawLine(rect.left - k, rect.top - k, rect.left + k, rect.top + k, paint);
            canvas.drawLine(rect.left - k, rect.top + k, rect.left + k, rect.top - k, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF rect = getBitmapRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The control is tested first because it sits on the picture's corner, where a
                // touch also falls inside the rect. Outside edit mode the control never counts.
                onDeleteControl = inEdit && Math.hypot(event.getX() - rect.left, event.getY() - rect.top) <= deleteRadius;
                if (!onDeleteControl) {
                    if (!rect.contains(event.getX(), event.getY())) {
                        // Returning false lets the touch reach the views beneath this full-size
                        // view.
                        return false;
                    }
                    // The listener call comes before the view call, so both the owner's list and
                    // the layer put this sticker on top.
                    operationListener.onBringToFront(this);
                    bringToFront();
                    operationListener.onSelected(this);
                }
                // The position is recorded for a press on the control as well, although moves
                // ignore it while the control is armed.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!onDeleteControl) {
                    // Adds the movement since the last event. A down at (50,50) followed by a move
                    // to (70,60) shifts the picture by (20,10).
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (onDeleteControl) {
                    // The delete fires on up wherever the finger ends, as long as the down hit the
                    // control.
                    operationListener.onDelete();
                }
                return true;
            // Other actions, such as cancel, are consumed without any change. An armed delete is
            // dropped this way, and the next down resets the flag.
            default:
                return true;
        }
    }
}
