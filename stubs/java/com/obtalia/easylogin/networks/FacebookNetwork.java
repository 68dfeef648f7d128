// Stand-in for the Facebook sign-in SDK (see ProviderNetwork).
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;

import com.obtalia.easylogin.manager.PreferenceManager;

import java.util.List;

/**
 * Signs in through the local form, not Facebook's; the scope is only displayed.
 */
public class FacebookNetwork extends ProviderNetwork {

    public FacebookNetwork(Activity activity, List<String> scope) {
        super(activity, "Facebook", ProviderSignInActivity.REQUEST_FACEBOOK, scope);
    }

    @Override
    public Network getNetwork() {
        return Network.FACEBOOK;
    }

    @Override
    void recordConnected(Context context) {
        PreferenceManager.setFBConnectStatus(context, true);
    }
}
