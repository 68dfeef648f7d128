// Stand-in for the Twitter sign-in SDK (see ProviderNetwork).
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;

import com.obtalia.easylogin.manager.PreferenceManager;

/**
 * Signs in through the local form, not Twitter's.
 */
public class TwitterNetwork extends ProviderNetwork {

    public TwitterNetwork(Activity activity) {
        super(activity, "Twitter", ProviderSignInActivity.REQUEST_TWITTER, null);
    }

    @Override
    public Network getNetwork() {
        return Network.TWITTER;
    }

    @Override
    void recordConnected(Context context) {
        PreferenceManager.setTwitterConnectStatus(context, true);
    }
}
