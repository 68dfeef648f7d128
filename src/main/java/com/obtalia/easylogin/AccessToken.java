package com.obtalia.easylogin;

/**
 * The account a social network hands back after a successful sign-in.
 */
public class AccessToken {
    private final String token;
    private final String email;
    private final String userName;

    public AccessToken(String token, String email, String userName) {
        this.token = token;
        this.email = email;
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }
}
