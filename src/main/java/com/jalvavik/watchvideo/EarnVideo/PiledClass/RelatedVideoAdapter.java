/*
 * Binds the caller's own list of ModelVideo items, kept rather than copied, to rows inflated from
 * list_item_trading, showing only each item's thumbnail. The host creates the adapter with the
 * list and may add an OnClickListenerItem afterwards; each bound row forwards taps on its click
 * area to that listener by position.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvavik.watchvideo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Related videos under the player. Each row shows the video's thumbnail, and a tap reports the
 * row's position to the listener.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<ModelVideo> modelVideoLists;
    private OnClickListenerItem onClickListenerItem;

    public RelatedVideoAdapter(Context mContext, ArrayList<ModelVideo> modelVideoLists) {
        this.mContext = mContext;
        this.modelVideoLists = modelVideoLists;
    }

    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        this.onClickListenerItem = onClickListenerItem;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds and removes rows
        // itself.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_trading, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Picasso loads the image asynchronously and cancels an earlier request for the same
        // ImageView, so a recycled row does not end up with a previous item's thumbnail.
        Picasso.with(mContext).load(modelVideoLists.get(position).getThumbImage()).into(holder.thumbImage);
        // The listener is set again on every bind, so a recycled row reports the position of the
        // item it now shows.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onClickListenerItem != null) {
                    onClickListenerItem.onClickedItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelVideoLists.size();
    }

    public interface OnClickListenerItem {
        void onClickedItem(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        LinearLayout clickArea;

        /**
         * The two views are looked up once per created row, not on every bind.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.imgThumbVideo);
            clickArea = itemView.findViewById(R.id.layoutItemClicked);
        }
    }
}
