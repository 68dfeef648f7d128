// Stand-in for the Google sign-in SDK: requestLogin opens ProviderSignInActivity for a result, and
// onActivityResult turns the account it returns into the access token.
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtalia.easylogin.AccessToken;
import com.obtalia.easylogin.manager.PreferenceManager;

public class GooglePlusNetwork extends SocialNetwork {
    private final Context context;

    public GooglePlusNetwork(Activity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public Network getNetwork() {
        return Network.GOOGLE_PLUS;
    }

    @Override
    public void requestLogin(Activity activity) {
        activity.startActivityForResult(ProviderSignInActivity.newIntent(activity, "Google", null), ProviderSignInActivity.REQUEST_GOOGLE_PLUS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ProviderSignInActivity.REQUEST_GOOGLE_PLUS) {
            return;
        }
        AccessToken account = ProviderSignInActivity.accountOf(resultCode, data);
        if (account == null) {
            listener.onError(getNetwork(), ProviderSignInActivity.errorOf(resultCode));
            return;
        }
        accessToken = account;
        PreferenceManager.setGPlusConnectStatus(context, true);
        listener.onLoginSuccess(getNetwork());
    }
}
