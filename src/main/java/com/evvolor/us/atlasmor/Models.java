/*
 * Skin list screen with two tabs in a ViewPager, a title drawn in a font loaded from assets, a
 * back arrow that finishes the activity, and a banner ad. The banner is chosen by
 * AdsConfig.adNetwork and loaded first in onCreate, before the views are set up. setupPager fills
 * a TabPagerAdapter with a DetailListFragment and a GridFragment, and the TabLayout takes its tab
 * titles from that adapter.
 */
package com.evvolor.us.atlasmor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import ads.AdsConfig;
import ads.DetailListFragment;
import ads.GridFragment;

import java.util.ArrayList;
import java.util.List;

public class Models extends AppCompatActivity {


    public TextView title;
    public Typeface type;
    /**
     * Asset path passed to Typeface.createFromAsset, which throws if the file is missing and so
     * stops onCreate.
     */
    public String fontpath = "fonts/MINECRAFT.ttf";
    public ImageView back;
    public AdView fb_banner;
    public RelativeLayout adContainer;
    public com.google.android.gms.ads.AdView admob_banner;
    public String fb = "facebook";
    public String admob = "admob";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_models);

        // Runs before the views below are found; any failure inside is caught and printed.
        loadBannerAd();
        title = findViewById(R.id.title_model);
        type = Typeface.createFromAsset(getAssets(), fontpath);
        title.setTypeface(type);

        back = findViewById(R.id.back_img);

        ViewPager viewPager = findViewById(R.id.viewPager);
        setupPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Called after setupPager so the adapter is already set when the tabs read their titles
        // from it.
        tabLayout.setupWithViewPager(viewPager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadBannerAd()
    {
        // Same choice as the home screen: only "admob" or "facebook" loads a banner, and an
        // exception from either loader is printed, not rethrown.
        if(AdsConfig.adNetwork.equals(admob))
        {
            try
            {
                loadAdMobBanner();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(AdsConfig.adNetwork.equals(fb))
        {
            try
            {
                loadFacebookBanner();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void loadAdMobBanner()
    {
        MobileAds.initialize(this);
        adContainer = findViewById(R.id.relative);
        admob_banner = new com.google.android.gms.ads.AdView(this.getApplicationContext());
        admob_banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admob_banner.setAdUnitId(AdsConfig.secondaryAdUnitId);
        adContainer.addView(admob_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        admob_banner.loadAd(adRequest);
    }

    public void loadFacebookBanner()
    {
        AudienceNetworkAds.initialize(this);
        adContainer = findViewById(R.id.relative);
        fb_banner = new AdView(this, AdsConfig.facebookNativePlacementId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(fb_banner);
        fb_banner.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the AdMob banner receives lifecycle calls; it is null when the facebook path or no
        // banner path ran.
        if(admob_banner != null)
            admob_banner.resume();
    }

    @Override
    public void onPause() {
        if(admob_banner != null)
            admob_banner.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(admob_banner != null)
            admob_banner.destroy();
        super.onDestroy();
    }

    public final void setupPager(ViewPager viewPager)
    {

        // Both tabs are added before setAdapter, so the pager sees a count of 2 from the start.
        Models.TabPagerAdapter pager = new Models.TabPagerAdapter(getSupportFragmentManager());

        /**Menambahkan Detaillist fragment ketika tab satu Di klik*/

        pager.addTab(new DetailListFragment(), "Skin Map");

        /**Menambahkan Grid fragment ketika tab kedua Di klik*/

        pager.addTab(new GridFragment(),"Skin Hero");

        viewPager.setAdapter(pager);

    }

    /**Kelas ini merupakan sebuah adapter pager, yang bertanggung jawab untuk membuat dan mengatur Tab*/
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        /** initialisasi Array list yang akan berisi Fragment*/
        public final List<Fragment> mFragments = new ArrayList<>();

        /** initialisasi Array list yang akan berisi Judul dari Tab*/
        public final List<String> mFragmentTitles = new ArrayList<>();

        /**Contraructor yang akan menerima sebuah objek dari kelas FragmentManager*/
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count and lookups rely on mFragments and mFragmentTitles having the same length with
            // matching indices, which addTab keeps by appending to both.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gives "Skin Map" and position 1 gives "Skin Hero", following the addTab
            // order in setupPager.
            return mFragmentTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupPager rather than building a new fragment.
            return mFragments.get(position);
        }

        /**Metode ini akan bertanggung jawab untuk menambahkan Fragment kedalam array*/
        public void addTab(Fragment fragment, String title) {
            // Appends to both lists together so index i holds a fragment and its title; no
            // duplicate check is made.
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }
    }
}
