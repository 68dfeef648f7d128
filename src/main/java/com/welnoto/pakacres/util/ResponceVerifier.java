package com.welnoto.pakacres.util;

import android.content.Context;

import com.welnoto.pakacres.R;

/**
 * Reads the "code" of a server answer. 100 is success; for any other code the title and message
 * to show are left in the static fields.
 */
public class ResponceVerifier {
    public static final int CODE_SUCCESS = 100;
    /** AsyncHttpTask answers this code when there is no connection. */
    public static final int CODE_NO_CONNECTION = 900;

    public static String TitleToShow = "";
    public static String messageToShow = "";

    public static boolean verifyReceievedResponce(Context context, int code) {
        if (code == CODE_SUCCESS) {
            return true;
        }
        TitleToShow = context.getString(R.string.response_error_title);
        if (code == CODE_NO_CONNECTION) {
            messageToShow = context.getString(R.string.response_error_900);
        } else {
            messageToShow = context.getString(R.string.response_error_default);
        }
        return false;
    }
}
