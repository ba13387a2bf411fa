/*
 * Shows a two-column grid of Punjabi videos loaded in two hops. onCreateView starts
 * Punjabidata_Video and opens a loading dialog. The task's onPostExecute reads the "payed_user"
 * node of the Firebase database once, and its "name" child becomes the address getVideoOnline
 * posts to. The reply's "punjabi" array is parsed, shuffled and bound through PunjabiAdepter. The
 * fields list, adapter, progressDialog and recyclerView are shared by these callbacks, all of
 * which run on the main thread, while the static Volley queue is shared by every instance.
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
import com.jalvavik.watchvideo.FullScreenVideo.adepater.PunjabiAdepter;
import com.jalvavik.watchvideo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PunjabiVideo extends Fragment {

    /**
     * Set in onCreateView; getVideoOnline gives it a new adapter after each successful reply.
     */
    private RecyclerView recyclerView;
    /**
     * Held by the fragment and handed to each new adapter, which is built from whatever
     * getVideoOnline last put here.
     */
    private ArrayList<Hindi> list = new ArrayList<>();
    PunjabiAdepter adapter;
    ProgressDialog progressDialog;
    /** Shared by every page of this kind; Volley keeps only the application context. */
    private static RequestQueue requestQueue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sad_video, container, false);
        // Started before the dialog and RecyclerView exist. onPreExecute runs at once, but
        // onPostExecute is posted to the main thread, so it runs only after onCreateView has
        // returned and both fields are set.
        new Punjabidata_Video().execute();
        progressDialog = new ProgressDialog(getActivity());
        // The dialog is dismissed by the server's answer, a Volley error or a failed database read.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
       LinearLayout ad_view=view.findViewById(R.id.ad_view);
        recyclerView=view.findViewById(R.id.sadR);
        // Two columns, so each item of the adapter fills one cell of a two-wide grid.
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);

        return view;

    }

    /**
     * Does no work off the main thread, since doInBackground returns null. Its use is to run the
     * database read from onPostExecute after onCreateView has finished. As an inner class it
     * reaches the fragment's fields and methods.
     */
    public class Punjabidata_Video extends AsyncTask<Void,Integer,String> {

        private FirebaseDatabase database;
        private DatabaseReference mDatabase;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The root reference; onPostExecute reads its "payed_user" child.
            database=FirebaseDatabase.getInstance();
            mDatabase=database.getReference();

        }

        @Override
        protected String doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reads the node a single time, so later changes in the database do not reload the
            // grid.
            mDatabase.child("payed_user").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The screen may have closed before the answer came, leaving no context.
                    if (!isAdded()) return;
                    ArrayList<DataUrl> dataUrls=new ArrayList<>();
                    DataUrl dataUrl = dataSnapshot.getValue(DataUrl.class);
                    dataUrls.add(dataUrl);
                    // The "name" child holds the address of the video list. A missing child yields
                    // null, and a non-string value would make this cast throw ClassCastException.
                    String name=(String)dataSnapshot.child("name").getValue();
                    getVideoOnline(name);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped then.
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Posts the form parameters to url and puts the shuffled "punjabi" entries in list in place of
     * earlier ones. A new adapter is built over the same list on each success.
     */
    public void getVideoOnline(String url){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // optString returns "" for a missing key, so a reply with no "success" field,
                    // or any value other than "1", only closes the dialog and leaves the grid as
                    // it was.
                    if(jsonObject.optString("success").equals("1")){

                        // Logs the first key of the reply. The object holds at least "success"
                        // here, so next() always has a key to return.
                        Log.v("list key", jsonObject.keys().next());
                        // getJSONArray throws JSONException if "punjabi" is missing or not an
                        // array. The catch below then closes the dialog and list keeps its earlier
                        // entries.
                        ArrayList<Hindi> video=Utility.parseLanguageVideos(jsonObject.getJSONArray("punjabi"));
                        // Seeded from nanoTime, so the same reply comes out in a different order
                        // on each load.
                        Collections.shuffle(video, new Random(System.nanoTime()));
                        // Entries replace those of an earlier call, as when the view is made anew.
                        list.clear();
                        list.addAll(video);
                        adapter=new PunjabiAdepter(list,getActivity());
                        // A new adapter makes the RecyclerView drop its old cells and bind every
                        // cell again from list.
                        recyclerView.setAdapter(adapter);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, network failures and non-2xx replies land here, and the grid keeps
                // whatever list held before.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() {

                // Volley form-encodes these pairs as the POST body. Both are fixed, so every call
                // sends the same fields to the given url.
                Map<String,String> map=new HashMap<String,String>();

                map.put("category_name","Full_Screen_Video_Status");
                map.put("string","string");
                return map;
            }
        };
        // The first attempt waits 60000 ms. With Volley's default of one retry and multiplier 1,
        // the retry waits 60000 + 60000 × 1 = 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The first call builds the queue that later calls reuse. getContext() is non-null only
        // while the fragment is attached.
        if (requestQueue == null) requestQueue= Volley.newRequestQueue(getContext());
        // Volley runs the request on its own threads and calls onResponse or onErrorResponse back
        // on the main thread.
        requestQueue.add(stringRequest);
    }
}
