/*
 * Shows the saved favourite videos from the local database in a vertical list, reloading them off
 * the main thread when the view is created and on swipe-to-refresh. onCreateView wires the adapter
 * to the shared favVideos list. getFavVideo empties that list, and LoadFavTask then refills it and
 * refreshes the adapter. Tapping a row opens the player for that video. The delete button asks for
 * confirmation, then removes the database record, the list entry and the matching file. The
 * llInternetNetwork layout is shown whenever the list ends up empty.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavik.watchvideo.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment {

    RecyclerView recyclerView;
    DownloadAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;
    LinearLayout noInternetLayout;
    DatabaseHandler databaseHandler;
    PrefManager prefManager;

    /**
     * userTouched becomes true on the first touch and is not reset here, so direction logging
     * starts only after the user has touched the list once.
     */
    boolean userTouched = false;
    boolean scrollingUp = false;
    boolean scrollingDown = false;
    /**
     * The adapter holds this same instance, so every reload and delete changes this list in place
     * instead of replacing it, and the adapter keeps seeing current data.
     */
    ArrayList<ModelVideo> favVideos = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragvideo, container, false);

        databaseHandler = new DatabaseHandler(getActivity());
        prefManager=new PrefManager(getActivity());
        // The list read here is cleared by getFavVideo at the end of this method, so the rows that
        // appear come from LoadFavTask.
        favVideos = databaseHandler.getAllFav();
        noInternetLayout = view.findViewById(R.id.llInternetNetwork);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefreshVideo);
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        adapter = new DownloadAdapter(getActivity(), favVideos);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initRecyclerViewItems();
        recyclerView.setOnTouchListener(new TouchListener());
        recyclerView.addOnScrollListener(new ScrollListener());
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        adapter.setOnClickListenerItem(new ItemClickListener());
        // This must run after the adapter and refresh layout are set up, since it clears
        // favVideos, notifies the adapter and starts the spinner.
        getFavVideo();
        return view;


    }

    private void getFavVideo()
    {
        // Hide the empty-state layout first; LoadFavTask shows it again only if the reload returns
        // nothing.
        noInternetLayout.setVisibility(View.GONE);
        favVideos.clear();
        // Clearing the recycled pool and notifying right away keeps rows from showing items that
        // were just cleared from favVideos while the load runs.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        // Either branch shows the refresh spinner and starts a LoadFavTask.
        if (prefManager.getAfterHeaderAppCount() == 5 || prefManager.getAfterHeaderAppCount() == 11) {
            swipeRefreshLayout.setRefreshing(true);
            new LoadFavTask().execute();
        } else {
            swipeRefreshLayout.setRefreshing(true);
            new LoadFavTask().execute();
        }
    }

    private void initRecyclerViewItems() {
        recyclerView.setAdapter(adapter);
    }


    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            getFavVideo();
        }
    }

    /**
     * Puts position in the arguments Bundle under the key "pos" and returns a new fragment.
     */
    public static DownloadFragment newInstance(int position) {

        Bundle bundle=new Bundle();
        bundle.putInt("pos",position);
        DownloadFragment downloadFragment=new DownloadFragment();
        downloadFragment.setArguments(bundle);
        return  downloadFragment;
    }

    class LoadFavTask extends AsyncTask<Void, Void, ArrayList<ModelVideo>> {

        @Override
        public ArrayList<ModelVideo> doInBackground(Void... voids) {
            // Only read here; the adapter's list changes on the main thread below.
            return databaseHandler.getAllFav();
        }

        @Override
        public void onPostExecute(ArrayList<ModelVideo> loaded) {
            super.onPostExecute(loaded);
            // This runs on the main thread, so the shared list and the adapter change together.
            // The spinner stops whether or not anything loaded.
            favVideos.addAll(loaded);
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            if (favVideos.isEmpty())
            {
                noInternetLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userTouched = true;

            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
            // receives clicks.
            return false;
        }
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            linearLayoutManager.findLastCompletelyVisibleItemPosition();

            // The flags make each direction log only once per change. Three frames with positive
            // dy log "up" once, and the next non-positive dy logs "down". A dy of 0 falls into the
            // "down" branch.
            if (dy > 0) {
                if (userTouched && !scrollingUp) {
                    scrollingUp = true;
                    scrollingDown = false;
                    Log.e("scroll", "up");
                }
            } else {
                if (userTouched && !scrollingDown) {
                    scrollingDown = true;
                    scrollingUp = false;
                    Log.e("scroll", "down");
                }
            }
        }
    }

    class ItemClickListener implements DownloadAdapter.OnClickListenerItem {
        @Override
        public void onClickedItem(int position) {
            // The position indexes favVideos directly; it matches the row because the adapter
            // draws from the same list.
            ModelVideo video = favVideos.get(position);
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // The whole ModelVideo is passed under "video_id", so it must fit one of putExtra's
            // Serializable or Parcelable overloads.
            intent.putExtra("video_id", video);
            startActivity(intent);
        }

        @Override
        public void onDeleteButtonClicked(final int position, ImageView deleteImage) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Delete");
            builder.setMessage("Are you sure you want to delete?");
            // Because the dialog is not cancelable, it closes only through Yes or No.
            builder.setCancelable(false);
            builder.setNegativeButton("No", new CancelClickListener());
            builder.setPositiveButton("Yes", new YesClickListener(position));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Recolour the platform title and divider; ids may be missing on some devices
            try {
                Resources resources = alertDialog.getContext().getResources();
                int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
                TextView alertTitle = alertDialog.getWindow().getDecorView().findViewById(alertTitleId);
                alertTitle.setTextColor(Color.MAGENTA);

                int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
                View titleDivider = alertDialog.getWindow().getDecorView().findViewById(titleDividerId);
                titleDivider.setBackgroundColor(Color.YELLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }

        class YesClickListener implements DialogInterface.OnClickListener {
            /**
             * The index is captured when the dialog opens, and the Yes handler removes whatever
             * sits at that index.
             */
            private final int position;

            YesClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The video is read before it is removed, because its ID and path are still needed
                // for the database delete and the file delete.
                ModelVideo selectedVideo = favVideos.get(position);
                databaseHandler.deleteFav(selectedVideo.getVideoID());
                favVideos.remove(position);
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                if(favVideos.isEmpty())
                {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                // Only the name after the last '/' is kept, so "/a/b/clip.mp4" gives "clip.mp4".
                // With no '/', lastIndexOf returns -1 and the whole path is used.
                File file = Utility.createFile(selectedVideo.getVideoPath().substring(selectedVideo.getVideoPath().lastIndexOf('/') + 1));
                // The file is deleted only if createFile returned a File and that file exists; the
                // delete result is not checked.
                if (file!=null)
                {
                    if (file.exists())
                    {
                        file.delete();
                    }
                }

            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener{
            CancelClickListener()
            {

            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
            }
        }
    }
}
