/*
 * Binds Hindi items to englishvideo grid cells for the Gujarati screen. onBindViewHolder starts a
 * spinner, loads the thumbnail through Universal Image Loader and sets the play icon when that
 * load ends. It also writes the title in the Cabin font. It is run again from the attach, detach
 * and recycle callbacks. A tap opens Display with the item's video, title and image. The
 * ViewHolder's AnimateViewHolder methods let an item animator slide cells in and slide them up and
 * out, and before removal they reset the cell to its resting state.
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

public class GujaratiAdepter extends RecyclerView.Adapter<GujaratiAdepter.ViewHolder> {
    /**
     * Each bind, count and tap reads this list as it stands when it happens.
     */
    private List<Hindi> list;
    /**
     * Only the font lookup in onBindViewHolder uses it.
     */
    private Context context;

    public GujaratiAdepter(List<Hindi> list, Context context){
        this.list=list;
        this.context=context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false: the cell gets the parent's layout params, and the RecyclerView
        // does the adding.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.englishvideo,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs the whole bind again each time the cell appears. The in-memory cache from options
        // spares a second download of a thumbnail already shown.
        onBindViewHolder(holder, holder.getLayoutPosition());
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // A holder that no longer stands for an item reports NO_POSITION (-1), and list.get(-1)
        // would throw IndexOutOfBoundsException.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            onBindViewHolder(holder, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Guarded like onViewRecycled, for the same reason.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
            onBindViewHolder(holder, holder.getAdapterPosition());

    }

    /**
     * One set of options for all cells. It keeps bitmaps in memory, shows a dark color until the
     * image arrives, applies EXIF orientation and decodes at 4 bytes per pixel, so 200×200 pixels
     * take 160000 bytes.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .showImageOnLoading(R.color.cardview_dark_background).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewholder, @SuppressLint("RecyclerView") int i) {
        // Starts the spinner's animation. Its visibility is then driven by the load callbacks
        // below.
        viewholder.progress.start();
        ImageLoader.getInstance().displayImage(list.get(i).getImage(), viewholder.thumbnail, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        viewholder.progress.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Both this callback and the failure one set the icon and hide the
                        // spinner, so a cell never stays stuck loading after a failed image.
                        viewholder.playIcon.setImageResource(R.drawable.play_icon);
                        viewholder.progress.setVisibility(View.GONE);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        viewholder.playIcon.setImageResource(R.drawable.play_icon);
                        viewholder.progress.setVisibility(View.GONE);
                        super.onLoadingFailed(imageUri, view, failReason);
                    }

                },new GujaratiProgressListener());
        // Loads the font from assets on each bind. A missing "Cabin.ttf" makes createFromAsset
        // throw a RuntimeException.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Cabin.ttf");
        // The holder keeps the title so a tap can send it to Display.
        viewholder.title=list.get(i).getName();
        viewholder.titleView.setText(viewholder.title);
        viewholder.titleView.setTypeface(tf);

    }

    /**
     * Used only as the progress argument of displayImage; it ignores every update.
     */
    class GujaratiProgressListener implements ImageLoadingProgressListener {
        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
        }
    }

    @Override
    public int getItemCount() {
        // Counted from the shared list, so the grid shrinks or grows with it.
        return list.size();
    }

    /**
     * Inner, so it reaches the adapter's list from its click handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder{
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
                    intent.putExtra("Video",list.get(getLayoutPosition()).getVideo());
                    // The title comes from the last bind, while Video and Image are looked up by
                    // the cell's current layout position.
                    intent.putExtra("Title",title);
                    intent.putExtra("Image", list.get(getLayoutPosition()).getImage());
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Empty, so the add animation begins from the cell's present translation and alpha.
         */
        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
            // Puts the cell back at rest, fully opaque, so the remove animation always starts from
            // the same state.
            ViewCompat.setTranslationY(itemView, 0);
            ViewCompat.setAlpha(itemView, 1);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Slides the cell to translation 0 and full opacity over 500 ms, then reports to
            // listener.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(500)
                    .setListener(listener)
                    .start();

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Lifts the cell by 30% of its height while fading it out over 500 ms. A 150 px cell
            // ends at -45 px.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(500)
                    .setListener(listener)
                    .start();
        }
    }
}
