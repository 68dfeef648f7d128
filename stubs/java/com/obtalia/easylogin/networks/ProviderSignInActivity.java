// Stand-in for the sign-in screens of the providers' SDKs (Facebook, Google, Twitter): an e-mail
// field, a name field and a "Sign in" button. Sign in finishes RESULT_OK with EXTRA_TOKEN (a new
// random UUID), EXTRA_EMAIL and EXTRA_NAME; back finishes RESULT_CANCELED.
package com.obtalia.easylogin.networks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalia.easylogin.AccessToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One local form serves all three providers; no provider is contacted and no password is asked.
 */
public class ProviderSignInActivity extends Activity {

    public static final int REQUEST_FACEBOOK = 7101;
    public static final int REQUEST_GOOGLE_PLUS = 7102;
    public static final int REQUEST_TWITTER = 7103;

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    /** Input: the provider's name shown as the title, and the access it asks for. */
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_SCOPE = "scope";

    /** Tags of the e-mail field, the name field and the button. */
    public static final String TAG_EMAIL = "email";
    public static final String TAG_NAME = "name";
    public static final String TAG_SIGN_IN = "sign_in";

    private EditText emailField;
    private EditText nameField;

    static Intent newIntent(Context context, String provider, List<String> scope) {
        Intent intent = new Intent(context, ProviderSignInActivity.class);
        intent.putExtra(EXTRA_PROVIDER, provider);
        if (scope != null) {
            intent.putStringArrayListExtra(EXTRA_SCOPE, new ArrayList<>(scope));
        }
        return intent;
    }

    /** The account a sign-in result carries, or null when it carries none. */
    static AccessToken accountOf(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || TextUtils.isEmpty(data.getStringExtra(EXTRA_TOKEN))) {
            return null;
        }
        return new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
    }

    static String errorOf(int resultCode) {
        return resultCode == RESULT_OK ? "No account was returned" : "Sign-in was cancelled";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Sign in with " + getIntent().getStringExtra(EXTRA_PROVIDER));
        layout.addView(title);

        // The requested scope is only shown; no permission is granted.
        ArrayList<String> scope = getIntent().getStringArrayListExtra(EXTRA_SCOPE);
        if (scope != null && !scope.isEmpty()) {
            TextView access = new TextView(this);
            access.setText("Access asked for: " + TextUtils.join(", ", scope));
            layout.addView(access);
        }

        emailField = new EditText(this);
        emailField.setTag(TAG_EMAIL);
        emailField.setHint("E-mail");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailField);

        nameField = new EditText(this);
        nameField.setTag(TAG_NAME);
        nameField.setHint("Name");
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        layout.addView(nameField);

        Button signIn = new Button(this);
        signIn.setTag(TAG_SIGN_IN);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(signIn);

        setContentView(layout);
    }

    private void signIn() {
        String email = emailField.getText().toString().trim();
        String name = nameField.getText().toString().trim();
        // Only blank fields are refused; the e-mail's format is not checked.
        if (TextUtils.isEmpty(email)) {
            emailField.setError("Enter your e-mail");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            nameField.setError("Enter your name");
            return;
        }
        Intent result = new Intent();
        // A fresh random UUID, not a token any provider issued, so it opens no real account.
        result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
        result.putExtra(EXTRA_EMAIL, email);
        result.putExtra(EXTRA_NAME, name);
        setResult(RESULT_OK, result);
        finish();
    }
}
