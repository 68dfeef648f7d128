/*
 * Shows contact options for the property held as TransferableData's selected property. A call
 * button dials its phone, and a message button opens an SMS with prefilled text naming the
 * property ID. A four-field form (name, phone, email, message) is checked field by field and sent
 * as one GET request through AsyncHttpTask, with a non-cancelable progress dialog shown while it
 * runs. Both response callbacks return early when the fragment has no activity; otherwise they
 * dismiss the dialog on the UI thread, and success also clears fields. Two string arguments arrive
 * through the newInstance Bundle, and an attached activity implementing
 * OnFragmentInteractionListener receives onButtonPressed calls.
 */
package com.welnoto.pakacres.activities.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.http.AsyncHttpTask;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.ShareIntentBuilder;
import com.welnoto.pakacres.util.TransferableData;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link PropertyContactInfoFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link PropertyContactInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PropertyContactInfoFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM2 = "param2";
    private TextView property_holder_call, property_holder_msg;
    private TextInputEditText url_et1, url_et2, url_et3, url_et4;
    private TextInputLayout text_input_layout1, text_input_layout2, text_input_layout3, text_input_layout4;
    private Button contact_btn;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreateView; the call, SMS and contact handlers all use this snapshot rather
     * than reading TransferableData again.
     */
    private Property property;
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach, so
     * onButtonPressed does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why
     * parameters travel in the arguments Bundle rather than constructor fields.
     */
    public PropertyContactInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PropertyContactInfoFragment.
     */
    public static PropertyContactInfoFragment newInstance(String param1, String param2) {
        // Arguments set before the fragment is attached are kept by the framework and are
        // available again after recreation.
        PropertyContactInfoFragment fragment = new PropertyContactInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor, leaving both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_property_contact_info, container, false);
        // All view setup is inside one try. An exception is logged, and the view is still returned
        // with only the steps before the failure wired up.
        try {
            NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedscroll);
            nestedScrollView.setNestedScrollingEnabled(true);

            property_holder_call = (TextView) view.findViewById(R.id.property_holder_call);
            property_holder_msg = (TextView) view.findViewById(R.id.property_holder_msg);

            property = TransferableData.getInstance(MyApplication.getAppContext())
                    .getSelectedProperty();

            property_holder_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dials the selected property's phone number through ShareIntentBuilder.
                    getActivity().startActivity(ShareIntentBuilder.create()
                            .dialPhoneNumber(property.getPhone_no())
                            .build("", getActivity()));
                }
            });

            property_holder_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The app name resource plus ".com" is placed in the text, alongside the
                    // property's ID.
                    String text = "Hi, I found you property(ID: " + property.getID()
                            + ") on " + getString(R.string.app_name)
                            + ".com and would like to learn more about it. Please give me a call.";

                    getActivity().startActivity(ShareIntentBuilder.create()
                            .shareBySms(text, property.getPhone_no())
                            .build("", getActivity()));

                }
            });

            // Not cancelable, so only requestComplete or requestEndWithError can dismiss it once a
            // request has started.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);


            text_input_layout1 = (TextInputLayout) view.findViewById(R.id.text_input_layout1);
            text_input_layout2 = (TextInputLayout) view.findViewById(R.id.text_input_layout2);
            text_input_layout3 = (TextInputLayout) view.findViewById(R.id.text_input_layout3);
            text_input_layout4 = (TextInputLayout) view.findViewById(R.id.text_input_layout4);


            url_et1 = (TextInputEditText) view.findViewById(R.id.url_et1);
            url_et2 = (TextInputEditText) view.findViewById(R.id.url_et2);
            url_et3 = (TextInputEditText) view.findViewById(R.id.url_et3);
            url_et4 = (TextInputEditText) view.findViewById(R.id.url_et4);

            contact_btn = (Button) view.findViewById(R.id.contact_btn);
            contact_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // check that every field is filled in
                    if (url_et1.getText() != null && !url_et1.getText().toString().equals("")) {
                        if (url_et2.getText() != null && !url_et2.getText().toString().equals("")) {
                            if (url_et3.getText() != null && !url_et3.getText().toString().equals("")) {
                                if (url_et4.getText() != null && !url_et4.getText().toString().equals("")) {

                                    // Name, email and message go into the request. Name, email and
                                    // message are encoded with Uri.encode, and the property's
                                    // phone number is appended as it is. The message parameter is
                                    // the typed message, the property address and the phone number
                                    // typed, so the owner can call back, joined by a newline and a
                                    // space.
                                    String url = "https://api.example/twilio/test.php?action=sendmsgfrommobile&num=" + property.getPhone_no() +
                                            "&name=" + Uri.encode(url_et1.getText().toString()) + "&email=" + Uri.encode(url_et3.getText().toString()) + "&message=" +
                                            Uri.encode(url_et4.getText().toString() + "\n " + property.getProperty_address() + "\n " + url_et2.getText().toString());


                                    // Built per click with the GET method, and the callbacks below
                                    // drive the progress dialog.
                                    AsyncHttpTask asyncHttpTask = new AsyncHttpTask(getActivity(), new AsyncHttpTask.AsyncResponseListener() {
                                        @Override
                                        public void requestStart() {

                                            progressDialog.show();

                                        }

                                        @Override
                                        public void requestComplete(final JSONObject responseJOb) {
                                            // The fragment has no activity once the user has left the screen.
                                            if (getActivity() == null) return;

                                            // View changes are posted with runOnUiThread. Name,
                                            // phone and email are cleared, and the message field
                                            // keeps its text.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    url_et1.setText("");
                                                    url_et2.setText("");
                                                    url_et3.setText("");
                                                    // Guarded because the dialog is only created inside
                                                    // the try in onCreateView.
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                }
                                            });
                                        }

                                        @Override
                                        public void requestEndWithError(String ex) {
                                            // Same detach guard as requestComplete; without an
                                            // activity, runOnUiThread cannot be reached.
                                            if (getActivity() == null) return;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {


                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                }
                                            });
                                        }
                                    }, "GET", null);
                                    // The request starts here; requestStart shows the dialog and
                                    // one of the two end callbacks dismisses it.
                                    asyncHttpTask.execute(url);
                                } else {
                                    // Enabling the layout before setError makes the error text
                                    // appear under the empty message field.
                                    text_input_layout4.setEnabled(true);
                                    text_input_layout4.setError("Please enter your message.");
                                }

                            } else {
                                text_input_layout3.setEnabled(true);
                                text_input_layout3.setError("Please enter your Email.");
                            }
                        } else {
                            text_input_layout2.setEnabled(true);
                            text_input_layout2.setError("Please enter your Phone Number.");
                        }
                    } else {
                        text_input_layout1.setEnabled(true);
                        text_input_layout1.setError("Please enter your name.");
                    }


                }
            });

            url_et1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Editing the field removes its error. A later failed submit shows it again,
                    // because setError turns error display back on.
                    text_input_layout1.setErrorEnabled(false);
                }
            });
            url_et2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    text_input_layout2.setErrorEnabled(false);
                }
            });
            url_et3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    text_input_layout3.setErrorEnabled(false);
                }
            });
            url_et4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    text_input_layout4.setErrorEnabled(false);
                }
            });
        } catch (Exception ex) {
            EmailDebugLog.getInstance(getActivity()).writeLog("[PropertyContactInfoFragment] inside onCreateView() Exception is :" + ex.toString());
        }
        return view;
    }

    /**
     * Forwards the Uri to the host activity only while one implementing the interface is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the interface are accepted, and mListener simply stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    /**
     * Builds a SENDTO intent whose data adds a "+" before the number, for example phone_no "123"
     * gives "smsto:+123", with the text as the "sms_body" extra.
     */
    public void composeSmsMessage(String text, String phone_no) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:+" + phone_no));
        sendIntent.putExtra("sms_body", text);

        // At least one app needs to accept this intent.
        if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }

    /**
     * This interface can be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }
}
