package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Intent;

import com.obtalia.easylogin.AccessToken;
import com.obtalia.easylogin.listener.OnLoginCompleteListener;

/**
 * One sign-in provider. requestLogin starts its sign-in; the result reaches onActivityResult,
 * which keeps the account as the access token and tells the listener.
 */
public abstract class SocialNetwork {

    public enum Network {
        FACEBOOK, GOOGLE_PLUS, TWITTER
    }

    protected OnLoginCompleteListener listener;
    protected AccessToken accessToken;

    public void setListener(OnLoginCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * @return the account of the last successful sign-in, null before one.
     */
    public AccessToken getAccessToken() {
        return accessToken;
    }

    public abstract Network getNetwork();

    public abstract void requestLogin(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
