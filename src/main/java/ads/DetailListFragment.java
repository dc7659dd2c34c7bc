/*
 * Shows a vertical list of rows, each with an image, a title and a subtitle read from resource
 * arrays, and ties an interstitial ad to row taps. onCreateView installs the adapter and starts
 * loading an ad; a tap starts the detail activity with the row position and then calls showAd.
 * AdsConfig.adNetwork picks one of two networks by comparison with primaryNetwork and
 * fallbackNetwork, and loadAd and showAd branch the same way, so showAd only shows the ad loaded
 * earlier. The ad objects live in fields shared by the loaders, the ad listeners and showAd, and
 * onDestroy releases the Audience Network one.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvolor.us.atlasmor.R;
import com.evvolor.us.atlasmor.detail_pack;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class DetailListFragment extends Fragment {

    /**
     * Set only by loadAdmobAd, so it stays null when the other network is configured; showAd
     * checks for that.
     */
    public com.google.android.gms.ads.InterstitialAd admobAd;
    public InterstitialAd facebookAd;
    /**
     * Matched against AdsConfig.adNetwork: with these defaults, "admob" selects Google Mobile Ads
     * and "facebook" selects Audience Network.
     */
    public String primaryNetwork = "admob";
    public String fallbackNetwork = "facebook";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        RecyclerView recyclerView = (RecyclerView) inflater
                .inflate(R.layout.recycler_view, parent, false);
        recyclerView.setAdapter(new ItemAdapter(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loading starts each time the view is created, so a tap made before loading finishes
        // shows no ad.
        loadAd();
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        // Null unless the Audience Network path ran; the field is cleared after destroy so showAd
        // cannot reach the released ad.
        if (facebookAd != null) {
            facebookAd.destroy();
            facebookAd = null;
        }
        super.onDestroy();
    }

    /* Ads */
    public void loadAd() {
        // Errors during initialization or the request are caught and printed, so the list still
        // appears without ads.
        if (AdsConfig.adNetwork.equals(primaryNetwork)) {
            try {
                loadAdmobAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (AdsConfig.adNetwork.equals(fallbackNetwork)) {
            try {
                loadFacebookAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an ad only if it has finished loading; otherwise it does nothing and does not queue a
     * later show.
     */
    public void showAd() {
        if (AdsConfig.adNetwork.equals(primaryNetwork)) {
            if (admobAd != null && admobAd.isLoaded()) {
                admobAd.show();
            }
        }
        else if (AdsConfig.adNetwork.equals(fallbackNetwork)) {
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
            }
        }
    }

    public void loadAdmobAd() {
        MobileAds.initialize(getContext());
        // Each call builds a new interstitial and replaces any earlier one held in the field.
        admobAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        admobAd.setAdUnitId(AdsConfig.primaryAdUnitId);
        admobAd.loadAd(new AdRequest.Builder().build());
        // After the user closes an ad, a new request is made so that the next tap has one ready.
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { admobAd.loadAd(new AdRequest.Builder().build()); }
        });
    }

    public void loadFacebookAd() {
        AudienceNetworkAds.initialize(getContext());
        facebookAd = new InterstitialAd(getContext(), AdsConfig.facebookInterstitialPlacementId);
        // The listener requests a fresh ad both when an interstitial appears and when it is
        // dismissed; errors, loads, clicks and impressions are ignored.
        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(
            new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) { facebookAd.loadAd(); }
                @Override
                public void onInterstitialDismissed(Ad ad) { facebookAd.loadAd(); }
                @Override
                public void onError(Ad ad, AdError adError) { }
                @Override
                public void onAdLoaded(Ad ad) { }
                @Override
                public void onAdClicked(Ad ad) { }
                @Override
                public void onLoggingImpression(Ad ad) { }
            })
            .build());
        facebookAd.loadAd();
    }

    /**
     * Adapter for the {@link RecyclerView}. This contains all the data to display.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        public final String[] titles;
        public final String[] subtitles;
        public final Drawable[] images;

        /**
         * Reads the three arrays once. The drawables are copied out of the TypedArray so that it
         * can be recycled right after.
         */
        public ItemAdapter(Context context) {
            Resources resources = context.getResources();
            titles = resources.getStringArray(R.array.image_titles);
            subtitles = resources.getStringArray(R.array.image_subtitles);
            final TypedArray typedArray = resources.obtainTypedArray(R.array.images);
            images = new Drawable[typedArray.length()];
            for (int i = 0; i < images.length; i++) {
                images[i] = typedArray.getDrawable(i);
            }
            typedArray.recycle();
        }

        @Override
        public int getItemCount() {
            // The row count follows the titles array alone.
            return titles.length;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Each array index wraps by that array's own length, so arrays of different sizes
            // still bind: with 5 titles and 3 images, position 4 uses title 4 and image 1. Each
            // array must be non-empty, or the modulo divides by zero.
            holder.image.setImageDrawable(images[position % images.length]);
            holder.titleView.setText(titles[position % titles.length]);
            holder.subtitleView.setText(subtitles[position % subtitles.length]);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

    }

    /**
     * The {@link RecyclerView.ViewHolder} for each item in the {@link RecyclerView}. This creates
     * the {@link View} for the {@link RecyclerView} item and opens its detail screen on click.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView titleView;
        public TextView subtitleView;

        public ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            super(inflater.inflate(R.layout.detail_list_item, parent, false));
            image = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, detail_pack.class);
                    // The detail screen receives the row's current adapter position under the
                    // "position" extra.
                    intent.putExtra("position", getAdapterPosition());
                    context.startActivity(intent);
                    // The ad is shown after the activity start is requested, through the fragment
                    // that owns this holder.
                    showAd();
                }
            });
        }

    }
}
