/*
 * Shows a continuously rendered 3D preview of one skin chosen by the "position" intent extra, lets
 * the user switch the preview model between states, and writes that skin's bitmap as a PNG into
 * the skins directory. The PNG can either just be saved or also be exported, which then rewrites
 * an options file and opens a target package. onCreate fixes the order: layout, renderer, view
 * lookup, ads, listeners, then storing the chosen drawable id in the static
 * SkinTexture.textureResId. Save and export decode the bitmap from the same typed array and share
 * imageFileName, so both write one file name per activity instance. Some actions then try an
 * interstitial from whichever ad network AdsConfig names.
 */
package com.evvolor.us.atlasmor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdsConfig;

import skinrender.SkinRenderer;
import skinrender.SkinTexture;

import storage.SkinStorage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvolor.us.atlasmor.skins.render.SkinGLSurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Editor_skin extends AppCompatActivity {

    /**
     * Views looked up by findViews; every listener set in onCreate dereferences them, so findViews
     * must run before any listener is attached.
     */
    public ImageView standardModeButton, customModeButton, slimModeView, defaultModeView,
            optionsPanel, optionsOpenButton, optionsOverlay, classicModeView, customModeView, saveButton,
            folderButton, minecraftButton, backButton;
    public TextView titleText;
    public Bitmap savedBitmap;
    public SkinGLSurfaceView skinSurfaceView;
    public SkinRenderer skinRenderer;
    public Typeface fontTypeface;
    /**
     * Set once in onCreate from the current time in milliseconds, then reused by every save and
     * export of this activity instance.
     */
    public String imageFileName;
    /**
     * Position extra from the launching intent; wherever it selects a drawable, it is first
     * reduced modulo the images array length.
     */
    public int skinIndex;

    /**
     * Only the fields for the network named in AdsConfig.adNetwork are created; the rest stay
     * null, which is why lifecycle and show code check for null.
     */
    public com.google.android.gms.ads.AdView bannerAd;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public RelativeLayout adContainer;
    public AdView facebookBanner;
    public InterstitialAd facebookInterstitial;

    /**
     * Arguments for replaceInOptionsFile during export: any line containing optionKey is replaced
     * whole by optionValue.
     */
    public String optionsFileName = "options.txt";
    public String optionKey = "game_skintypefull";
    public String optionValue = "game_skintypefull:Standard_Custom";
    public String fontPath = "fonts/MINECRAFT.ttf";
    /**
     * Compared with AdsConfig.adNetwork using equals; a value matching neither name leaves every
     * ad field null and shows no ads.
     */
    public String adNetworkAdmob = "admob";
    public String adNetworkFacebook = "facebook";

    /**
     * Static entry used by the save button; it delegates to the instance method, so onCreate must
     * already have set skinIndex and imageFileName.
     */
    public static File saveSkinToDownloads(Editor_skin editor) {
        return editor.writeSkinPng();
    }

    /**
     * Static entry used by the folder button; the instance method both writes the PNG and performs
     * the options rewrite and package launch.
     */
    public static File exportSkinToMinecraft(Editor_skin editor) {
        return editor.writeSkinPngAndExport();
    }

    /** Ruta de salida del skin. */
    public String getSkinSourceDirectory() {
        // Returns the same directory as getSkinExportDirectory, so save and export write the same
        // file name into one folder.
        return SkinStorage.getSkinsDirectory(this);
    }

    /** Ruta de exportacion del skin. */
    public String getSkinExportDirectory() {
        return SkinStorage.getSkinsDirectory(this);
    }

    /**
     * String getter for imageFileName variable
     *
     * @return imageFileName
     */
    public String getImageFileName() {
        return imageFileName;
    }

    /**
     * Initializes the 3D skin renderer.
     */
    public void initSkinRenderer() {
        try {
            this.skinSurfaceView = findViewById(R.id.skin_render_view);
            this.skinRenderer = new SkinRenderer(this, R.drawable.steve, false);
            // RGBA with 8 bits per channel, a 16-bit depth buffer and no stencil; together with
            // the translucent holder format and Z order on top, pixels with alpha below full let
            // the layout show through.
            this.skinSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            this.skinSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            this.skinSurfaceView.setZOrderOnTop(true);
            this.skinSurfaceView.setRendererWithScale(this.skinRenderer, getResources().getDisplayMetrics().density);
            // Continuous mode redraws every frame instead of only when requestRender is called.
            this.skinSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        } catch (Exception ignored) {
        }
    }

    /**
     * Establece fuente para Textview extraida de la caperta assets
     * y guarda un nombre con la hora actual en imageFileName.
     *
     * Configura los listeners para Click en botones de opciones
     *
     * Recupera la imagen del skin desde activity anterior
     *
     * **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        disableStrictMode();
        initSkinRenderer();

        // Must come after setContentView, because findViewById searches the layout set there, and
        // before the listeners below.
        findViews();

        initAdsByProvider();

        // Loads the typeface from the assets path in fontPath; it is applied only to titleText.
        fontTypeface = Typeface.createFromAsset(getAssets(), fontPath);

        titleText.setTypeface(fontTypeface);

        Calendar calendar = Calendar.getInstance();

        // For example, a time of 12345 ms gives "image12345.png"; the name is fixed for the rest
        // of this activity's life.
        imageFileName = "image" + calendar.getTimeInMillis() + ".png";

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        minecraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Main_Activity, then tries the interstitial, then finishes this editor, so
                // it is not left on the back stack.
                Intent launchIntent = new Intent(getApplicationContext(), Main_Activity.class);
                startActivity(launchIntent);
                showInterstitialAd();
                finish();
            }
        });

        // Shows only slimModeView, enables the renderer's model and clears its alternate-model
        // flag; the classicModeView listener sets that flag instead.
        standardModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSlimMode();
                skinRenderer.model.setEnabled(true);
                skinRenderer.setAlternateModel(false);
            }
        });

        // Initial state: defaultModeView is forced visible whatever visibility the layout gives
        // it.
        defaultModeView.setVisibility(View.VISIBLE);

        customModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the model before disabling it, and shows defaultModeView and
                // classicModeView so the classic choice is visible again.
                selectDefaultMode();
                skinRenderer.model.reset();
                skinRenderer.model.setEnabled(false);
            }
        });

        optionsOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsPanel.setVisibility(View.VISIBLE);
                optionsOverlay.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the panel itself closes it along with the overlay.
        optionsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsPanel.setVisibility(View.GONE);
                optionsOverlay.setVisibility(View.GONE);
            }
        });

        classicModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCustomMode();
                skinRenderer.model.setEnabled(true);
                skinRenderer.setAlternateModel(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // writeSkinPng returns null when nothing was written.
                File saved = saveSkinToDownloads(Editor_skin.this);
                // The interstitial is tried whether or not the save succeeded; the toast follows
                // either way.
                showInterstitialAd();
                Toast.makeText(getApplicationContext(),
                               saved != null ? "Skin Saved In Download/Skins/" : "Skin Not Saved",
                               Toast.LENGTH_SHORT).show();
            }
        });

        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The returned File is ignored; export reports its outcome through its own toasts.
                exportSkinToMinecraft(Editor_skin.this);
            }
        });

        Resources resources = getResources();

        // Defaults to 0 when the launching intent carries no position extra.
        skinIndex = getIntent().getIntExtra("position", 0);

        TypedArray skinArray = resources.obtainTypedArray(R.array.images);

        // The modulo wraps positions past the end: with 12 entries, position 14 gives index 2. An
        // empty array would make % throw ArithmeticException. R.drawable.steve is the fallback
        // when the entry holds no resource id.
        SkinTexture.textureResId = skinArray.getResourceId(skinIndex % skinArray.length(), R.drawable.steve);

        // A TypedArray must be recycled after use; this happens only after the id has been read.
        skinArray.recycle();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; when AdMob was not chosen, bannerAd is
        // null and this step is skipped.
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bannerAd != null)
            bannerAd.pause();
        // GLSurfaceView needs the activity's onPause and onResume forwarded, so that its render
        // thread pauses and the GL context can be recreated on resume.
        this.skinSurfaceView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the order is the reverse of onPause: super first, then the GL view, then the
        // banner.
        this.skinSurfaceView.onResume();
        if (bannerAd != null)
            bannerAd.resume();
    }

    public void findViews()
        {
            standardModeButton = findViewById(R.id.standardModeButton);
            customModeButton = findViewById(R.id.customModeButton);
            slimModeView = findViewById(R.id.slimModeView);
            defaultModeView = findViewById(R.id.defModeView);
            optionsPanel = findViewById(R.id.optionsPanel);
            optionsOpenButton = findViewById(R.id.optionsOpenButton);
            optionsOverlay = findViewById(R.id.optionsOverlay);
            classicModeView = findViewById(R.id.classicModeView);
            customModeView = findViewById(R.id.customModeView);
            saveButton = findViewById(R.id.saveButton);
            folderButton = findViewById(R.id.intent_folder);
            minecraftButton = findViewById(R.id.intent_minecraft);
            backButton = findViewById(R.id.imageButton);
            titleText = findViewById(R.id.editor_title);
        }

    public void initAdsByProvider() {
        // Each initialiser is wrapped, so an SDK exception is printed and the activity keeps
        // running without ads from that network.
        if (AdsConfig.adNetwork.equals(adNetworkAdmob)) {
            try {
                initAdMobAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AdsConfig.adNetwork.equals(adNetworkFacebook)) {
            try {
                initFacebookAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initAdMobAds() {
        MobileAds.initialize(this);
        // The banner is built with the application context and added to the adView container
        // before its request is sent.
        adContainer = findViewById(R.id.adView);

        bannerAd = new com.google.android.gms.ads.AdView(getApplicationContext());
        bannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        bannerAd.setAdUnitId(AdsConfig.secondaryAdUnitId);
        adContainer.addView(bannerAd);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(bannerRequest);

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // The interstitial uses the primary unit id, while the banner above uses the secondary
        // one.
        admobInterstitial.setAdUnitId(AdsConfig.primaryAdUnitId);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(interstitialRequest);
        // Each time the ad closes, a fresh request is loaded into the same interstitial, so
        // a later show can find one ready.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(interstitialRequest);
            }
        });
    }

    public void initFacebookAds() {
        AudienceNetworkAds.initialize(this);
        adContainer = findViewById(R.id.adView);

        // The banner takes its placement id from AdsConfig and has a fixed height of 50.
        facebookBanner = new AdView(this, AdsConfig.facebookNativePlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.loadAd();

        facebookInterstitial = new InterstitialAd(this, AdsConfig.facebookInterstitialPlacementId);
        // The listener requests a new ad both when one is displayed and when it is dismissed; load
        // errors, clicks and impressions are ignored.
        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                facebookInterstitial.loadAd();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                facebookInterstitial.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {}

                            @Override public void onAdLoaded(Ad ad) {}
                            @Override public void onAdClicked(Ad ad) {}
                            @Override public void onLoggingImpression(Ad ad) {}
                        })
                        .build());
        facebookInterstitial.loadAd();
    }

    /**
     * Does nothing when the chosen network's interstitial is null or not loaded yet, so callers
     * never wait for an ad.
     */
    public void showInterstitialAd() {
        if (AdsConfig.adNetwork.equals(adNetworkAdmob)) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
        } else if (AdsConfig.adNetwork.equals(adNetworkFacebook)) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }
        }
    }

    public final void disableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /** Oculta la vista slim y la personalizada; muestra la default y la clasica. */
    public void selectDefaultMode() {
        slimModeView.setVisibility(View.GONE);
        defaultModeView.setVisibility(View.VISIBLE);
        classicModeView.setVisibility(View.VISIBLE);
        customModeView.setVisibility(View.GONE);
    }

    /** Muestra solo la vista slim. */
    public void selectSlimMode() {
        // Leaves classicModeView's visibility unchanged, unlike selectDefaultMode.
        slimModeView.setVisibility(View.VISIBLE);
        defaultModeView.setVisibility(View.GONE);
        customModeView.setVisibility(View.GONE);
    }

    /** Muestra solo la vista personalizada. */
    public void selectCustomMode() {
        // classicModeView is also left as it is here.
        customModeView.setVisibility(View.VISIBLE);
        defaultModeView.setVisibility(View.GONE);
        slimModeView.setVisibility(View.GONE);
    }

    /** Reemplaza entera cada linea del archivo que contiene targetKey; false si falla. */
    public static boolean replaceInOptionsFile(String folderPath, String fileName, String targetKey, String replacement) {
        // The whole file is read into memory and written back only after reading ends, because
        // FileWriter truncates the file when it opens.
        List<String> fileLines = new ArrayList<>();
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            // folderPath is joined to the storage root as a string, so it needs a leading
            // separator: "/a/b" gives <root>/a/b/fileName.
            File targetFile = new File(sdCard.getAbsolutePath() + folderPath, fileName);
            BufferedReader reader = new BufferedReader(new FileReader(targetFile));
            while (true) {
                String currentLine = reader.readLine();
                if (currentLine == null) {
                    break;
                }
                if (currentLine.contains(targetKey)) {
                    // replace(currentLine, replacement) swaps out the entire line: with key k, "x
                    // k y" becomes the replacement. Every matching line is replaced, not just the
                    // first.
                    currentLine = currentLine.replace(currentLine, replacement);
                }
                fileLines.add(currentLine);
            }
            reader.close();
            BufferedWriter writer = new BufferedWriter(new FileWriter(targetFile));
            for (String line : fileLines) {
                writer.write(line);
                // Each line is followed by "\n", so the rewritten file always ends with a newline
                // and uses \n line endings.
                writer.write("\n");
            }
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    public final File writeSkinPngAndExport() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.images);
        // Decodes the same drawable chosen in onCreate and keeps it in the savedBitmap field;
        // writeSkinPng uses a local variable instead.
        savedBitmap =
            BitmapFactory .decodeResource(getResources(),typedArray.getResourceId(skinIndex % typedArray.length(), R.drawable.steve));
        typedArray.recycle();
        File exportFile = new File(getSkinExportDirectory(), getImageFileName());
        try {
            FileOutputStream outputStream = new FileOutputStream(exportFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            savedBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // Asks the media scanner to index the new file so other apps can see it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(
                getApplicationContext(), new String[]{
                exportFile.getAbsolutePath()
                }, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

            // The options rewrite and package launch run only if this fixed path exists; otherwise
            // a toast reports it as not installed.
            File optionsFile = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/atlasmorpe/options.txt");
            if(optionsFile.exists()) {
                // The folder comes from the pathfile string resource and the file name from
                // optionsFileName.
                boolean rewritten = replaceInOptionsFile(
                    getString(R.string.pathfile),
                    optionsFileName,
                    optionKey,
                    optionValue
                );

                String packageName = getString(R.string.mcname);
                // The package named by the mcname resource is opened only after a successful
                // rewrite.
                if (rewritten)
                    openPackageOrStore(getApplicationContext(), packageName);
                else
                    Toast.makeText(getApplicationContext(), "Skin type not set", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getApplicationContext(), "Minecraft not installed", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exception) {
            // Errors are printed, and exportFile is returned in every case, unlike writeSkinPng,
            // which returns null on failure.
            exception.printStackTrace();
        }
        return exportFile;
    }

    /**
     * Launches packageName if it has a launch intent; otherwise opens its store page through the
     * market scheme, and if no activity handles that, retries with the web store page.
     */
    public static void openPackageOrStore(Context context, String packageName) {

        try {

            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);

            if (intent == null) {
                // SI NO ESTÁ INSTALADA → ABRIR GOOGLE PLAY
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(
                        Uri.parse("market://details?id=" + packageName)
                );
            }

            // FLAG_ACTIVITY_NEW_TASK is required because context can be a non-activity context,
            // such as the application context passed in by export.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            // This fallback start sits outside the try, so an ActivityNotFoundException here
            // propagates; in writeSkinPngAndExport the surrounding catch absorbs it.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                            "http://play.google.com/store/apps/details?id="
                                    + packageName
                    )
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Same as writeSkinPngAndExport, except the quality value is 100, the source directory is
     * used, the options file is left alone, and null is returned when writing failed.
     */
    public final File writeSkinPng() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.images);
        // decodeResource returns null if the resource cannot be decoded; compress would then
        // throw, and the catch returns null.
        Bitmap skinBitmap =
            BitmapFactory.decodeResource(
                getResources(),
                typedArray.getResourceId(
                    skinIndex % typedArray.length(),
                    R.drawable.steve
                )
            );
        typedArray.recycle();
        // Uses the same imageFileName as every earlier save, so a repeat save overwrites the
        // previous file.
        File exportFile = new File(getSkinSourceDirectory(), getImageFileName());
        try {
            FileOutputStream outputStream = new FileOutputStream(exportFile);
            skinBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{
                    exportFile.getAbsolutePath()
                },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                }
            );
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return exportFile;
    }
}
