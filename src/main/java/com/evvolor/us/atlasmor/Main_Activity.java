/*
 * Home screen that sends button taps to the skin list, the guide, a store rating page and a share
 * sheet, and shows ads around them. On create it first asks the consent library for the user's
 * status, and that answer decides whether a banner from the network named by AdsConfig.adNetwork
 * is added now, after a consent dialog, or not at all. An interstitial starts loading at the same
 * time and is shown after the skin list opens. On Android 6.0 and later the skin list needs both
 * storage permissions; if any is missing, the list opens from the permission callback instead.
 */
package com.evvolor.us.atlasmor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ads.AdsConfig;

import java.util.ArrayList;
import java.util.List;

public class Main_Activity extends AppCompatActivity {


    /**
     * Kept as a field so the accept button's listener can close the dialog it belongs to.
     */
    public AlertDialog consent_user;
    public AdView fb_banner;
    public RelativeLayout adContainer;
    /**
     * Stays null unless the admob path runs, which is why each lifecycle method checks it before
     * use.
     */
    public com.google.android.gms.ads.AdView admob_banner;
    public ImageView models_button, guide_button, rate_button, share_button,placeHolder;
    public InterstitialAd interstitialAd;
    /**
     * Gate read by showInterstitial; it starts at 1 and is set back to 1 after each show.
     */
    public int counterInterstitial = 1;
    /**
     * Compared with AdsConfig.adNetwork together with the admob field below; any other configured
     * value means no banner is loaded.
     */
    public String fb = "facebook";
    public String admob = "admob";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Banner loading is started from the consent callback, not here, so the ad container stays
        // empty until that answer arrives.
        requestConsent();
        loadInterstitial();

        models_button = findViewById(R.id.button_models);
        guide_button = findViewById(R.id.button_howtoplay);
        rate_button = findViewById(R.id.button_rate);
        share_button = findViewById(R.id.button_share);
        placeHolder = findViewById(R.id.placeholderimage);


        /** Komponen button Models yang akan menamplilkan daftar skin Mods*/

        models_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runtime permissions exist only from API 23; older versions skip the check and
                // open the list directly, and only the newer branch shows the interstitial.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    // False means a permission request is now pending; the list is then opened
                    // from onRequestPermissionsResult, without an interstitial.
                    if(ensureStoragePermissions())
                    {
                        startActivity(new Intent(getApplicationContext(),Models.class));
                        // Called after startActivity so the ad appears over the newly opened list.
                        showInterstitial();
                    }
                }
                else
                {
                    startActivity(new Intent(getApplicationContext(),Models.class));
                }
            }
        });

        /** Komponen button How to Used ini akan menuju pada halaman guide*/
            guide_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Guide_HowToUsed.class));
            }
        });

        placeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /**Komponen button rate digunakan untuk langsung menuju halaman rating aplikasi di palystore*/

        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme needs an installed store app; without one startActivity
                    // throws ActivityNotFoundException and the catch opens the web link built from
                    // the same package name.
                    Intent play_store_data = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(play_store_data);
                } catch (ActivityNotFoundException e) {
                    Intent web_data = new Intent(Intent.ACTION_VIEW, Uri.parse(AdsConfig.storeLinkPrefix + getPackageName()));
                    startActivity(web_data);
                }
            }
        });

        /**Komponen button Share memungkinkan para pengguna Share aplikasi ini ke orang lain */

        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setAction(Intent.ACTION_SEND);
                in.putExtra(Intent.EXTRA_TEXT, getString(R.string.string_share)
                        + " ** Install from this link : " + AdsConfig.storeLinkPrefix + getPackageName());
                in.setType("text/plain");
                // Checked first because startActivity with no matching activity would throw
                // ActivityNotFoundException; the toast is shown instead.
                if(isIntentResolvable(in)) {
                    startActivity(in);
                } else {
                    Toast.makeText(getApplicationContext(), AdsConfig.noAppMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void loadBannerAd()
    {
        // Exceptions from either loader are printed and swallowed, so a failed banner does not
        // stop the screen.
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
        // Built in code with the application context and added to the R.id.relative container
        // rather than declared in the layout.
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
        // Uses the native placement id from AdsConfig with the 50 dp banner size.
        fb_banner = new AdView(this, AdsConfig.facebookNativePlacementId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(fb_banner);
        fb_banner.loadAd();
    }

    public boolean isIntentResolvable(Intent intent)
    {
        List<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        );
        // True when at least one activity matches; MATCH_DEFAULT_ONLY keeps only activities that
        // accept the default category, which a plain startActivity call needs.
        return activities.size() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause and destroy are forwarded only to the AdMob banner, never to the Facebook
        // one.
        if(admob_banner != null)
        admob_banner.resume();
    }

    @Override
    public void onPause() {
        if(admob_banner != null)
            admob_banner.pause();
        // The banner is paused before super.onPause, the reverse of the order used in onResume.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(admob_banner != null)
            admob_banner.destroy();
        super.onDestroy();
    }

    public final void requestConsent()
    {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The consent lookup uses one publisher id, AdsConfig.appId.
        String[] publisherIds = {AdsConfig.appId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // PERSONALIZED and a non-EEA UNKNOWN load the banner at once, NON_PERSONALIZED
                // loads none, and an UNKNOWN in the EEA or an unknown location waits on the
                // dialog's accept button.
                switch (consentStatus) {
                    case PERSONALIZED:
                        ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                        loadBannerAd();
                        break;

                    case NON_PERSONALIZED:
                        break;

                    case UNKNOWN:
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
                            showConsentDialog();
                        else {
                            loadBannerAd();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                // A failed lookup still loads the banner, without storing any consent status.
                loadBannerAd();
            }
        });
    }

    public void showConsentDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        View custom = getLayoutInflater().inflate(R.layout.consent_user_dialog, null);

        dialogBuilder.setView(custom);
        // Not cancelable, so accept is the only way out, and it is also the only path from this
        // dialog that loads the banner.
        dialogBuilder.setCancelable(false);
        consent_user = dialogBuilder.create();
        consent_user.show();

        Button accept = custom.findViewById(R.id.consent_button_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores PERSONALIZED before loading, the same order the PERSONALIZED case uses in
                // the consent callback.
                consent_user.cancel();
                ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
                loadBannerAd();
            }
        });
        TextView more_info = custom.findViewById(R.id.more_information);
        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent more_info = new Intent(Intent.ACTION_VIEW, Uri.parse(AdsConfig.infoUrl));
                if (isIntentResolvable(more_info)) {
                    startActivity(more_info);
                } else {
                    Toast.makeText(getApplicationContext(), AdsConfig.noAppMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only when read and write storage are both already granted. Otherwise it
     * requests just the missing ones under request code 1 and returns false; for example, with
     * read granted and write denied, the array holds only the write permission.
     */
    public final boolean ensureStoragePermissions() {
    /**
     * Request permissions at runtime
     */

        int storagePermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");

        int storagePermissionWrite = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

        List<String> listPermissionsNeeded = new ArrayList<>();

        if ((storagePermission != PackageManager.PERMISSION_GRANTED)) {

            listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        if ((storagePermissionWrite != PackageManager.PERMISSION_GRANTED)) {

            listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (!listPermissionsNeeded.isEmpty()) {

            // Request code 1 is the value onRequestPermissionsResult checks before opening the
            // list.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);

            return false;
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty arrays
        if (permissions.length == 0) {
            return;
        }
        // The result is judged by the first requested permission alone, re-checked live rather
        // than read from grantResults.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            // Only request code 1 opens the list; the granted toast appears for any code.
            if(requestCode == 1)
            {
                startActivity(new Intent(getApplicationContext(), Models.class));
            }

            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadInterstitial() {
        // Built once per onCreate; the listener reloads after the ad is displayed and again after
        // it is dismissed, so a fresh ad can be ready for the next showInterstitial call.
        interstitialAd = new InterstitialAd(this, AdsConfig.facebookInterstitialPlacementId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                interstitialAd.loadAd();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        interstitialAd.loadAd();
    }

    public final void showInterstitial() {
        // Does nothing until an ad has finished loading; because the counter starts at 1 and is
        // reset to 1 after showing, a loaded ad is shown on every call.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (counterInterstitial == 1)
            {
                interstitialAd.show();
                counterInterstitial = 1;
            }
            else
            {
                counterInterstitial = counterInterstitial + 1;
            }
        }
    }
}
