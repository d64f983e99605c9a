package belbetor.rockvilletech.com.kidstracker.GeoFence;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn rotated by -90 degrees: the bottom is 0 and the top is getMax().
 */
public class VerticalSeekBar extends  AppCompatSeekBar{
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes makes the base class lay out the track along this view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    // The width and height is swapped because this view will be rotated by -90 degrees
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void setOnSeekBarChangeListener(final
                                           SeekBar.OnSeekBarChangeListener onChangeListener){
        super.setOnSeekBarChangeListener(onChangeListener);
    }
    @Override
    protected void onDraw(Canvas c){
        c.rotate(-90);
        // Rotating about the origin moves the drawing above the view. Shifting by -height brings
        // it back. With a height of 300, the track's x range 0..300 ends up on y 300..0.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // If disabled, do nothing more
        if (!isEnabled())
        {
            // Returning false lets a disabled bar pass touches on.
            return false;
        }

        // Capture interesting events...
        switch (event.getAction())
        {
            // When setting the seek bar...
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            // Progress is taken from the touch's Y position, inverted. With max 100 and height
            // 400, y = 100 gives 100 - 25 = 75. Touches outside the view produce values beyond
            // 0..max, which setProgress clamps.
            case MotionEvent.ACTION_UP:
                // ...the swapped Y-axis is translated into a X-Axis points...
                setProgress(getMax()
                        - (int) (getMax() * event.getY() / getHeight()));
                // Re-applies the swapped size so the base class recomputes the thumb position for
                // the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            // We ignore all other events...
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        // Return true if an event was handled (so it is "consumed")
        return true;
    }
}
