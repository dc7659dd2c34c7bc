/*
 * Exercises the home flow under Robolectric: the splash hand-off, the consent dialog, and each
 * home button's outgoing intent or fallback toast. The helpers start activities through the full
 * lifecycle and drain the main looper, read the application's queue of started intents, and
 * register a resolver so an implicit intent finds another app. Within one test the application is
 * shared, so a second startHome sees the preferences the first one wrote. Each nextStarted call
 * consumes one intent from the queue in order.
 */
package com.evvolor.us.atlasmor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdsConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity and runs what it posted, such as the consent answer. */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Idling runs what setup posted, such as the consent status callback posted to the main
        // looper; without it the dialog would not be showing yet when a test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Main_Activity startHome() {
        return start(Main_Activity.class);
    }

    static Intent nextStarted() {
        // Removes and returns the oldest started intent, or null when none is queued, so
        // consecutive calls see different intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets another app take the intent. */
    static void addApp(Intent intent) {
        // With no resolver registered, implicit intents find no activity, which is what makes the
        // "no app" branches reachable; this adds one default match from a foreign package.
        ResolveInfo info = new ResolveInfo();
        info.isDefault = true;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void splashShowsThenOpensHomeWithTheReadyAdOverItAndFinishes() throws Exception {
        Slpash splash = Robolectric.buildActivity(Slpash.class).setup().get();
        // The splash content is a single image view, checked before the ad is swapped in.
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        List<Boolean> shownOnTheMainThreadBeforeFinishing = new ArrayList<>();
        // Replaces the activity's interstitial with one that reports itself loaded, so the splash
        // takes its show path; show() records whether it ran on the main thread while the splash
        // was still alive.
        splash.interstitialAd = new InterstitialAd(splash, "ready") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                shownOnTheMainThreadBeforeFinishing.add(Looper.myLooper() == Looper.getMainLooper() && !splash.isFinishing());
                return true;
            }
        };
        // Polls for at most 100 rounds of 50 ms, about 5 seconds, sleeping so real delays pass and
        // idling so posted work runs.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        // A list holding one true means show() ran exactly once, on the main thread, before
        // finish.
        assertEquals(Collections.singletonList(true), shownOnTheMainThreadBeforeFinishing);
        assertEquals(Main_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void consentAcceptKeepsItLoadsTheBannerAndIsNotAskedAgain() {
        Main_Activity main = startHome();
        // A fresh preferences file reports UNKNOWN, which is the case in which the dialog is up.
        assertTrue(main.consent_user.isShowing());
        RelativeLayout banner = main.findViewById(R.id.relative);
        assertEquals(0, banner.getChildCount());
        main.consent_user.findViewById(R.id.consent_button_accept).performClick();
        assertFalse(main.consent_user.isShowing());
        // Accepting adds exactly one child to the banner container, which was empty before.
        assertEquals(1, banner.getChildCount());

        // The second launch reads the status the first stored, so no dialog is created and the
        // banner loads at once.
        Main_Activity again = startHome();
        assertNull(again.consent_user);
        assertEquals(1, ((RelativeLayout) again.findViewById(R.id.relative)).getChildCount());
    }

    @Test
    public void moreInformationOpensTheInfoPageOrSaysThereIsNoApp() {
        Main_Activity main = startHome();
        TextView more = main.consent_user.findViewById(R.id.more_information);
        more.performClick();
        // No handler is registered yet, so the info link falls back to the toast and nothing is
        // queued.
        assertEquals(AdsConfig.noAppMessage, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Registering a handler for the exact view intent lets the same click queue the link; the
        // dialog stays open.
        addApp(new Intent(Intent.ACTION_VIEW, Uri.parse(AdsConfig.infoUrl)));
        more.performClick();
        assertEquals(AdsConfig.infoUrl, nextStarted().getDataString());
        assertTrue(main.consent_user.isShowing());
    }

    @Test
    public void modelsAsksForStorageAndFollowsTheAnswer() {
        Main_Activity main = startHome();
        main.findViewById(R.id.button_models).performClick();
        // Robolectric records the request; the code must use request code 1 and ask for two
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // Requesting permissions also starts the system request activity, so that intent is queued
        // here and consumed before the answers below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, one per requested permission.
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        Application application = RuntimeEnvironment.getApplication();
        // Granting in the shadow as well makes later permission checks pass, so the final click
        // goes straight to Models without asking again.
        shadowOf(application).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(Models.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.button_models).performClick();
        assertEquals(Models.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideShowsTheStepsInTheAssetFontAndBackFinishes() {
        startHome().findViewById(R.id.button_howtoplay).performClick();
        Intent intent = nextStarted();
        assertEquals(Guide_HowToUsed.class.getName(), intent.getComponent().getClassName());
        Guide_HowToUsed guide = Robolectric.buildActivity(Guide_HowToUsed.class, intent).setup().get();
        // The step ids and string ids are parallel arrays: index i of one pairs with index i of
        // the other.
        int[] steps = {R.id.step1, R.id.step2, R.id.step3, R.id.step4, R.id.step5, R.id.step6, R.id.step7};
        int[] texts = {R.string.guide_step1, R.string.guide_step2, R.string.guide_step3, R.string.guide_step4,
                R.string.guide_step5, R.string.guide_step6, R.string.guide_step7};
        for (int i = 0; i < steps.length; i++) {
            assertEquals(guide.getString(texts[i]), ((TextView) guide.findViewById(steps[i])).getText().toString());
        }
        // assertSame requires the very same Typeface instance, not an equal one.
        assertSame(guide.fontTypeface, guide.titleText.getTypeface());
        guide.findViewById(R.id.howto_back).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() {
        Main_Activity main = startHome();
        main.findViewById(R.id.button_rate).performClick();
        // Robolectric queues the intent even when nothing handles it, so the market link is what
        // the first click produces.
        assertEquals("market://details?id=com.evvolor.us.atlasmor", nextStarted().getDataString());

        // From here startActivity throws when nothing resolves the intent, so the market link
        // fails and only the web store link registered below can be queued.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = AdsConfig.storeLinkPrefix + "com.evvolor.us.atlasmor";
        addApp(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        main.findViewById(R.id.button_rate).performClick();
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void shareSendsTheTextOrSaysThereIsNoApp() {
        Main_Activity main = startHome();
        main.findViewById(R.id.button_share).performClick();
        // Share with no handler gives the same toast as the info link.
        assertEquals(AdsConfig.noAppMessage, ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        addApp(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        main.findViewById(R.id.button_share).performClick();
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text is the app's share string, a fixed separator and the store link for this
        // package.
        assertEquals(main.getString(R.string.string_share) + " ** Install from this link : "
                + AdsConfig.storeLinkPrefix + "com.evvolor.us.atlasmor", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
