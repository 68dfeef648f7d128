package com.welnoto.pakacres;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.obtalia.easylogin.EasyLogin;

/**
 * Custom Application class used to get application level context
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept static so getAppContext works outside activities. It stays null until this onCreate
        // has run.
        context = getApplicationContext();
        // EasyLogin is set up once per process here, before any activity calls
        // EasyLogin.getInstance().
        EasyLogin.initialize();
    }

    static {
        // for building App with Vector image its require for pre-Lollipop
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * To get application level context anywhere in project
     * @return application level context
     */
    public static Context getAppContext() {
        return context;
    }
}
