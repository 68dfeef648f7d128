package com.welnoto.pakacres.activities.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

/**
 * Shows the selected property's image at Util.SELECTED_IMAGE_POSITION, which PropertyViewScreen
 * sets before opening this screen, in its full slider size.
 */
public class ImageViewFullScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_full_screen);
        try {
            AppCompatImageView fullImage = (AppCompatImageView) findViewById(R.id.full_screen_img);
            Property property = TransferableData.getInstance(MyApplication.getAppContext()).getSelectedProperty();
            Property.Image image = property.getImages().get(Util.SELECTED_IMAGE_POSITION);
            String url = property.getImagebasespath() + image.getMiddlePath() + image.getSizes().getListing_full_slider().getFile();
            Picasso.with(this).load(url).into(fullImage);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[ImageViewFullScreen] inside onCreate() Exception is : " + e.toString());
        }
    }
}
