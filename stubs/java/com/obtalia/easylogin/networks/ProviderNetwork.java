// Stand-in for what the providers' sign-in SDKs share: requestLogin opens ProviderSignInActivity for
// a result, and onActivityResult turns the account it returns into the access token.
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtalia.easylogin.AccessToken;

import java.util.List;

abstract class ProviderNetwork extends SocialNetwork {
    private final Context context;
    private final String provider;
    private final int requestCode;
    private final List<String> scope;

    ProviderNetwork(Activity activity, String provider, int requestCode, List<String> scope) {
        this.context = activity.getApplicationContext();
        this.provider = provider;
        this.requestCode = requestCode;
        this.scope = scope;
    }

    /** Records in easylogin's preferences that this provider is connected. */
    abstract void recordConnected(Context context);

    @Override
    public void requestLogin(Activity activity) {
        activity.startActivityForResult(ProviderSignInActivity.newIntent(activity, provider, scope), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        AccessToken account = ProviderSignInActivity.accountOf(resultCode, data);
        if (account == null) {
            listener.onError(getNetwork(), ProviderSignInActivity.errorOf(resultCode));
            return;
        }
        accessToken = account;
        recordConnected(context);
        listener.onLoginSuccess(getNetwork());
    }
}
