/*
 * Lists ModelVideo entries as full-width, single-column thumbnail cards without titles, and uses a
 * null entry as a loading row. getItemViewType returns 1 for a video and 0 for null.
 * onCreateViewHolder picks the card or progress layout by that type, and onBindViewHolder loads
 * the thumbnail and sets the tap handler only on cards. Tapping a card opens VideoPlayerActivity
 * with the ModelVideo under "video_id".
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvavik.watchvideo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoTradingListAdapter extends RecyclerView.Adapter<VideoTradingListAdapter.MainViewHolder> {

    /**
     * The caller's list is kept by reference. Entries added or removed later, including null
     * placeholders, appear after the caller notifies the adapter.
     */
    private ArrayList<ModelVideo> modelVideoLists;
    private Context mContext;


    public VideoTradingListAdapter(Context mContext, ArrayList<ModelVideo> modelVideo) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideo;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {

        // Type 0 progress rows carry no data and are left as they are.
        if (holder.getItemViewType() == 1) {

            final ModelVideo modelVideo = modelVideoLists.get(position);
            ItemViewHeader itemViewHeader = (ItemViewHeader) holder;
            Picasso.with(mContext)
                    .load(modelVideo.getThumbImage())
                    .into(itemViewHeader.thumbImage);

            // The listener is replaced on every bind so it captures the entry now at this
            // position.
            itemViewHeader.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("layoutItemClicked..............................." + modelVideo.getVideoID());
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("video_id", modelVideo);
                    mContext.startActivity(intent);

                }
            });


        }

    }


    @Override
    public int getItemViewType(int position) {

        // A null entry marks the loading placeholder row.
        if (modelVideoLists.get(position) != null)
            return 1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_trading, parent, false));
            }
            case 0: {
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));
            }
        }

        // This is reached only for a type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ItemViewHeader extends MainViewHolder {

        ImageView thumbImage;
        LinearLayout clickArea;


        private final int mWidth;
        private final int mHeight;

        public ItemViewHeader(View v) {
            super(v);
            thumbImage = v.findViewById(R.id.imgThumbVideo);
            clickArea = v.findViewById(R.id.layoutItemClicked);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            // Unlike the two-column adapters, the padding is not doubled here but is multiplied by
            // two in the height formula below.
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            int spanCount = 1;
            // Example: 1080x1920 with padding 8 gives mWidth = 1080 and mHeight = (1920-16)/2 =
            // 952. Then (952-1080)/3 truncates toward zero to -42, so newHeight = 952+42 = 994.
            mWidth = (width / spanCount);
            mHeight = ((height - padding * 2) / 2);

            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);
            // When the width is greater than mHeight, the difference is negative and the card
            // becomes taller than mHeight.
            int newHeight = mHeight -(mHeight-mWidth)/3;
            ViewGroup.LayoutParams params = clickArea.getLayoutParams();
            params.height = newHeight;
            params.width = mWidth;

            clickArea.setLayoutParams(params);


        }
    }

    /**
     * This holder is created for null entries and only shows the spinner from the screen_progress
     * layout.
     */
    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
