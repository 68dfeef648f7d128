package com.welnoto.pakacres.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The phone number field. The country prefix comes from the view's tag (android:tag in the
 * layout, e.g. "+92"); it is drawn before the text and the text is padded past it, so getText()
 * holds only what the user typed.
 */
public class PrefixEditText extends AppCompatEditText {

    private String prefix = "";
    private int basePaddingLeft;

    public PrefixEditText(Context context) {
        super(context);
        init();
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (getTag() instanceof String) {
            prefix = (String) getTag();
        }
        basePaddingLeft = getPaddingLeft();
        if (!prefix.isEmpty()) {
            int prefixWidth = (int) Math.ceil(getPaint().measureText(prefix + " "));
            setPadding(basePaddingLeft + prefixWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prefix.isEmpty()) {
            int color = getCurrentTextColor();
            getPaint().setColor(color);
            canvas.drawText(prefix, getScrollX() + basePaddingLeft, getLineBounds(0, null), getPaint());
        }
    }
}
