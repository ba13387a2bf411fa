/*
 * Works like the two-column thumbnail adapter, with a null entry as a loading row and type 1 for a
 * video. In addition, each card shows a title taken from the file name at the end of the video's
 * path. Tapping a card starts VideoPlayerActivity with the ModelVideo as the "video_id" extra.
 * Card size is computed once per holder from the screen size, for two columns.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

public class VideoListAdapterNew1 extends RecyclerView.Adapter<VideoListAdapterNew1.MainViewHolder> {

    private ArrayList<ModelVideo> modelVideoLists;
    private Context mContext;


    public VideoListAdapterNew1(Context mContext, ArrayList<ModelVideo> modelVideo) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideo;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {

            // The cast below is safe only because view type 1 always creates an ItemViewHeader in
            // onCreateViewHolder.
            final ModelVideo modelVideo = modelVideoLists.get(position);
            ItemViewHeader itemViewHeader = (ItemViewHeader) holder;
            Picasso.with(mContext)
                    .load(modelVideo.getThumbImage())
                    .into(itemViewHeader.thumbImage);

            try {
                // Example: "/sd/My_Clip.mp4" becomes "My Clip.mp4". If there is no '/',
                // lastIndexOf returns -1, so substring(0) keeps the whole path. A null path
                // throws, and the catch then hides the title.
                String videoName = modelVideo.getVideoPath().substring(modelVideo.getVideoPath().lastIndexOf('/') + 1).replace("_"," ");
                itemViewHeader.title.setText(""+videoName);
                itemViewHeader.title.setVisibility(View.VISIBLE);
                itemViewHeader.title.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            }catch (Exception e){
                // Both branches set the visibility, so a recycled card whose path cannot be read
                // does not keep showing the previous video's title.
                itemViewHeader.title.setVisibility(View.GONE);
            }
            itemViewHeader.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("video_id",modelVideo);
                    mContext.startActivity(intent);

                }
            });


        }

    }


    @Override
    public int getItemViewType(int position) {

        // A null entry is the loading placeholder and maps to the progress row.
        if (modelVideoLists.get(position)!=null)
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
                return new ItemViewHeader(LayoutInflater.from(mContext).inflate(R.layout.list_item_letest_new, parent, false));
            }
            case 0: {
                return new ProgressViewHolder(LayoutInflater.from(mContext).inflate(R.layout.screen_progress, parent, false));
            }
        }

        // Types other than 0 and 1 never come from getItemViewType, so null is not returned in
        // practice.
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
            clickArea = v.findViewById(R.id.layoutItemClicked);

            // Example: 1080x1920 with inline_padding 8 gives mWidth = (1080-16)/2 = 532 and
            // mHeight = 952. The card is then 532 wide and 952-(420/3) = 812 high.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;
            int spanCount = 2;
            mWidth = ((width - padding * 1) / spanCount);
            mHeight = ((height - padding * 1) / spanCount);

            System.out.println("mHeight..................................." + mHeight + ":....." + mWidth);
            // Integer division pulls the height one third of the way from half the screen height
            // toward the column width.
            int newHeight = mHeight -(mHeight-mWidth)/3;
            ViewGroup.LayoutParams params = clickArea.getLayoutParams();
            params.height = newHeight;
            params.width = mWidth;

            clickArea.setLayoutParams(params);


        }
    }

    /**
     * This holder only shows the spinner for a null placeholder entry, and onBindViewHolder never
     * touches it.
     */
    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
}
