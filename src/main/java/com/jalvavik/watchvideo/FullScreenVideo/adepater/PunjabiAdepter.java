/*
 * Fills RecyclerView rows from a list of Hindi records for the Punjabi list, and opens the Display
 * activity when a row is tapped. onCreateViewHolder inflates the englishvideo layout, and
 * ViewHolder caches the row's views. onBindViewHolder starts the spinner, requests the thumbnail
 * from both Universal Image Loader and Picasso, and sets the title in the Cabin font. The attach,
 * detach and recycle callbacks also rebind, so a row can be bound repeatedly. ViewHolder
 * implements AnimateViewHolder to give a slide-and-fade removal and a fade-in add.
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
import com.squareup.picasso.Picasso;
import com.victor.loading.rotate.RotateLoading;

import java.util.List;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class PunjabiAdepter extends RecyclerView.Adapter<PunjabiAdepter.ViewHolder> {
    /**
     * The caller's list is stored, not copied, and every position and the item count read from it.
     */
    private List<Hindi> list;
    private Context context;
    /**
     * The options are shared by all requests: cached in memory, a dark colour while loading, and
     * EXIF rotation applied. ARGB_8888 uses 4 bytes per pixel, so 320 by 180 pixels come to
     * 230,400 bytes.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    public PunjabiAdepter(List<Hindi> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * On every attach the row is rebound at its layout position, so the spinner, both image loads
     * and the font load run again.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        this.onBindViewHolder(holder, holder.getLayoutPosition());
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Holders without an item report NO_POSITION (-1), and binding one would make list.get
        // throw.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            this.onBindViewHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The same guard applies to holders detached while their item is being removed.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            this.onBindViewHolder(holder, holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.englishvideo, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        // A completed or failed image load hides this spinner.
        viewHolder.progressView.start();
        ImageLoader imageLoader = ImageLoader.getInstance();

        // The listener drives the spinner and play icon from this ImageLoader request's callbacks
        // only.
        imageLoader.displayImage(list.get(i).getImage(), viewHolder.thumbnail, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // A recycled holder may still be GONE from an earlier load, so the spinner is
                // shown again.
                viewHolder.progressView.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The play icon is set once the ImageLoader request has delivered the thumbnail,
                // or failed to.
                viewHolder.playIcon.setImageResource(R.drawable.play_icon);
                viewHolder.progressView.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure ends like completion, so the play icon appears even when no thumbnail
                // arrives.
                viewHolder.playIcon.setImageResource(R.drawable.play_icon);
                viewHolder.progressView.setVisibility(View.GONE);
                super.onLoadingFailed(imageUri, view, failReason);
            }

        }, new PunjabiProgressListener());

        // Picasso loads the same URL into the same thumbnail view, and its result does not reach
        // the listener above.
        Picasso.with(context).load(list.get(i).getImage()).into(viewHolder.thumbnail);

        // The font is read from assets on every bind, and createFromAsset throws if Cabin.ttf is
        // absent.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Cabin.ttf");
        // The name is kept on the holder because the click handler sends the stored field.
        viewHolder.title = list.get(i).getName();
        viewHolder.titleView.setText(viewHolder.title);
        viewHolder.titleView.setTypeface(custom_font);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder
    {

        RotateLoading progressView;
        ImageView thumbnail, playIcon;
        String title;
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.sadvideo);
            progressView = itemView.findViewById(R.id.sprogress);
            titleView = itemView.findViewById(R.id.splay);
            playIcon = itemView.findViewById(R.id.playE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent play = new Intent(v.getContext(), Display.class);
                    // The video and image are read from the list at click time by layout position,
                    // while the title is taken from the last bind.
                    play.putExtra("Video", list.get(getLayoutPosition()).getVideo());
                    play.putExtra("Title", title);
                    play.putExtra("Image", list.get(getLayoutPosition()).getImage());
                    v.getContext().startActivity(play);
                }
            });
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
            // Removal start state: at rest and fully opaque, so animateRemoveImpl has a way to go.
            ViewCompat.setTranslationY(itemView, 0);
            ViewCompat.setAlpha(itemView, 1);
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // The row rises 30 percent of its height as it fades out over 500 ms; a 200 px row
            // moves 60 px. The listener signals the end to the animator.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }

        /**
         * Nothing is set here, so the add animation starts from whatever translation and alpha the
         * view has.
         */
        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * The byte progress is ignored, so only the start, complete and failed callbacks change the
     * spinner.
     */
    class PunjabiProgressListener implements ImageLoadingProgressListener {
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {

        }

    }
}
