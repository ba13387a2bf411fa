/*
 * Builds a tabbed screen: a ViewPager whose FragmentPagerAdapter creates one language fragment per
 * page, and a TabLayout that takes its tabs from that adapter. The image loader is set up before
 * the pager gets its adapter, so fragments the pager creates can already display images. Page
 * index, tab title and fragment are tied only by position, so titles and getItem's cases have to
 * change together.
 */
package com.jalvavik.watchvideo.FullScreenVideo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalvavik.watchvideo.FullScreenVideo.Fregment.EnglishVideo;
import com.jalvavik.watchvideo.FullScreenVideo.Fregment.GujaratiVideo;
import com.jalvavik.watchvideo.FullScreenVideo.Fregment.HindiVideo;
import com.jalvavik.watchvideo.FullScreenVideo.Fregment.MarathiVideo;
import com.jalvavik.watchvideo.FullScreenVideo.Fregment.PunjabiVideo;
import com.jalvavik.watchvideo.FullScreenVideo.Fregment.TamilVideo;
import com.jalvavik.watchvideo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Full-screen videos by language, one tab per language fragment.
 */
public class Category extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);

        // The language adapters and Display call displayImage, which throws until init has run.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // The adapter is set before the TabLayout is linked, since the tabs are made from the
        // adapter's count and page titles.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new LanguagePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private class LanguagePagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match getItem.
         */
        private final String[] titles = {"English", "Gujarati", "Hindi", "Marathi", "Punjabi", "Tamil"};

        public LanguagePagerAdapter(FragmentManager fm) {
            // FragmentPagerAdapter keeps the fragments it creates in the fragment manager and
            // calls getItem only when none exists for a position, so a page is not rebuilt on
            // every swipe.
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount is 6, so positions run 0 to 5; default is reached only by 5, which gives
            // Tamil, matching titles[5].
            switch (i) {
                case 0:
                    return new EnglishVideo();
                case 1:
                    return new GujaratiVideo();
                case 2:
                    return new HindiVideo();
                case 3:
                    return new MarathiVideo();
                case 4:
                    return new PunjabiVideo();
                default:
                    return new TamilVideo();
            }
        }

        @Override
        public int getCount() {
            // Adding a language needs both a new title and a new case in getItem, otherwise the
            // new tab falls to the default fragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
