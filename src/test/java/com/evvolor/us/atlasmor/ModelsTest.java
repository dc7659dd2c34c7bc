/*
 * Checks the catalog screen and the pack screen under Robolectric, reusing the start, nextStarted
 * and addApp helpers from the home tests. Tab pages are read through the pager's adapter, whose
 * fragments' views are the recycler lists, and each list must fit its rows. The pack tests drive a
 * copy that runs on another thread, so they sleep real time before idling the main looper. They
 * then inspect external storage to see what the copy wrote.
 */
package com.evvolor.us.atlasmor;

import static com.evvolor.us.atlasmor.MainActivityTest.addApp;
import static com.evvolor.us.atlasmor.MainActivityTest.nextStarted;
import static com.evvolor.us.atlasmor.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /** The list of the pager's page as the activity lays it out, its items inside its height. */
    static RecyclerView page(Models models, int position) {
        // The adapter is cast to the activity's own pager adapter so getItem hands back the page's
        // fragment, whose view is taken to be the RecyclerView itself.
        Models.TabPagerAdapter pager = (Models.TabPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                models.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView list = (RecyclerView) pager.getItem(position).getView();
        // The last laid-out row must end within the list's height; an empty list throws here
        // because there is no last child.
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        return list;
    }

    @Test
    public void modelsShowsTitleTabsAndBannerAndBackFinishes() {
        Models models = start(Models.class);
        assertNotNull(models.type);
        // The title must use the very Typeface object the activity keeps.
        assertSame(models.type, models.title.getTypeface());
        TabLayout tabs = models.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Skin Map", tabs.getTabAt(0).getText().toString());
        assertEquals("Skin Hero", tabs.getTabAt(1).getText().toString());
        // The banner container holds one child as soon as the screen opens.
        assertEquals(1, ((RelativeLayout) models.findViewById(R.id.relative)).getChildCount());
        models.back.performClick();
        assertTrue(models.isFinishing());
    }

    @Test
    public void skinMapListsThePacksAndOpensTheTappedOne() {
        Models models = start(Models.class);
        RecyclerView list = page(models, 0);
        String[] titles = models.getResources().getStringArray(R.array.image_titles);
        String[] subtitles = models.getResources().getStringArray(R.array.image_subtitles);
        // The row count follows the title array, so each title yields one row.
        assertEquals(titles.length, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(titles[0], ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(subtitles[0], ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        row.performClick();
        Intent intent = nextStarted();
        assertEquals(detail_pack.class.getName(), intent.getComponent().getClassName());
        // The tapped row's index travels as the "position" extra; -1 is only the default that
        // would show it missing.
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void skinHeroGridShowsEverySkinAndOpensTheEditorAtTheTappedOne() {
        Models models = start(Models.class);
        RecyclerView grid = page(models, 1);
        // The grid's count must equal the number of entries in the item image array.
        int count = models.getResources().obtainTypedArray(R.array.list_item_images).length();
        assertEquals(count, grid.getAdapter().getItemCount());
        // A laid-out last cell, at index count - 1, means every cell fits in the page.
        assertNotNull(((ImageView) grid.getChildAt(count - 1).findViewById(R.id.grid_image)).getDrawable());
        grid.getChildAt(2).performClick();
        Intent intent = nextStarted();
        assertEquals(Editor_skin.class.getName(), intent.getComponent().getClassName());
        // Tapping the third cell must send position 2.
        assertEquals(2, intent.getIntExtra("position", -1));
    }

    @Test
    public void detailPackShowsItsPagesInstallsTheMapAndOpensTheGame() throws Exception {
        detail_pack pack = Robolectric.buildActivity(detail_pack.class, new Intent().putExtra("position", 0))
                .setup().get();
        assertEquals(pack.getString(R.string.pa), pack.titleView.getText().toString());
        // The first pack shows three pages, with one indicator child per page.
        assertEquals(3, pack.viewPager.getAdapter().getCount());
        assertEquals(3, pack.indicator.getChildCount());
        assertEquals(View.GONE, pack.installButton.getVisibility());

        pack.startButton.performClick();
        // The dialog is up at once, while the copy itself has not finished.
        assertTrue(pack.progressDialog.isShowing());
        // The copy runs off the main thread, which shows the install button once it has ended.
        assertEquals(View.GONE, pack.installButton.getVisibility());

        // Waits up to 300 rounds of 50 ms, 15 seconds, for progress to reach 100; the extra 300 ms
        // gives the copy thread time to post its last updates before idle runs them.
        for (int i = 0; i < 300 && pack.progress < 100; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100/100", pack.progressText.getText().toString());
        assertEquals(View.VISIBLE, pack.installButton.getVisibility());
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/atlasmorWorlds/pa");
        assertTrue(new File(world, "level.dat").isFile());
        assertTrue(new File(world, "levelname.txt").isFile());
        // The copy must leave level.dat and levelname.txt in the world folder and no
        // level.dat.jpg.
        assertFalse(new File(world, "level.dat.jpg").exists());
        pack.cancelButton.performClick();
        assertFalse(pack.progressDialog.isShowing());

        pack.installButton.performClick();
        // Without the game package installed, the click gives a toast instead of an intent.
        assertEquals("MineCraft Not Installing", ShadowToast.getTextOfLatestToast());
        PackageInfo game = new PackageInfo();
        game.packageName = pack.getString(R.string.pack_name1);
        // Installing the package and registering a launcher activity for it together let the
        // launch intent resolve, so the next click queues an intent for that package.
        shadowOf(pack.getPackageManager()).installPackage(game);
        addApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName));
        pack.installButton.performClick();
        assertEquals(game.packageName, nextStarted().getComponent().getPackageName());

        pack.backButton.performClick();
        assertEquals(Main_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pack.isFinishing());
        // A pack screen built with no position extra still opens, and close finishes it.
        detail_pack other = Robolectric.buildActivity(detail_pack.class).setup().get();
        other.closeButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aMapThatCannotBeCopiedSaysSoAndKeepsInstallHidden() throws Exception {
        // A plain file sits where the world folder should go, so the copy cannot create it and
        // fails.
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/atlasmorWorlds/pa");
        world.getParentFile().mkdirs();
        assertTrue(world.createNewFile());
        detail_pack pack = Robolectric.buildActivity(detail_pack.class).setup().get();
        pack.startButton.performClick();
        // Polls up to 100 rounds of 50 ms for the failure toast that the copy thread posts.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Map Not Installed", ShadowToast.getTextOfLatestToast());
        // After a failed copy the install button stays hidden.
        assertEquals(View.GONE, pack.installButton.getVisibility());
    }
}
