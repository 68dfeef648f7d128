// Stand-in for the Twitter sign-in SDK: requestLogin opens ProviderSignInActivity for a result, and
// onActivityResult turns the account it returns into the access token.
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtalia.easylogin.AccessToken;
import com.obtalia.easylogin.manager.PreferenceManager;

public class TwitterNetwork extends SocialNetwork {
    private final Context context;

    public TwitterNetwork(Activity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public Network getNetwork() {
        return Network.TWITTER;
    }

    @Override
    public void requestLogin(Activity activity) {
        activity.startActivityForResult(ProviderSignInActivity.newIntent(activity, "Twitter", null), ProviderSignInActivity.REQUEST_TWITTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ProviderSignInActivity.REQUEST_TWITTER) {
            return;
        }
        AccessToken account = ProviderSignInActivity.accountOf(resultCode, data);
        if (account == null) {
            listener.onError(getNetwork(), ProviderSignInActivity.errorOf(resultCode));
            return;
        }
        accessToken = account;
        PreferenceManager.setTwitterConnectStatus(context, true);
        listener.onLoginSuccess(getNetwork());
    }
}
