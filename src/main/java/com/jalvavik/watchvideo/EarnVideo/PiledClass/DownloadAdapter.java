/*
 * Feeds a RecyclerView from a list of ModelVideo in which a null entry gives a progress row (view
 * type 0) and any other entry a video row (type 1). Video rows load their thumbnail with Picasso.
 * Taps on the row and on the delete button go, by position, to an optional OnClickListenerItem,
 * while sharing is handled here. Each video row's size is worked out once from the screen size
 * when its holder is built.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvavik.watchvideo.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MainViewHolder> {

    private Context mContext;
    private ArrayList<ModelVideo> modelVideoLists;
    private String fileName;

    public DownloadAdapter(Context mContext, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = mContext;
        // The list is kept by reference, so later changes the caller makes to it show up after the
        // adapter is notified.
        this.modelVideoLists = modelVideoLists;
    }


    private OnClickListenerItem onClickListenerItem;

    /**
     * Optional; each tap checks for null, so taps before a listener is set do nothing.
     */
    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        this.onClickListenerItem = onClickListenerItem;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {

        // Progress rows need no binding; only type 1 rows get data and listeners.
        if (holder.getItemViewType() == 1) {
            final ModelVideo modelVideo = modelVideoLists.get(position);
            final ItemViewHeader itemViewHeader = (ItemViewHeader) holder;
            Picasso.with(mContext).load(modelVideo.getThumbImage()).into(itemViewHeader.thumbImage);

            itemViewHeader.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerItem != null) {
                        // Reports the position captured when the row was bound.
                        onClickListenerItem.onClickedItem(position);
                    }
                }
            });

            itemViewHeader.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerItem != null) {
                        onClickListenerItem.onDeleteButtonClicked(position, itemViewHeader.deleteButton);
                    }
                }
            });

            itemViewHeader.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("modelVideo1...................." + modelVideo.toString());
                    System.out.println("modelVideo1...................." + modelVideo.getVideoID());
                    System.out.println("modelVideo1...................." + modelVideo.getVideoPath());
                    // The file name is the part of the path after its last slash, so
                    // /videos/clip.mp4 gives clip.mp4. With no slash, lastIndexOf returns -1 and
                    // the whole path is used.
                    fileName = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1);
                    File file = Utility.createFile(fileName);
                    if (file != null) {
                        if (file.exists()) {
                            // Sharing needs the adapter's Context to be an Activity, since it is
                            // cast here; nothing happens if the file does not exist.
                            Utility.shareVideo((Activity) mContext, 6, fileName);
                        }
                    }
                }
            });
        }
    }

    public interface OnClickListenerItem {
        void onClickedItem(int position);

        void onDeleteButtonClicked(int position, ImageView view);
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to type 0, which inflates the progress layout, and all other entries
        // map to 1.
        return modelVideoLists.get(position) != null ? 1 : 0;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));
                break;
            case 1:
                viewHolder = new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_downloading, parent, false));
                break;

        }
        // Any view type other than 0 or 1 returns null, but getItemViewType yields only those two.
        return viewHolder;
    }

    public class ItemViewHeader extends MainViewHolder {
        ImageView thumbImage, shareButton, deleteButton;
        LinearLayout itemLayout;
        private int mWidth;
        private final int mHeight;

        public ItemViewHeader(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.imgThumbVideo);
            shareButton = itemView.findViewById(R.id.imgShareWhatsappListItem);
            deleteButton = itemView.findViewById(R.id.imgDeleteVideo);
            itemLayout = itemView.findViewById(R.id.layoutItemClicked);

            int widthPixels = itemView.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = itemView.getResources().getDisplayMetrics().heightPixels;
            int dimensionPixelSize = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);

            mWidth = widthPixels;
            // The height is a quarter of the screen height after removing inline_padding twice.
            // For example, 1920 px high with 16 px padding gives (1920 - 32) / 4 = 472.
            mHeight = (heightPixels - dimensionPixelSize * 2) / 4;

            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);

           // Moves the height a third of the way toward the width. With a width of 1080 and
           // mHeight of 472, (472 - 1080) / 3 truncates to -202, so the row ends up 674 px high
           // and 1080 px wide.
           int newHeight=mHeight-((mHeight-mWidth)/3);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            layoutParams.height = newHeight;
            layoutParams.width = mWidth;
            itemLayout.setLayoutParams(layoutParams);
        }

    }
}
