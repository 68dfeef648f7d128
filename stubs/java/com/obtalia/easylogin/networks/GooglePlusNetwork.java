// Stand-in for the Google sign-in SDK (see ProviderNetwork).
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;

import com.obtalia.easylogin.manager.PreferenceManager;

/**
 * Signs in through the local form, not Google's.
 */
public class GooglePlusNetwork extends ProviderNetwork {

    public GooglePlusNetwork(Activity activity) {
        super(activity, "Google", ProviderSignInActivity.REQUEST_GOOGLE_PLUS, null);
    }

    @Override
    public Network getNetwork() {
        return Network.GOOGLE_PLUS;
    }

    @Override
    void recordConnected(Context context) {
        PreferenceManager.setGPlusConnectStatus(context, true);
    }
}
