/*
 * A price range picker built from two SeekBars with progress 0 to STEPS, each shown under a
 * TextView that displays its scaled value. The two bars share state only by reading each other's
 * progress: each change listener first pulls its own bar back so the minimum stays at or below the
 * maximum, then redraws both labels and passes the scaled value to the optional listener. Values
 * are progress times STEP, so the largest value is 1000 × 100000 = 100,000,000, which fits in an
 * int.
 */
package com.welnoto.pakacres.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * A price range: a minimum and a maximum slider, each under a line showing its value. The range
 * runs from 0 to ten crore (100,000,000) in steps of one lakh (100,000) and starts fully open.
 * The minimum never passes the maximum: a slider dragged past the other stops at its value.
 */
public class RangeSliderWithNumber extends LinearLayout {

    /**
     * Each callback gets progress already scaled by STEP, and only after clamping, so a rejected
     * drag position is never reported.
     */
    public interface RangeSliderListener {
        void onMaxChanged(int value);

        void onMinChanged(int value);
    }

    /**
     * The largest value, STEPS × STEP = 100,000,000, stays well below Integer.MAX_VALUE, so the
     * getters cannot overflow.
     */
    private static final int STEP = 100000;
    private static final int STEPS = 1000;

    private SeekBar minSeekBar, maxSeekBar;
    private TextView minTextView, maxTextView;
    /**
     * Stays null until setRangeSliderListener is called; both change handlers check it before
     * calling it.
     */
    private RangeSliderListener rangeSliderListener;

    public RangeSliderWithNumber(Context context) {
        super(context);
        init(context);
    }

    public RangeSliderWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        minTextView = new TextView(context);
        minSeekBar = new SeekBar(context);
        maxTextView = new TextView(context);
        maxSeekBar = new SeekBar(context);
        minSeekBar.setMax(STEPS);
        maxSeekBar.setMax(STEPS);
        // The listeners are not attached yet, so this call triggers no callback; the call to
        // showValues at the end of init draws the first labels.
        maxSeekBar.setProgress(STEPS);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The order of the addView calls gives the vertical order: each label sits directly above
        // its bar.
        addView(minTextView, params);
        addView(minSeekBar, params);
        addView(maxTextView, params);
        addView(maxSeekBar, params);

        minSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Equal values pass this check. Example: the max bar is at 300 and the min bar is
                // dragged to 320, so it is set back to 300, which calls this method again with
                // 300; that call passes and reports 30,000,000.
                if (progress > maxSeekBar.getProgress()) {
                    // Calls back here with the allowed value.
                    seekBar.setProgress(maxSeekBar.getProgress());
                    // Returning here keeps the out-of-range value from reaching the labels or the
                    // listener; only the nested call reports a value.
                    return;
                }
                showValues();
                if (rangeSliderListener != null) {
                    rangeSliderListener.onMinChanged(getSelectedMin());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        maxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The mirror image of the min bar's check: a max dragged below the min is pushed
                // back up to the min.
                if (progress < minSeekBar.getProgress()) {
                    seekBar.setProgress(minSeekBar.getProgress());
                    return;
                }
                showValues();
                if (rangeSliderListener != null) {
                    rangeSliderListener.onMaxChanged(getSelectedMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showValues();
    }

    private void showValues() {
        // Uses the default locale's integer format, so digit grouping in the labels follows the
        // device locale.
        NumberFormat format = NumberFormat.getIntegerInstance();
        minTextView.setText("Min: " + format.format(getSelectedMin()));
        maxTextView.setText("Max: " + format.format(getSelectedMax()));
    }

    public int getSelectedMin() {
        // Example: progress 250 gives 250 × 100000 = 25,000,000.
        return minSeekBar.getProgress() * STEP;
    }

    public int getSelectedMax() {
        return maxSeekBar.getProgress() * STEP;
    }

    public void setRangeSliderListener(RangeSliderListener rangeSliderListener) {
        this.rangeSliderListener = rangeSliderListener;
    }
}
