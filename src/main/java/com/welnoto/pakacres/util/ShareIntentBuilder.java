package com.welnoto.pakacres.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that dials a number or opens an SMS to it.
 */
public class ShareIntentBuilder {
    private Intent intent;

    private ShareIntentBuilder() {
    }

    public static ShareIntentBuilder create() {
        return new ShareIntentBuilder();
    }

    public ShareIntentBuilder dialPhoneNumber(String phoneNumber) {
        intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        return this;
    }

    public ShareIntentBuilder shareBySms(String text, String phoneNumber) {
        intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber, null));
        intent.putExtra("sms_body", text);
        return this;
    }

    /**
     * An empty title gives the intent itself, another title a chooser with that title.
     */
    public Intent build(String title, Context context) {
        if (intent == null) {
            throw new IllegalStateException("Nothing to build: call dialPhoneNumber or shareBySms first");
        }
        Intent result = (title == null || title.isEmpty()) ? intent : Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return result;
    }
}
