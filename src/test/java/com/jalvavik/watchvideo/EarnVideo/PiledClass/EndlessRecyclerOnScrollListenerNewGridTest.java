/*
 * Checks EndlessRecyclerOnScrollListenerNewGrid on a real RecyclerView with a LinearLayoutManager.
 * The adapter reports `items` rows of 100 px each and the list is laid out 500 px high, so each
 * 100 px of scrollBy moves the first visible position by exactly one. onLoadMore records the page
 * numbers it is given. This shows that a page is asked for once the end is within one item of
 * view, and not again until the item count grows.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerOnScrollListenerNewGridTest {

    /**
     * Not final: the test raises it to 40 partway through, and getItemCount reads it on each call.
     */
    private int items = 20;

    /** items rows of 100 px in a list 500 px high: 5 rows show at a time. */
    @Test
    public void loadsTheNextPageWithinOneItemOfTheEndOncePerGrowth() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // 100 px rows, so a scroll offset divided by 100 is the first visible position.
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        final List<Integer> pages = new ArrayList<>();
        list.addOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        });
        // Measured and laid out by hand because the list has no window; without this scrollBy
        // would not move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);

        list.scrollBy(0, 1300); // first 13: 20 - 5 > 13 + 1
        assertEquals(Arrays.<Integer>asList(), pages);
        list.scrollBy(0, 100); // first 14: 20 - 5 <= 14 + 1
        // The first load asks for page 2.
        assertEquals(Arrays.asList(2), pages);
        list.scrollBy(0, 100); // still 20 items: waits for them to grow
        assertEquals(Arrays.asList(2), pages);

        items = 40;
        // Tells the layout manager the count is now 40.
        list.getAdapter().notifyDataSetChanged();
        // 1500 + 1900 = 3400 px puts 34 first; 40 - 5 <= 34 + 1 and the count has grown, so page 3
        // is asked for.
        list.scrollBy(0, 1900); // first 34 of 40
        assertEquals(Arrays.asList(2, 3), pages);
    }
}
