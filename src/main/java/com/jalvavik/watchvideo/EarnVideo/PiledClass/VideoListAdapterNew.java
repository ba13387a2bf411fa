/*
 * Displays a list of ModelVideo entries as thumbnail cards sized for a two-column grid, where a
 * null entry stands for a loading row. getItemViewType maps a video to type 1 and null to type 0.
 * onCreateViewHolder inflates a card or a progress layout by that type, and onBindViewHolder fills
 * in only the cards. Tapping a card starts VideoPlayerActivity with the whole ModelVideo passed as
 * the "video_id" extra.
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
import android.widget.TextView;

import com.jalvavik.watchvideo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoListAdapterNew extends RecyclerView.Adapter<VideoListAdapterNew.MainViewHolder> {

    /**
     * The list is the caller's own reference, not a copy. The caller adds or removes entries,
     * including null loading placeholders, and then notifies the adapter.
     */
    private ArrayList<ModelVideo> modelVideoLists;
    private Context mContext;


    public VideoListAdapterNew(Context mContext, ArrayList<ModelVideo> modelVideo) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideo;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {

        // Progress rows of type 0 need no data, so binding skips them.
        if (holder.getItemViewType() == 1) {

            final ModelVideo modelVideo = modelVideoLists.get(position);
            ItemViewHeader itemViewHeader = (ItemViewHeader) holder;
            Picasso.with(mContext)
                    .load(modelVideo.getThumbImage())
                    .into(itemViewHeader.thumbImage);

            // The listener is set again on every bind so that a recycled card opens the video now
            // at this position, not the one it showed before.
            itemViewHeader.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("layoutItemClicked..............................." + modelVideo.getVideoID());
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    // putExtra takes an object only as Serializable or Parcelable, so ModelVideo
                    // must be one of those.
                    intent.putExtra("video_id", modelVideo);
                    mContext.startActivity(intent);

                }
            });


        }

    }


    @Override
    public int getItemViewType(int position) {

        // A null entry marks the loading row, usually at the end while more items are fetched.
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
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_letest, parent, false));
            }
            case 0: {
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));
            }
        }

        // getItemViewType returns only 0 or 1, so this line is not reached.
        return null;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ItemViewHeader extends MainViewHolder {

        TextView title;
        ImageView thumbImage;
        LinearLayout clickArea;


        private final int mWidth;
        private final int mHeight;

        public ItemViewHeader(View v) {
            super(v);
            thumbImage = v.findViewById(R.id.imgThumbVideo);
            title = v.findViewById(R.id.tvTitle);
            // This adapter never shows a title, so the title view is hidden once when the holder
            // is created.
            title.setVisibility(View.GONE);
            clickArea = v.findViewById(R.id.layoutItemClicked);

            // Example: 1080x1920 pixels with inline_padding 8 gives padding 16. Then mWidth =
            // (1080-16)/2 = 532, mHeight = (1920-16)/2 = 952, and newHeight = 952-(952-532)/3 =
            // 812.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;
            int spanCount = 2;
            mWidth = ((width - padding * 1) / spanCount);
            mHeight = ((height - padding * 1) / spanCount);

            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);
            // Integer division moves the height one third of the way from half the screen height
            // toward the column width. In landscape mHeight is below mWidth, so the card grows
            // taller.
            int newHeight = mHeight -(mHeight-mWidth)/3;
            // clickArea sits inside the inflated card, so it already has layout params that can be
            // changed in place.
            ViewGroup.LayoutParams params = clickArea.getLayoutParams();
            params.height = newHeight;
            params.width = mWidth;

            clickArea.setLayoutParams(params);


        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
