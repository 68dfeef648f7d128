/*
 * Shows one property's details: a header image that the user steps through with left and right
 * arrows, and a tabbed pager of description, features, location and contact fragments under a
 * collapsing app bar. onCreate first takes the property from the TransferableData singleton,
 * because the toolbar title and the header slider both read it, and then builds the toolbar,
 * pager, collapsing toolbar and image views in that order. Each setup step catches its own
 * exceptions and writes them to EmailDebugLog, so a failure in one step still lets the later steps
 * run. The current image index is a field shared by both arrow listeners and by the header tap
 * that opens the full-screen viewer.
 */
package com.welnoto.pakacres.activities.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PropertyViewScreen extends AppCompatActivity {
    /**
     * Index into the property's image list of the picture shown in the header. It starts at 0, so
     * the first load shows the first image, both arrow listeners change it, and the header tap
     * reads it.
     */
    private int selectedImageNo = 0;
    Toolbar toolbar;
    /* Collapsing ToolBar Properties */
    private AppBarLayout appbarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout linlaHeaderProgress;
    private ImageView image_slider_left;
    private ImageView image_slider_right;
    private AppCompatImageView property_header_img;
    /**
     * Set once in onCreate from TransferableData and may be null. When it is null, the toolbar
     * gets a placeholder title and no slider listeners are attached.
     */
    Property selectedProperty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_view_screen);

        // Must run before setupToolbar and intitViews, because both of them read selectedProperty.
        selectedProperty = TransferableData.getInstance(MyApplication.getAppContext()).getSelectedProperty();
        /* Initialization */
        setupToolbar();
        setupViewPager();
        setupCollapsingToolbar();
        intitViews();
    }

    private void setupCollapsingToolbar() {
        try {
            collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
            // With the collapsing layout's own title turned off, the title set on the support
            // action bar in setupToolbar is the one shown.
            collapsingToolbar.setTitleEnabled(false);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[PropertyViewScreen] inside setupCollapsingToolbar() Exception is :" + e.toString());

        }
    }

    private void setupViewPager() {
        try {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            // The adapter has to be on the pager before setupWithViewPager, because the tabs are
            // built from the adapter's page count and its getPageTitle values.
            setupViewPager(viewPager);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Red_DARK));
            // Unselected tab text is black, and the selected tab's text matches the red indicator.
            tabLayout.setTabTextColors(getResources().getColor(R.color.Black), getResources().getColor(R.color.Red_DARK));
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[PropertyViewScreen] inside setupViewPager() Exception is :" + e.toString());
        }
    }

    private void setupToolbar() {
        try {
            appbarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // After this call, getSupportActionBar returns an action bar backed by this toolbar,
            // which the lines below configure.
            setSupportActionBar(toolbar);

            if (selectedProperty == null) {
                // A placeholder title is set only when there is no property. Otherwise the action
                // bar shows the property's title.
                getSupportActionBar().setTitle("Property Title");
            } else {
                getSupportActionBar().setTitle(selectedProperty.getPost_title());
            }
            // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[PropertyViewScreen] inside setupToolbar() Exception is :" + e.toString());
        }
    }


    /*
        adding fragments in viewpager
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            // Pages appear in the order they are added, from Description at position 0 to Contact
            // at position 3, and the titles become the tab labels.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFrag(new PropertyDescriptionFragment(), "Description");
            adapter.addFrag(new PropertyFeaturesFragment(), "Features");
            adapter.addFrag(new PropertyLocationFragment(), "Location");
            adapter.addFrag(new PropertyContactInfoFragment(), "Contact");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[PropertyViewScreen] inside setupViewPager() Exception is :" + e.toString());
        }
    }

    private void intitViews() {
        try {
            linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
            property_header_img = (AppCompatImageView) findViewById(R.id.property_header_img);
            image_slider_right = (ImageView) findViewById(R.id.image_slider_right);
            image_slider_left = (ImageView) findViewById(R.id.image_slider_left);

            // The slider is wired only when there is at least one image. Otherwise the arrows and
            // the header get no listeners and the header stays as laid out.
            if (selectedProperty != null && selectedProperty.getImages() != null && selectedProperty.getImages().size() > 0) {//check that there must be atleast one images
                if (selectedProperty != null) {//if selected property not null

                    // Captured by both arrow listeners, which use it for the wrap-around bounds
                    // and for the URL lookup.
                    final List<Property.Image> imageUrls = selectedProperty.getImages();

                    image_slider_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress layout shows while Picasso fetches the image. Both
                            // onSuccess and onError hide it again, whether the load works or
                            // fails.
                            linlaHeaderProgress.setVisibility(View.VISIBLE);
                            selectedImageNo++;
                            // Wraps from the last image to the first. With 3 images, index 2
                            // becomes 3, which is greater than 2, so it resets to 0.
                            if (selectedImageNo > imageUrls.size() - 1)
                                selectedImageNo = 0;
                            // The full image address is the property's base path, then the image's
                            // middle path, then the file name of its medium size.
                            String url = selectedProperty.getImagebasespath() + imageUrls.get(selectedImageNo).getMiddlePath() +
                                    imageUrls.get(selectedImageNo).getSizes().getMedium().getFile();
                            //send request to server to get image and add to header
                            Picasso.with(PropertyViewScreen.this)
                                    .load(url)
                                    .into(property_header_img, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            linlaHeaderProgress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            linlaHeaderProgress.setVisibility(View.GONE);
                                        }
                                    });

                        }
                    });

                    image_slider_left.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            linlaHeaderProgress.setVisibility(View.VISIBLE);
                            selectedImageNo--;
                            // Wraps from the first image to the last. With 3 images, index 0
                            // becomes -1 and is then set to 2.
                            if (selectedImageNo < 0)
                                selectedImageNo = imageUrls.size() - 1;
                            String url = selectedProperty.getImagebasespath() + imageUrls.get(selectedImageNo).getMiddlePath() +
                                    imageUrls.get(selectedImageNo).getSizes().getMedium().getFile();
                            Picasso.with(PropertyViewScreen.this)
                                    .load(url)
                                    .into(property_header_img, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            linlaHeaderProgress.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            linlaHeaderProgress.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    });
                    // The first load uses selectedImageNo, which is still 0 at this point, so the
                    // header starts on the first image.
                    String url = selectedProperty.getImagebasespath() + selectedProperty.getImages().get(selectedImageNo).getMiddlePath() + selectedProperty.getImages().get(selectedImageNo).getSizes().getMedium().getFile();
                    linlaHeaderProgress.setVisibility(View.VISIBLE);
                    Picasso.with(this)
                            .load(url)
                            .into(property_header_img, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    linlaHeaderProgress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    linlaHeaderProgress.setVisibility(View.GONE);
                                }
                            });
                }

                property_header_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is handed over through a static field in Util, not an Intent
                        // extra, so it has to be set before startActivity.
                        Util.SELECTED_IMAGE_POSITION = selectedImageNo; //set selected image number in Global variable
                        startActivity(new Intent(PropertyViewScreen.this, ImageViewFullScreen.class));
                    }
                });
            }

        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[PropertyViewScreen] inside intitViews() Exception is :" + e.toString());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. Every item returns true, whether it is handled or not.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Expands or collapses the app bar.
     */
    private void scrollToolbarLayout(boolean value) {
        // appbarLayout is assigned in setupToolbar, so this works only after onCreate has run that
        // step.
        appbarLayout.setExpanded(value);
    }


    /**
     * Holds the fragments and their tab titles in two parallel lists that addFrag keeps the same
     * length, so one position indexes both.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this with a position from 0 to getCount()-1 when it needs
            // to create the fragment for that page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends the fragment and its title together, so the two lists stay aligned by position.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
