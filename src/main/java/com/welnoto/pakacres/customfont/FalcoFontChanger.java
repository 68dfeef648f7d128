package com.welnoto.pakacres.customfont;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a font from the assets folder on a TextView, or on every TextView under a ViewGroup.
 */
public class FalcoFontChanger {
    private Typeface typeface;

    /**
     * @param path font path relative to the assets folder; a missing file throws here
     */
    public FalcoFontChanger(AssetManager assets, String path) {
        typeface = Typeface.createFromAsset(assets, path);
    }

    public void replaceFonts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceFonts(group.getChildAt(i));
            }
        }
    }
}
