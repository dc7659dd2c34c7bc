package com.evvolor.us.atlasmor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ads.AdsConfig;

/**
 * Launch screen. It waits on a background thread, then on the UI thread opens Main_Activity, shows
 * the interstitial if one is ready, and finishes itself.
 */
public class Slpash extends AppCompatActivity{

    public boolean running = true;
    public int splashTime = 2000;

    /**Playform Facebook audience network
     * interstitial*/
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // The timer starts before the ad request, so the interstitial has the whole wait in which
        // to load.
        startSplashTimer();

        loadInterstitial();
    }


    /**Komponen SplashScreen mengatur berapa lama slash akan tampil
     * dan langsung mengarahkan ke halaman Main Activity setelah selesai*/
    public void startSplashTimer(){
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    int n = 0;
                    // With splashTime 2000 and a 2500 ms sleep, the loop runs once: n goes from 0
                    // to 2500 and the wait ends after about 2.5 s. Clearing running ends the loop
                    // at the next wake-up without adding to n.
                    while (running && (n < splashTime)) {
                        Thread.sleep(2500);
                        if (running) {
                            n += 2500;
                        }
                    }
                } catch (InterruptedException e) {
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is in finally, so the main screen opens even when the sleep is
                            // interrupted. The interstitial appears over it only if it finished
                            // loading during the wait, and this screen finishes after that.
                            Intent mainIntent = new Intent(getApplicationContext(), Main_Activity.class);
                            startActivity(mainIntent);
                            showInterstitial();
                            finish();
                        }
                    });
                }
            }
        };
        thread.start();

    }

    /**
     * The listener reloads after every display and dismissal, so a later show call gets a fresh
     * ad.
     */
    public final void loadInterstitial() {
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

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public final void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            interstitialAd.show();
        }
    }
}
