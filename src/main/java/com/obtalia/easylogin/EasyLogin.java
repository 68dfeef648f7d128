package com.obtalia.easylogin;

import android.content.Intent;

import com.obtalia.easylogin.networks.SocialNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the social networks of the process, one per SocialNetwork.Network.
 */
public class EasyLogin {

    private static EasyLogin instance;

    private final Map<SocialNetwork.Network, SocialNetwork> socialNetworks = new HashMap<>();

    private EasyLogin() {
    }

    /**
     * Starts with no networks; call once, before getInstance().
     */
    public static void initialize() {
        instance = new EasyLogin();
    }

    public static EasyLogin getInstance() {
        return instance;
    }

    public Map<SocialNetwork.Network, SocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }

    public void addSocialNetwork(SocialNetwork socialNetwork) {
        socialNetworks.put(socialNetwork.getNetwork(), socialNetwork);
    }

    public SocialNetwork getSocialNetwork(SocialNetwork.Network network) {
        return socialNetworks.get(network);
    }

    /**
     * Each network picks out the results of its own sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SocialNetwork socialNetwork : socialNetworks.values()) {
            socialNetwork.onActivityResult(requestCode, resultCode, data);
        }
    }
}
