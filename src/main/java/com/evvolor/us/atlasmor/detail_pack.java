/*
 * Shows the detail screen for one map pack: a paged image gallery, a title, ads, and buttons that
 * copy the pack's bundled assets into the game's worlds folder on external storage and then open
 * the package named by R.string.pack_name1. onCreate reads the pack index from the intent, builds
 * worldsPath and wires the buttons. The start button runs installMap on a worker thread while
 * showProgressDialog animates a separate timed bar, and the result is posted back through the
 * shared handler. The copy helpers report failure only through the shared copyFailed flag. Ad
 * setup picks AdMob or Audience Network from AdsConfig.adNetwork, and the same choice decides
 * which interstitial showInterstitial tries to display.
 */
package com.evvolor.us.atlasmor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ads.AdsConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.relex.circleindicator.CircleIndicator;

public class detail_pack extends AppCompatActivity{

    /**
     * Pack index from the "position" extra, 0 when the extra is absent; initTitle and installMap
     * act only on 0.
     */
    public int position;

    public Resources resources;

    public TypedArray pageImages;

    public CircleIndicator indicator;

    /**
     * Asset folder that installMap walks; the same relative folder is recreated under worldsPath.
     */
    public String assetRoot="pa";

    public String worldsSubdir = "/games/com.mojang/atlasmorWorlds/";

    public String fontPath = "fonts/MINECRAFT.ttf";

    /**
     * External storage root plus worldsSubdir, set in onCreate; the copy helpers prepend it to
     * every asset path, so they rely on onCreate having run.
     */
    public String worldsPath;

    public ViewPager viewPager;

    public Button startButton;
    public TextView titleView;
    public TextView descriptionView;
    public ImageView backButton;
    public Button installButton;
    public ImageView closeButton;

    public Typeface typeface;

    public AlertDialog progressDialog;

    public RelativeLayout adContainer;

    public Button cancelButton;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Written by the progress thread and read by the runnables it posts to the UI thread, hence
     * volatile.
     */
    public volatile int progress = 0;
    /**
     * Reset by installMap and set by either copy helper on an error; read on the UI thread after
     * the worker posts its result.
     */
    public boolean copyFailed;
    /**
     * Created while the activity is constructed on the main thread, so everything posted here runs
     * on the main looper, where views may be changed.
     */
    public Handler handler = new Handler();

    /**
     * Compared with AdsConfig.adNetwork to pick the ad SDK; any other value means no ads are set
     * up or shown.
     */
    public String admobKey = "admob";
    public String facebookKey = "facebook";

    public com.google.android.gms.ads.AdView admobBanner;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;

    public AdView facebookBanner;
    public InterstitialAd facebookInterstitial;

    //  Method for check the app package is installed or not
    public static boolean isPackageInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is absent, which gives
        // false; any other exception is also treated as not installed.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception ignored) { }
        return false;
    }

    //  Method for open the app, or install it via market
    public static void openOrInstallPackage(Context context, String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // A null launch intent means the package has no launchable activity, so the store
            // listing is opened instead.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            }
            // Needed because callers pass the application context, which cannot start an activity
            // outside a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Reached when no app handles the market scheme; the web store page is tried instead,
            // and a failure here is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void initTitle() {
        // Only pack 0 is handled; for any other index pageImages stays null and the title keeps
        // the text from the layout.
        if (position == 0) {
            pageImages = resources.obtainTypedArray(R.array.pa);
            titleView.setText(getString(R.string.pa));
            titleView.setTypeface(typeface);
        }
    }

    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Custom_Dialog);
         View dialogView = getLayoutInflater().inflate(R.layout.dialog_downloading,null);
        builder.setView(dialogView);
        // Back presses and outside taps cannot close the dialog, so the cancel button is the only
        // way out, and it tries to show an interstitial first.
        builder.setCancelable(false);

        progressDialog = builder.create();
        progressDialog.show();

        progressBar = dialogView.findViewById(R.id.progress_bar);
        progressText = dialogView.findViewById(R.id.progress_text);
        cancelButton = dialogView.findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                progressDialog.cancel();
            }
        });

        //Simulate the progress in a background thread
        progress = 0;
        // The bar counts time only and is not tied to the copy: 50 steps of 2 with 250 ms sleeps
        // reach 100 after about 12.5 seconds.
        new Thread(new Runnable() {
            public void run() {
                while (progress < 100) {
                    progress += 2;
                    //Update the progress bar
                    handler.post(new Runnable() {
                        public void run() {
                            // Each posted runnable reads progress when it runs, not when it was
                            // posted; after five steps the text shows 10, a slash, and the bar's
                            // max from the layout.
                            progressBar.setProgress(progress);
                            progressText.setText(progress+"/"+progressBar.getMax());
                        }
                    });
                    try {
                        //Simulating step process works
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Copies one asset file to the same relative path under worldsPath, overwriting any existing
     * file. Any exception ends this file's copy and sets copyFailed, and the caller goes on to the
     * next entry.
     */
    public final void copyAsset(String path) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            in = assetManager.open(path);
            // The .jpg suffix is removed on output, so an asset pa/x.dat.jpg is written as
            // worldsPath plus pa/x.dat; any other name is copied unchanged.
            if (path.endsWith(".jpg"))
                newFileName = worldsPath + path.substring(0, path.length() - 4);
            else
                newFileName = worldsPath + path;
            // FileOutputStream replaces an existing file and fails if the parent folder is
            // missing, which installAssetDir creates before recursing.
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written, so a
            // short last chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            copyFailed = true;
        } finally {
            // An error while closing also counts as a failed copy.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                copyFailed = true;
            }
        }
    }

    public void initAds() {
        // Each SDK setup is wrapped so that an ad failure is only printed and cannot abort
        // onCreate.
        if (AdsConfig.adNetwork.equals(admobKey)) {
            try {
                initAdmob();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AdsConfig.adNetwork.equals(facebookKey)) {
            try {
                initFacebook();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void installMap() {
        // Cleared first so that a failure from an earlier run does not carry over into this
        // result.
        copyFailed = false;
        if (position == 0) {
            installAssetDir(assetRoot);
        }
    }

    public final void installAssetDir(String path) {
        AssetManager assetManager = getAssets();
        String[] assets = null;
        // An IOException from list ends this branch quietly, without setting copyFailed.
        try {
            // list gives a folder's children and an empty array for a plain file, so an empty
            // result is copied as a file.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyAsset(path);
            } else {
                String fullPath = worldsPath + path;
                File dir = new File(fullPath);
                // The folder is made under worldsPath before its children are copied; a failed
                // mkdirs only marks copyFailed, and the children are still tried. With assetRoot
                // pa every path starts with pa, so the images, sounds and webkit checks skip
                // nothing in installMap's walk.
                if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                    if (!dir.mkdirs()) {
                        copyFailed = true;
                    }

                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // With an empty root the children are named without a leading slash; otherwise
                    // they become path/child, e.g. pa and x give pa/x.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";

                    if (!path.startsWith("images") && !path.startsWith("sounds")
                            && !path.startsWith("webkit"))
                        installAssetDir(p + assets[i]);
                }
            }
        } catch (IOException ex) {
        }
    }

    public void showInterstitial() {
        // An interstitial that is missing or still loading is skipped, so callers never wait for
        // an ad.
        if (AdsConfig.adNetwork.equals(admobKey)) {
            if ( admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
        } else if (AdsConfig.adNetwork.equals(facebookKey)) {
            if ( facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }
        }
    }

    /**
     * The banner uses secondaryAdUnitId and the interstitial primaryAdUnitId, both requested as
     * soon as this runs.
     */
    public void initAdmob() {
        //  Initialize admob sdk
        MobileAds.initialize(this);
        //  Get admob container
        adContainer = findViewById(R.id.admobBanner);
        //  Initialize admob banner
        admobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
        //  Set banner ad size
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        //  Set banner ad unit id
        admobBanner.setAdUnitId(AdsConfig.secondaryAdUnitId);
        //  Add admob banner view inside admob container
        adContainer.addView(admobBanner);
        //  Load the ad
        admobBanner.loadAd(new AdRequest.Builder().build());
        //  Initialize admob interstitial ad
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        //  Set interstitial ad unit id
        admobInterstitial.setAdUnitId(AdsConfig.primaryAdUnitId);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        // Loading again on close keeps a fresh interstitial ready for the next showInterstitial
        // call.
        admobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The Audience Network banner goes into the same admobBanner container; initAds runs only one
     * of the two setups, so the container holds one network's banner.
     */
    public void initFacebook() {
        //  Initialize facebook sdk
        AudienceNetworkAds.initialize(this);
        //  Get admob container
        adContainer = findViewById(R.id.admobBanner);
        //  Initialize facebook banner
        facebookBanner = new AdView(this, AdsConfig.facebookNativePlacementId, AdSize.BANNER_HEIGHT_50);
        //  Add facebook banner inside admob container
        adContainer.addView(facebookBanner);
        //  Load the ad
        facebookBanner.loadAd();
        //  Initialize facebook interstitial ad
        facebookInterstitial = new InterstitialAd(this, AdsConfig.facebookInterstitialPlacementId);
        //  Load facebook interstitial ad
        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            // Reloading on display and again on dismissal prepares the next
                            // interstitial for showInterstitial.
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                //  Interstial ad displayed callback
                                facebookInterstitial.loadAd();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                facebookInterstitial.loadAd();
                                //  Interstitial dismissed callback
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                //  Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                //  Interstitial ad is loaded and ready to be displayed
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                //  Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                //  Ad impression logged callback
                            }
                        })
                        .build());
        //  Load fb interstitial
        facebookInterstitial.loadAd();
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; the
     * listeners set in onCreate depend on these fields.
     */
    public void initViews() {
        titleView = findViewById(R.id.detailPackTitle);
        startButton = findViewById(R.id.startButton);
        installButton = findViewById(R.id.installButton);
        descriptionView = findViewById(R.id.description);
        backButton = findViewById(R.id.backButton);
        closeButton = findViewById(R.id.closeButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_pack);

        initViews();
        // initAds also looks up its container, so it too needs the content view set above.
        initAds();

        resources = getResources();
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);

        worldsPath = Environment.getExternalStorageDirectory().getPath() + worldsSubdir;

        typeface = Typeface.createFromAsset(getAssets(), fontPath);
        descriptionView.setTypeface(typeface);
        initTitle();

        viewPager = findViewById(R.id.viewpager);
        // The adapter keeps pageImages, which initTitle filled just above.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(detail_pack.this, pageImages);
        viewPager.setAdapter(pagerAdapter);
        indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // installMap runs on a worker thread, so the progress dialog keeps updating. The
                // install button becomes visible only once every file has been copied.
                showProgressDialog();
                new Thread(new Runnable() {
                    public void run() {
                        installMap();
                        handler.post(new Runnable() {
                            public void run() {
                                // Runs on the UI thread after installMap has returned, so the
                                // toast or visibility change happens where views may be touched.
                                if (copyFailed) {
                                    Toast.makeText(getApplicationContext(), "Map Not Installed", Toast.LENGTH_SHORT).show();
                                } else {
                                    installButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        
        installButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Because of this check, openOrInstallPackage reaches the store only when the app
                // is installed but has no launch activity.
                if (isPackageInstalled(getApplicationContext(), getString(R.string.pack_name1))) {
                    openOrInstallPackage(getApplicationContext(), getString(R.string.pack_name1));
                } else {
                    Toast.makeText(getApplicationContext(), "MineCraft Not Installing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns by starting Main_Activity and finishing this screen, showing an
                // interstitial on the way if one is loaded.
                startActivity(new Intent(getApplicationContext(), Main_Activity.class));
                showInterstitial();
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each page is a view inflated for its position and used directly as the pager's key, which is
     * why isViewFromObject compares by identity and destroyItem removes the object as a view.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public Context context;
        public TypedArray images;

        public ImagePagerAdapter(Context context, TypedArray images) {
            this.context = context;
            this.images = images;

        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.viewpagercontent, null);
            ImageView imageView = imageLayout.findViewById(R.id.imageView);
            // The drawable id comes from the typed array at this page index, with 0 as the default
            // when the entry has no resource.
            imageView.setImageResource(images.getResourceId(position, 0));
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public int getCount() {
            // The page count is fixed at 3 and not read from the array's length.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    @Override
    public void onDestroy() {
        // The banner is released and the typed array recycled, since a TypedArray has to be
        // returned after use.
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (pageImages != null) {
            pageImages.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The AdMob banner is paused and resumed along with the activity's lifecycle, as AdView
        // expects.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }
}
