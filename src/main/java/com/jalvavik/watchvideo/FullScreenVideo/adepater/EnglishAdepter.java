/*
 * Binds a list of Hindi items to grid cells built from the englishvideo layout. onBindViewHolder
 * starts a spinner and has Universal Image Loader fetch the thumbnail. When the load ends, in
 * success or failure, it shows the play icon and hides the spinner, and it sets the title in the
 * Cabin font. The attach, detach and recycle callbacks call onBindViewHolder again for the
 * holder's position. Tapping a cell starts Display with the item's video, title and image.
 * ViewHolder implements AnimateViewHolder so a matching item animator can slide and fade cells in
 * and out.
 */
package com.jalvavik.watchvideo.FullScreenVideo.adepater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalvavik.watchvideo.FullScreenVideo.Api.Hindi;
import com.jalvavik.watchvideo.FullScreenVideo.Display;
import com.jalvavik.watchvideo.R;
import com.victor.loading.rotate.RotateLoading;

import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class EnglishAdepter extends RecyclerView.Adapter<EnglishAdepter.ViewHolder> {
    /**
     * Read at bind, count and click time, so the cells follow the list as it stands when each of
     * these happens.
     */
    private List<Hindi> list;
    /**
     * Used only to load the font asset during binding.
     */
    private Context context;

    public EnglishAdepter(List<Hindi> list, Context context){
        this.list=list;
        this.context=context;

    }


    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Binds the cell again each time it comes on screen, so the image load and font lookup
        // repeat. cacheInMemory in options lets a thumbnail already seen come from memory.
        onBindViewHolder(holder, holder.getLayoutPosition());
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // getAdapterPosition gives NO_POSITION (-1) when the holder no longer maps to an item, and
        // list.get(-1) would throw IndexOutOfBoundsException, hence the guard.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            onBindViewHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Same guard as in onViewRecycled, for a cell leaving the screen.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            onBindViewHolder(holder, holder.getAdapterPosition());

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the cell takes the grid's layout params but the RecyclerView
        // itself adds it.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.englishvideo,viewGroup,false);
        return new ViewHolder(view);
    }


    /**
     * Shared by every bind. It caches decoded thumbnails in memory, fills the view with a dark
     * color while loading, honors EXIF rotation and decodes at 4 bytes per pixel, so a 320×180
     * thumbnail takes 230400 bytes.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .showImageOnLoading(R.color.cardview_dark_background).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * Binds position i: starts the spinner, loads the thumbnail and sets the title. The play icon
     * is set when the image load ends, loaded or failed.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        // The spinner animates from here. The listener below shows it when loading starts and
        // hides it when loading ends.
        viewHolder.progress.start();
        ImageLoader.getInstance().displayImage(list.get(i).getImage(), viewHolder.thumbnail, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        viewHolder.progress.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The play icon is set only once the load has ended, and the failure
                        // branch does the same, so a cell gets its icon even when the thumbnail
                        // fails.
                        viewHolder.playIcon.setImageResource(R.drawable.play_icon);
                        viewHolder.progress.setVisibility(View.GONE);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        viewHolder.playIcon.setImageResource(R.drawable.play_icon);
                        viewHolder.progress.setVisibility(View.GONE);
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                },new EnglishProgressListener());
        // Reads the font from assets on every bind. createFromAsset throws a RuntimeException if
        // "Cabin.ttf" is missing.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Cabin.ttf");
        // Kept in the holder so the click handler can pass the same title to Display.
        viewHolder.title=list.get(i).getName();
        viewHolder.titleView.setText(viewHolder.title);
        viewHolder.titleView.setTypeface(tf);

    }

    /**
     * Passed to displayImage as its progress listener; the empty body ignores the byte counts.
     */
    class EnglishProgressListener implements ImageLoadingProgressListener {
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    @Override
    public int getItemCount() {
        // Taken from the shared list, so clearing it empties the grid after the next layout.
        return list.size();
    }

    /**
     * An inner class, so the click handler reads the adapter's list when the tap happens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder{
        ImageView thumbnail,playIcon;
        RotateLoading progress;
        TextView titleView;
        String title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.sadvideo);
            progress=itemView.findViewById(R.id.sprogress);
            titleView=itemView.findViewById(R.id.splay);
            playIcon=itemView.findViewById(R.id.playE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(v.getContext(),Display.class);
                    // getLayoutPosition is the cell's current index, and the same index picks both
                    // the Video and Image extras, so both come from one item.
                    intent.putExtra("Video",list.get(getLayoutPosition()).getVideo());
                    intent.putExtra("Title",title);
                    intent.putExtra("Image", list.get(getLayoutPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Empty, so an added cell starts its animation from whatever translation and alpha it
         * already has.
         */
        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

        }

        /**
         * Nothing is reset before removal, so the remove animation begins from the cell's current
         * state.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Brings the cell to its resting place at full opacity over 500 ms. listener tells the
            // item animator when the animation ends.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Moves the row 30% of its height above its place and fades it out over 500 ms, then
            // reports to listener. A 200 px row ends at -60 px.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }
    }
}
