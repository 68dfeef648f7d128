// Stand-in for the Facebook sign-in SDK: requestLogin opens ProviderSignInActivity for a result, and
// onActivityResult turns the account it returns into the access token.
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtalia.easylogin.AccessToken;
import com.obtalia.easylogin.manager.PreferenceManager;

import java.util.List;

public class FacebookNetwork extends SocialNetwork {
    private final List<String> scope;
    private final Context context;

    public FacebookNetwork(Activity activity, List<String> scope) {
        context = activity.getApplicationContext();
        this.scope = scope;
    }

    @Override
    public Network getNetwork() {
        return Network.FACEBOOK;
    }

    @Override
    public void requestLogin(Activity activity) {
        activity.startActivityForResult(ProviderSignInActivity.newIntent(activity, "Facebook", scope), ProviderSignInActivity.REQUEST_FACEBOOK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ProviderSignInActivity.REQUEST_FACEBOOK) {
            return;
        }
        AccessToken account = ProviderSignInActivity.accountOf(resultCode, data);
        if (account == null) {
            listener.onError(getNetwork(), ProviderSignInActivity.errorOf(resultCode));
            return;
        }
        accessToken = account;
        PreferenceManager.setFBConnectStatus(context, true);
        listener.onLoginSuccess(getNetwork());
    }
}
