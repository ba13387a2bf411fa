/*
 * Binds a list of category entries to rows that show a title and eight thumbnails, and opens CatA
 * for a category when its row is tapped. getItemViewType marks null entries as type 0 and non-null
 * entries as type 1. onCreateViewHolder inflates type 0 as a progress row and type 1 as a category
 * row, and onBindViewHolder fills only type 1. The tapped entry's title goes out as the "video_id"
 * extra, which CatA uses both as its category and as the key it reads from the service response.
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

public class CategoryAdapterNew extends RecyclerView.Adapter<CategoryAdapterNew.MainViewHolder> {

    private Context context;
    private ArrayList<ModelVideo> modelVideoLists;
    private ArrayList<String> category;
    private ArrayList<String> category_images;
    private ArrayList<String> category_videos;

    public CategoryAdapterNew(Context context, ArrayList<ModelVideo> modelVideoLists, ArrayList<String> category, ArrayList<String> category_images, ArrayList<String> category_videos) {
        this.context = context;
        this.modelVideoLists = modelVideoLists;
        this.category = category;
        this.category_images = category_images;
        this.category_videos = category_videos;
    }

    /**
     * Common base type, so progress rows and category rows both fit the adapter's single holder
     * type parameter.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHeader extends MainViewHolder {
        TextView titleText;
        ImageView thumbImage1, thumbImage2, thumbImage3, thumbImage4, thumbImage5, thumbImage6, thumbImage7, thumbImage8;
        LinearLayout itemClickLayout;
        LinearLayout clickLayout;

        /**
         * Views are looked up once per inflated row, so rebinding a recycled row only sets its
         * content.
         */
        public ItemViewHeader(View itemView) {
            super(itemView);
            thumbImage1 = itemView.findViewById(R.id.imgThumbVideo1);
            thumbImage2 = itemView.findViewById(R.id.imgThumbVideo2);
            thumbImage3 = itemView.findViewById(R.id.imgThumbVideo3);
            thumbImage4 = itemView.findViewById(R.id.imgThumbVideo4);
            thumbImage5 = itemView.findViewById(R.id.imgThumbVideo5);
            thumbImage6 = itemView.findViewById(R.id.imgThumbVideo6);
            thumbImage7 = itemView.findViewById(R.id.imgThumbVideo7);
            thumbImage8 = itemView.findViewById(R.id.imgThumbVideo8);
            titleText = itemView.findViewById(R.id.tvTitle);
            itemClickLayout = itemView.findViewById(R.id.layoutItemClicked);
            clickLayout = itemView.findViewById(R.id.llClick);
        }

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MainViewHolder h = null;
        View v;
        // getItemViewType returns only 0 or 1, so the null initial value of h is never returned.
        switch (viewType) {
            case 0:
                v =LayoutInflater.from(context).inflate(R.layout.screen_progress, parent, false);
                h = new ProgressViewHolder(v);
                break;
            case 1:
                v =LayoutInflater.from(context).inflate(R.layout.list_item_category, parent, false);
                h = new ItemViewHeader(v);
                break;
        }
        return h;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // Progress rows carry no data, so only type 1 is bound. A null entry reaching the code
        // below would fail at getTitle.
        if (holder.getItemViewType() == 1) {
            final ModelVideo modelVideo = modelVideoLists.get(position);
            final ItemViewHeader headerHolder = (ItemViewHeader) holder;
            System.out.println("JSONArray....................123........." + modelVideo.getTitle());
            System.out.println("ThumbImage1........................................." + modelVideo.getThumbImage1());
            // A null title shows as the text "null" because of the empty-string concatenation.
            headerHolder.titleText.setText("" + modelVideo.getTitle());
            headerHolder.titleText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Picasso loads each of the eight thumbnail URLs asynchronously into its own slot, and
            // a recycled row is refilled by these same calls.
            Picasso.with(context).load(modelVideo.getThumbImage1()).into(headerHolder.thumbImage1);
            Picasso.with(context).load(modelVideo.getThumbImage2()).into(headerHolder.thumbImage2);
            Picasso.with(context).load(modelVideo.getThumbImage3()).into(headerHolder.thumbImage3);
            Picasso.with(context).load(modelVideo.getThumbImage4()).into(headerHolder.thumbImage4);
            Picasso.with(context).load(modelVideo.getThumbImage5()).into(headerHolder.thumbImage5);
            Picasso.with(context).load(modelVideo.getThumbImage6()).into(headerHolder.thumbImage6);
            Picasso.with(context).load(modelVideo.getThumbImage7()).into(headerHolder.thumbImage7);
            Picasso.with(context).load(modelVideo.getThumbImage8()).into(headerHolder.thumbImage8);

            headerHolder.itemClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "video_id" is put on the intent, so CatA's position falls back to its
                    // default of 0.
                    Intent intent = new Intent(context, CatA.class);
                    intent.putExtra("video_id", modelVideo.getTitle());
                    context.startActivity(intent);
                }
            });

            // The second click area starts the same screen with the same extra, so tapping either
            // area opens the category.
            headerHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CatA.class);
                    intent.putExtra("video_id", modelVideo.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholders are counted too, since each one becomes a progress row.
        return modelVideoLists.size();
    }

    public class ProgressViewHolder extends MainViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading placeholder (type 0), and any real entry is type 1.
        return modelVideoLists.get(position) != null ? 1 : 0;
    }
}
