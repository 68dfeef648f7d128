// Stand-in for the Skeleton view library: io.rmiri.skeleton.SkeletonGroup. While the skeleton shows,
// a solid placeholder is drawn over the children; there is no shimmer animation.
package io.rmiri.skeleton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SkeletonGroup extends FrameLayout {
    private boolean showSkeleton = true;

    public SkeletonGroup(Context context) {
        super(context);
    }

    public SkeletonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            setShowSkeleton(true);
        }
    }

    public void setShowSkeleton(boolean showSkeleton) {
        this.showSkeleton = showSkeleton;
        invalidate();
    }

    public boolean isShowSkeleton() {
        return showSkeleton;
    }

    public void finishAnimation() {
        setShowSkeleton(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showSkeleton) {
            canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0));
        }
    }
}
