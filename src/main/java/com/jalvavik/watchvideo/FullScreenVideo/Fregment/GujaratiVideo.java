/*
 * Shows a two-column grid of Gujarati full-screen videos loaded from a web API in two steps.
 * onCreateView opens a "LOADING" dialog and starts Gujaratidata_Video. That task's onPostExecute
 * reads the API URL once from the Firebase node payed_user and hands it to getVideoOnline.
 * getVideoOnline POSTs a fixed form through a class-wide Volley queue and shows the reply's
 * shuffled "gujarati" array through a new GujaratiAdepter. The dialog closes on success and on
 * every failure the handlers meet, and the grid changes only when the reply's success field is
 * "1".
 */
package com.jalvavik.watchvideo.FullScreenVideo.Fregment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalvavik.watchvideo.DataUrl;
import com.jalvavik.watchvideo.EarnVideo.PiledClass.Utility;
import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;
import com.jalvavik.watchvideo.FullScreenVideo.adepater.GujaratiAdepter;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GujaratiVideo extends Fragment {

    /**
     * Each successful response replaces what an earlier one put here.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    /**
     * A new adapter replaces this one on each successful reply.
     */
    GujaratiAdepter adapter;
    /**
     * Created before execute() and therefore before any callback; each handler still checks it for
     * null before dismissing.
     */
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;
    /**
     * Receives its adapter only inside the reply handler, once data has arrived.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View f = inflater.inflate(R.layout.fragment_sad_video, container, false);

        progressDialog = new ProgressDialog(getActivity());
        // onPreExecute runs inside this call; onPostExecute and the Firebase read come later on
        // the main thread, after onCreateView returns.
        new Gujaratidata_Video().execute();

        // Touches outside the dialog cannot close it, so it covers the grid during both the URL
        // read and the HTTP call.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        LinearLayout  adLayout= f.findViewById(R.id.ad_view);
        recyclerView = f.findViewById(R.id.sadR);
        // Two columns: items fill each row left to right, then wrap.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        return f;
    }

    /**
     * Does no background work; onPostExecute reads the API URL from Firebase and starts the HTTP
     * load, all on the main thread.
     */
    public class Gujaratidata_Video extends AsyncTask<Void, Integer, String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Root reference of the default Firebase database; the query below reads its
            // payed_user child.
            database = FirebaseDatabase.getInstance();
            mDatabase = database.getReference();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Nothing is computed here, so s in onPostExecute is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The video API URL is read from payed_user/name
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                // A single-value listener delivers once and is then removed, so one load triggers
                // at most one request.
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    Collection<DataUrl> dataUrls = new ArrayList<>();
                    dataUrls.add(dataSnapshot.getValue(DataUrl.class));
                    // getValue() is null when name is absent, so url may be null; a non-string
                    // value makes the cast throw ClassCastException.
                    String url= (String) dataSnapshot.child("name").getValue();

                    // Only reached while attached, as getVideoOnline may need getContext() to
                    // create the queue.
                    getVideoOnline(url);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (!isAdded()) return;
                    // A failed read stops the load here with a toast; no HTTP request follows.
                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }
    /**
     * POSTs the form below to url and fills the grid from the reply. Volley delivers both
     * listeners on the main thread, so they can change views and the dialog directly.
     */
    public void getVideoOnline(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means the string "1". Any other value, or no key at all, leaves the
                    // grid unchanged and closes the dialog.
                    if (jsonObject.optString("success").equals("1")) {
                        // The checked reply has at least the success key, so the iterator is not
                        // empty; its first key is only logged.
                        Log.v("list key", jsonObject.keys().next());

                        JSONArray jsonArray = new JSONArray();
                                // Throws JSONException if gujarati is missing or not an array; the
                                // catch below then closes the dialog and the list stays as it was.
                                jsonArray = jsonObject.getJSONArray("gujarati");
                        List<Hindi> list = Utility.parseLanguageVideos(jsonArray);
                        // The nanoTime seed gives each load a new order.
                        Collections.shuffle(list, new Random(System.nanoTime()));

                        // The same list object is cleared and refilled, so the adapter built next
                        // covers only this reply's items.
                        GujaratiVideo.this.list.clear();
                        GujaratiVideo.this.list.addAll(list);
                        // The new adapter covers every item in the field list.
                        adapter = new GujaratiAdepter(GujaratiVideo.this.list, getActivity());
                        recyclerView.setAdapter(adapter);

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Reached on unparseable text or a missing gujarati array, and the grid keeps
                    // its previous content.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on an HTTP error or after the timeout and retries run out; it closes the
                // dialog with no toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Sent by Volley as a URL-encoded POST body. The fields are fixed, and this page
                // reads only the gujarati array from the reply.
                Map<String,String> params = new HashMap<>();
                params.put("category_name", "Full_Screen_Video_Status");
                params.put("string","string");
                return params;
            }
        };

        // The first attempt waits 60000 ms, and Volley's default single retry with multiplier 1
        // then waits 60000 + 60000 × 1 = 120000 ms, so about 180 seconds pass before
        // onErrorResponse fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The first request builds the queue that every later one joins. This needs a non-null
        // context, meaning the fragment must still be attached.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext());
        // The request runs on Volley's worker threads, and its outcome comes back through the two
        // listeners.
        requestQueue.add(stringRequest);

    }
}
