/*
 * Extends Button so that a press shrinks the view to 90% around its center, and a release or
 * cancel scales it back to full size, each over 100 ms. Every touch event is still passed on to
 * Button afterwards, so clicks and pressed states behave as in a plain button.
 */
package com.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class ScaleButton extends Button {
    int width;
    int height;
    float textSize;

	boolean state;
	
    public ScaleButton(Context context) {
        super(context);
        state = false;
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = false;
        setAllCaps(false);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = false;
        setAllCaps(false);
    }

    /**
     * Copies the given width, height and state into fields, but onMeasure uses only the measure
     * specs, so these values do not size the view.
     */
    public ScaleButton(Context context, int width, int height, boolean state) {
        super(context);
        this.width = width;
        this.height = height;
        this.state = state;
        setAllCaps(false);
    }

    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
 
    @Override 
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // Scales from 1.0 to 0.9, and fill-after keeps the shrunk size applied for as long
                // as the finger stays down.
                this.startAnimation(createAnimation(100, 1.0f, 0.9f));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel shares this branch so that a gesture taken over by a parent view still
                // restores full size from 0.9 back to 1.0.
                this.startAnimation(createAnimation(100, 0.9f, 1.0f));
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 创建缩放动画
     * @return 缩放动画
     */
    private ScaleAnimation createAnimation(long duration, float fromScale, float toScale) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 以自身中心点开始缩放
        scaleAnimation.setDuration(duration);
        // Fill-enabled together with fill-after keeps the end scale once the animation stops,
        // instead of snapping back to the view's normal size.
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        return scaleAnimation;
    }

}
