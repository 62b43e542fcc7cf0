/*
 * A RelativeLayout that paints its own background as a filled rounded rectangle in a changeable
 * color. Every size change installs a new RoundedDrawable, which copies the layout's current color
 * into its own Paint when it is created. setColor updates both the field and the paint of the
 * installed drawable. The drawable keeps its bounds in a RectF and derives the corner radius from
 * them.
 */
package com.talmelia.qwertwe.jmuyter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedLayout extends RelativeLayout {

    /**
     * Read by each new RoundedDrawable's initializer, so assigning this field directly (without
     * setColor) only affects drawables created afterwards.
     */
    public int color = Color.parseColor("#666666");

    public RoundedLayout(Context context) {
        this(context, null);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // setBackground exists from API 16; older versions need setBackgroundDrawable. Each call
        // replaces the previous drawable with one that carries the current color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new RoundedDrawable());
        } else
            setBackgroundDrawable(new RoundedDrawable());
    }

    public void setColor(int color) {
        this.color = color;
        // The background keeps its own paint, so pass the new color on to it
        if (getBackground() instanceof RoundedDrawable) {
            ((RoundedDrawable) getBackground()).paint.setColor(color);
        }
        invalidate();
    }

    /**
     * Non-static so its initializer can read the outer layout's color.
     */
    public class RoundedDrawable extends Drawable {

        public final Paint paint = new Paint();
        public RectF bounds;

        {
            paint.setAntiAlias(true);
            paint.setColor(color);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // Reuses the RectF after the first call; draw dereferences bounds, so it relies on
            // setBounds having run first.
            if (bounds == null)
                bounds = new RectF(left, top, right, bottom);
            else bounds.set(left, top, right, bottom);
        }

        @Override
        public void draw(Canvas canvas) {
            // Corner radius is half of the smaller of bottom and right, giving pill-shaped ends
            float radius = bounds.bottom / 2f;
            // Uses right and bottom, which equal width and height only when left and top are 0.
            // Example: bounds 0,0,300,80 give radius 40.
            if (bounds.right < bounds.bottom) radius = bounds.right / 2f;
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Anti-aliased corners leave partly transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
