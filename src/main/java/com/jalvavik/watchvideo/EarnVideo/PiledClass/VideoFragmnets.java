/*
 * Builds a four-page video screen in which a ViewPager of child fragments and a bottom navigation
 * bar drive each other. Tapping a navigation item moves the pager, and swiping the pager selects
 * the matching item. Page numbers 0 to 3 must stay the same in the adapter, the navigation
 * listener and the page-change listener. When VideoStatus.is_download_fragment is set as the view
 * is created, the screen opens on page 3. The back button forwards to the static
 * VideoStatus.videos reference whenever it is not null.
 */
package com.jalvavik.watchvideo.EarnVideo.PiledClass;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvavik.watchvideo.R;

public class VideoFragmnets extends Fragment {
    ImageView backButton;
    BottomNavigationView bottomNavigation;

    private ViewPager pagerHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_status, container, false);
        setHasOptionsMenu(true);
        backButton = view.findViewById(R.id.back);
        bottomNavigation = view.findViewById(R.id.navigationnavigation);
        pagerHome = view.findViewById(R.id.pagerHome);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoStatus.videos is a static field that can be null, and in that case the tap
                // does nothing.
                if (VideoStatus.videos != null)
                    VideoStatus.videos.onBackPressed();
            }
        });
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        pagerHome.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        if (VideoStatus.is_download_fragment) {
            pagerHome.setCurrentItem(3);
            bottomNavigation.setSelectedItemId(R.id.navigation_download);
        }
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true tells the bar to show the tapped item as selected. An unknown id
                // falls through to false, which leaves the highlight unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_latest:
                        pagerHome.setCurrentItem(0);
                        return true;
                    case R.id.navigation_catgory:
                        pagerHome.setCurrentItem(1);
                        return true;
                    case R.id.navigation_popular:
                        pagerHome.setCurrentItem(2);
                        return true;
                    case R.id.navigation_download:
                        pagerHome.setCurrentItem(3);
                        return true;
                }
                return false;
            }

        });
        pagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // keep the bottom navigation in sync with the selected page
                if(position == 0){
                    bottomNavigation.setSelectedItemId(R.id.navigation_latest);
                }
                if(position == 1){
                    bottomNavigation.setSelectedItemId(R.id.navigation_catgory);
                }
                if(position == 2){
                    bottomNavigation.setSelectedItemId(R.id.navigation_popular);
                }
                if(position == 3){
                    bottomNavigation.setSelectedItemId(R.id.navigation_download);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the child manager and calls getItem
     * only for a position whose fragment does not exist yet. Each newInstance receives the same
     * index as its page position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            switch (i) {
                case 0:
                    return HomeVideoFragment.newInstance(0);
                case 1:
                    return CategoryVideoFragment.newInstance(1);
                case 2:
                    return PopularVideoFragment.newInstance(2);
                case 3:
                    return DownloadFragment.newInstance(3);
            }

            // This is reached only for positions outside 0 to 3, and getCount keeps the pager
            // inside that range.
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }
}
