package com.obtalia.easylogin.listener;

import com.obtalia.easylogin.networks.SocialNetwork;

/**
 * Told how a sign-in started through a SocialNetwork ended.
 */
public interface OnLoginCompleteListener {
    void onLoginSuccess(SocialNetwork.Network network);

    void onError(SocialNetwork.Network socialNetwork, String errorMessage);
}
