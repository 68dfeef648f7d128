/*
 * Runs one HTTP request on a background thread and reports its progress to an
 * AsyncResponseListener. onPreExecute calls requestStart, doInBackground sends args[0] as a GET
 * or, with postParams, as a POST, and onPostExecute passes the JSON result to requestComplete or,
 * when it is null, calls requestEndWithError. The listener, context, request type and parameters
 * are fixed at construction and read across these steps. showAlert stands apart and only shows a
 * dialog whose single button closes it.
 */
package com.welnoto.pakacres.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.HashMap;

import org.json.JSONObject;

public class AsyncHttpTask extends AsyncTask<String, String, JSONObject> {
    private Context appContext;
    private AsyncResponseListener asyncResponseListener;
    /**
     * Only sent on the POST path; GET requests ignore it.
     */
    private HashMap<String, String> postParams;
   
    /**
     * Compared with the RequestType constants by substring rather than equality; a null type
     * throws inside the try and ends as requestEndWithError.
     */
    private String requestType;


    public AsyncHttpTask(Context appContext, AsyncResponseListener asyncResponseListener, String requestType, HashMap<String, String> postParams) {
        this.appContext = appContext;
        this.asyncResponseListener = asyncResponseListener;
        this.requestType = requestType;
        this.postParams = postParams;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.asyncResponseListener.requestStart();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // args[0] must be the URL; if no argument is passed the index throws, is caught, and the
        // listener gets an error.
        JSONObject response = null;
        try {
            if (ConnectionVerifier.isInternetOn(appContext)) {
                // "GET-LOC" also contains "GET", so both GET types are sent as GET, any other as POST.
                if (requestType.contains(RequestType.GET_REQUEST)) {
                    response = HttpClient.sendGetRequest(appContext, args[0]);
                } else {
                    response = HttpClient.sendPostRequest(appContext, args[0], postParams);
                }
            } else {
                // When offline, the listener gets this object with code "900".
                response = new JSONObject();
                response.put("code", "900");
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(appContext).writeLog("[AsyncHttpTask] inside doInBackground() Exception is : " + e.toString());
            // Any failure, including a JSON error, makes the task result null: an error for the listener.
            response = null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        // Runs on the UI thread, so listeners may touch views.
        if (response != null) {
            this.asyncResponseListener.requestComplete(response);
        } else {
            this.asyncResponseListener.requestEndWithError("No response");
        }
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(appContext).setTitle(title).setMessage(message).setPositiveButton(appContext.getResources().getString(R.string.registration_screen_alert_box_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    public interface AsyncResponseListener {
        void requestStart();

        void requestEndWithError(String errorMessage);

        void requestComplete(JSONObject response);
    }
}
