/*
 * Holds mutable static settings read by the fragments' ad code: the network selector, the ad unit
 * and placement ids, and link and message text.
 */
package ads;

public class AdsConfig {
    /**
     * Compared by value with each fragment's network names to pick the load and show path; with
     * any other value those fragments load and show no ad.
     */
    public static String adNetwork = "admob";
    public static String primaryAdUnitId = "ADMOB_PRIMARY_AD_UNIT_ID";
    public static String secondaryAdUnitId = "ADMOB_SECONDARY_AD_UNIT_ID";
    public static String appId = "ADMOB_APP_ID";
    public static String facebookInterstitialPlacementId = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String facebookNativePlacementId = "FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String infoUrl = "https://blog.example/2020/10/page.html?m=1";
    public static String storeLinkPrefix = "https://play.google.com/store/apps/details?id=";
    public static String noAppMessage = "There is no app available";
}
