/*
 * Draws a full grey ring and a coloured arc in a square inset by half the stroke width; the arc
 * sweeps progress / max of 360 degrees. setProgress and touch input both go through
 * updateProgress, which clamps the value to 0..max, notifies the listener with a fromUser flag and
 * redraws. Touch input maps the finger's angle around the centre to a progress value.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar: a grey track with a coloured arc from the top, clockwise, for progress out
 * of max. Dragging around the circle sets the progress.
 */
public class SeekArc extends View {

    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels, for example 24 px at density 3.
        float width = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.rgb(233, 30, 99));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // progress is not clamped again here, so a value above a lowered max stays until the next
        // update.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int progress, boolean fromUser) {
        // For example, with max 100, a value of 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of the stroke lies outside the path, so insetting by half keeps the ring inside the
        // view.
        float inset = trackPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Guards the division; with max 0 only the grey ring is drawn.
        if (max > 0) {
            // -90 degrees starts the arc at 12 o'clock; progress 25 of 100 sweeps 90 degrees
            // clockwise to 3 o'clock.
            canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Always consumes the event, so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    /**
     * The angle of the touch, clockwise from the top, gives the share of max.
     */
    private void updateFromTouch(MotionEvent event) {
        // atan2(dx, -dy) measures clockwise from the top: a touch right of centre gives 90, below
        // gives 180, and left gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) {
            // Shifts negative angles into 0..360, so -90 becomes 270, which is 75 of max 100.
            angle += 360;
        }
        updateProgress((int) Math.round(angle / 360 * max), true);
    }
}
