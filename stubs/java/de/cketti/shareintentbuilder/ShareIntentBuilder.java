// Stand-in for cketti's share-intent-builder: de.cketti.shareintentbuilder.ShareIntentBuilder.
package de.cketti.shareintentbuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ShareIntentBuilder {
    private final Context context;
    private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");

    private ShareIntentBuilder(Context context) {
        this.context = context;
    }

    public static ShareIntentBuilder from(Context context) {
        return new ShareIntentBuilder(context);
    }

    public ShareIntentBuilder text(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareIntentBuilder subject(String subject) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return this;
    }

    public void share() {
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
