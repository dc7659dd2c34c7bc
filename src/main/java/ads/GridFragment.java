/*
 * Shows a two-column grid of images from a resource array and ties an interstitial ad to cell
 * taps. onCreateView installs the adapter, pads the list and starts loading an ad; a tap opens the
 * editor activity with the cell position and then calls showAd. AdsConfig.adNetwork picks a
 * network by comparison with primaryNetwork and fallbackNetwork. The loaders fill the shared ad
 * fields, showAd shows only an ad that has finished loading, and onDestroy releases the Audience
 * Network ad.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evvolor.us.atlasmor.Editor_skin;
import com.evvolor.us.atlasmor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class GridFragment extends Fragment {

    public com.google.android.gms.ads.InterstitialAd admobAd;
    public InterstitialAd facebookAd;
    public String primaryNetwork = "admob";
    public String fallbackNetwork = "facebook";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        RecyclerView recyclerView = (RecyclerView) inflater
                .inflate(R.layout.recycler_view, parent, false);
        recyclerView.setAdapter(new ImageAdapter(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        // The same padding goes on all four sides, taken in whole pixels from the half-spacing
        // dimension.
        final int spacing = getResources()
                .getDimensionPixelSize(R.dimen.image_list_item_spacing_half);
        recyclerView.setPadding(spacing, spacing, spacing, spacing);

        // The 2 is the column count. Cells fill left to right, so position 3 sits in row 1, column
        // 1, counting from 0.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        loadAd();
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        // Null unless the Audience Network path ran; the field is cleared so showAd cannot reach
        // the released ad.
        if (facebookAd != null) {
            facebookAd.destroy();
            facebookAd = null;
        }
        super.onDestroy();
    }

    /* Ads */
    public void loadAd() {
        // Errors while loading are caught and printed, so the grid still appears without ads.
        if (AdsConfig.adNetwork.equals(primaryNetwork)) {
            try {
                loadAdmobAd();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (AdsConfig.adNetwork.equals(fallbackNetwork)) {
            try {
                loadFacebookAd();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an ad only if it has finished loading; a tap made before that shows nothing.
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
        // Each call replaces any earlier interstitial held in the field.
        admobAd = new com.google.android.gms.ads.InterstitialAd(getContext());
        admobAd.setAdUnitId(AdsConfig.primaryAdUnitId);
        admobAd.loadAd(new AdRequest.Builder().build());
        // Requests the next ad once the user closes one.
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                admobAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void loadFacebookAd() {
        AudienceNetworkAds.initialize(getContext());
        facebookAd = new InterstitialAd(getContext(), AdsConfig.facebookInterstitialPlacementId);
        // A fresh ad is requested both when an interstitial is displayed and when it is dismissed;
        // the other events are ignored.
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
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        public TypedArray images;
        public int count;

        public ImageAdapter(Context context) {
            // The TypedArray is kept for the adapter's lifetime, and a drawable is read from it at
            // each bind instead of being copied up front.
            images = context.getResources().obtainTypedArray(R.array.list_item_images);
            // The item count is fixed at construction.
            count = images.length();
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // The position wraps by the array length; because count equals that length, each
            // position maps to itself.
            holder.image.setImageDrawable(images.getDrawable(position % images.length()));
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

    }

    /**
     * The {@link RecyclerView.ViewHolder} for each item in the {@link RecyclerView}. This creates
     * the {@link View} for the {@link RecyclerView} item and opens the editor on click.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            super(inflater.inflate(R.layout.grid_item_image, parent, false));
            image = itemView.findViewById(R.id.grid_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, Editor_skin.class);
                    // The editor receives the cell's current adapter position under the "position"
                    // extra.
                    intent.putExtra("position", getAdapterPosition());
                    context.startActivity(intent);
                    showAd();
                }
            });
        }
    }
}
