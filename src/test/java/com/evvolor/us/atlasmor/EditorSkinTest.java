/*
 * Opens the skin editor activity under Robolectric and checks that the chosen skin reaches the
 * renderer, that drags turn the model and that the mode buttons change arm width and pose. It also
 * checks the texture coordinates of each part's front, the options panel, saving and exporting,
 * and the back and game buttons. Frames are drawn through a proxy GL10 that records rotation
 * angles, so no GL context is needed. Many checks read the activity's fields directly.
 */
package com.evvolor.us.atlasmor;

import static com.evvolor.us.atlasmor.MainActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.evvolor.us.atlasmor.skins.render.SkinGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import skinrender.SkinRenderer;
import skinrender.SkinTexture;

@RunWith(RobolectricTestRunner.class)
public class EditorSkinTest {

    /**
     * The position extra picks the skin; the first test expects it to index R.array.images modulo
     * the array's length.
     */
    static Editor_skin open(int position) {
        return Robolectric.buildActivity(Editor_skin.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** Draws one frame and returns the angles of its glRotatef calls, in order. */
    static List<Float> drawFrame(SkinRenderer renderer) {
        List<Float> angles = new ArrayList<>();
        // onDrawFrame calls only void GL10 methods, so the proxy can return null for all of them
        // and needs to keep only the glRotatef angles.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glRotatef")) {
                        angles.add((Float) args[0]);
                    }
                    return null;
                });
        // The angles come in drawing order: the tilt, the turn, then one swing angle per part.
        renderer.onDrawFrame(gl);
        return angles;
    }

    static float armWidth(SkinRenderer renderer) {
        // Part 2 is the right arm; stepping by three reads its x coordinates, and their spread is
        // the arm's width.
        float[] arm = renderer.parts[2].positions;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < arm.length; i += 3) {
            min = Math.min(min, arm[i]);
            max = Math.max(max, arm[i]);
        }
        return max - min;
    }

    @Test
    public void openingShowsTheChosenSkinOnTheRendererUnderTheTitleFont() {
        Editor_skin editor = open(4);
        TypedArray images = editor.getResources().obtainTypedArray(R.array.images);
        int skin = images.getResourceId(4 % images.length(), 0);
        assertEquals(skin, SkinTexture.textureResId);
        assertEquals(skin, editor.skinRenderer.textureResId());
        SkinGLSurfaceView view = editor.findViewById(R.id.skin_render_view);
        assertSame(editor.skinRenderer, view.renderer);
        assertTrue(view.getHeight() > 0);
        assertSame(editor.fontTypeface, editor.titleText.getTypeface());
    }

    @Test
    public void draggingTurnsTheModelThatTheRendererDraws() {
        Editor_skin editor = open(0);
        float scale = editor.getResources().getDisplayMetrics().density;
        SkinGLSurfaceView view = editor.skinSurfaceView;
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves 20 dp right and 51 dp down, scaled by the display density into pixels.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + 20 * scale, 10 + 51 * scale, 0));
        assertEquals(20f, editor.skinRenderer.input.rotationY, 1e-3);
        // The horizontal move is expected to become 20 degrees of turn and the vertical move 10
        // degrees of tilt.
        assertEquals(10f, editor.skinRenderer.input.rotationX, 1e-3);
        // onDrawFrame rotates about x before y, so the tilt comes first in the list.
        assertEquals(Arrays.asList(10f, 20f), drawFrame(editor.skinRenderer).subList(0, 2));
    }

    @Test
    public void modeButtonsSwitchTheModeViewsTheArmsAndThePose() {
        Editor_skin editor = open(0);
        SkinRenderer renderer = editor.skinRenderer;
        assertEquals(View.VISIBLE, editor.defaultModeView.getVisibility());

        // After this button, slimModeView is the only one of the three mode views shown, the arms
        // are 4 pixels wide and the pose swings.
        editor.standardModeButton.performClick();
        assertEquals(View.VISIBLE, editor.slimModeView.getVisibility());
        assertEquals(View.GONE, editor.defaultModeView.getVisibility());
        assertEquals(View.GONE, editor.customModeView.getVisibility());
        assertEquals(4f, armWidth(renderer), 0f);
        // Each frame steps the pose before drawing, so the angles of the second frame match
        // model.swing read after it.
        drawFrame(renderer);
        List<Float> swinging = drawFrame(renderer);
        assertNotEquals(0f, renderer.model.swing);
        // Head and body stay still, the right arm and the left leg swing one way, the others back.
        assertEquals(Arrays.asList(0f, 0f, renderer.model.swing, -renderer.model.swing,
                -renderer.model.swing, renderer.model.swing), swinging.subList(2, 8));

        // classicModeView switches the other way: customModeView is shown and the arms become 3
        // pixels wide.
        editor.classicModeView.performClick();
        assertEquals(View.VISIBLE, editor.customModeView.getVisibility());
        assertEquals(View.GONE, editor.defaultModeView.getVisibility());
        assertEquals(View.GONE, editor.slimModeView.getVisibility());
        assertEquals(3f, armWidth(renderer), 0f);

        // This button brings back the opening views and stops the swing; a frame drawn after it
        // leaves swing at 0, which needs the pose reset as well as disabled.
        editor.customModeButton.performClick();
        assertEquals(View.VISIBLE, editor.defaultModeView.getVisibility());
        assertEquals(View.VISIBLE, editor.classicModeView.getVisibility());
        assertEquals(View.GONE, editor.slimModeView.getVisibility());
        assertEquals(View.GONE, editor.customModeView.getVisibility());
        drawFrame(renderer);
        assertEquals(0f, renderer.model.swing, 0f);
    }

    @Test
    public void eachPartsFrontTakesItsPixelsFromTheGamesSkinLayout() {
        SkinRenderer renderer = open(0).skinRenderer;
        // Head, body, right arm, left arm, right leg, left leg: the left, top, right and bottom of
        // the front face in the skin.
        int[][] fronts = {{8, 8, 16, 16}, {20, 20, 28, 32}, {44, 20, 48, 32}, {36, 52, 40, 64},
                {4, 20, 8, 32}, {20, 52, 24, 64}};
        // The head at skin (0, 0) has 8-pixel sides, so its front starts 8 across and 8 down and
        // runs from 8 to 16 both ways; the body at (16, 16) with depth 4 gives 20 to 28 across and
        // 20 to 32 down.
        for (int i = 0; i < fronts.length; i++) {
            // The front is the first face that box() writes, so its corners lead the uv array.
            float[] uvs = renderer.parts[i].uvs;
            // The front's first triangle runs bottom-left, bottom-right, top-right.
            assertEquals(fronts[i][0], uvs[0] * 64, 1e-3);
            // uvs 0 and 1 are the bottom-left corner, u then v; uvs 4 and 5 are the top-right
            // corner, two floats per corner.
            assertEquals(fronts[i][3], uvs[1] * 64, 1e-3);
            assertEquals(fronts[i][2], uvs[4] * 64, 1e-3);
            assertEquals(fronts[i][1], uvs[5] * 64, 1e-3);
        }
    }

    @Test
    public void optionsOpenWithTheirOverlayAndATapOnThePanelClosesBoth() {
        Editor_skin editor = open(0);
        editor.optionsOpenButton.performClick();
        assertEquals(View.VISIBLE, editor.optionsPanel.getVisibility());
        assertEquals(View.VISIBLE, editor.optionsOverlay.getVisibility());
        editor.optionsPanel.performClick();
        assertEquals(View.GONE, editor.optionsPanel.getVisibility());
        assertEquals(View.GONE, editor.optionsOverlay.getVisibility());
    }

    /**
     * Native graphics mode, so the saved PNG and the resource decode to real pixels that can be
     * compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesTheChosenSkinsPixelsToDownloadSkins() throws Exception {
        Editor_skin editor = open(1);
        editor.saveButton.performClick();
        assertEquals("Skin Saved In Download/Skins/", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Skins/" + editor.imageFileName);
        assertTrue(editor.imageFileName.matches("image\\d+\\.png"));
        Bitmap written = BitmapFactory.decodeByteArray(Files.readAllBytes(saved.toPath()), 0, (int) saved.length());
        Bitmap skin = BitmapFactory.decodeResource(editor.getResources(), SkinTexture.textureResId);
        assertEquals(64, written.getWidth());
        // The pixels at (8, 8), inside the head's front, and at (0, 0) must match the source skin.
        assertEquals(skin.getPixel(8, 8), written.getPixel(8, 8));
        assertEquals(skin.getPixel(0, 0), written.getPixel(0, 0));
    }

    @Test
    public void exportRewritesTheSkinTypeAndOpensTheGame() throws Exception {
        Editor_skin editor = open(0);
        File options = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/atlasmorpe/options.txt");
        options.getParentFile().mkdirs();
        // An options file with an LF line ending, a CRLF line ending and no final line break,
        // whose skin type line names the default skin.
        Files.write(options.toPath(), "gfx:1\ngame_skintypefull:Standard_Steve\r\nsound:0".getBytes(StandardCharsets.UTF_8));
        editor.folderButton.performClick();
        // The skin type line is rewritten to the custom skin, and every line comes back ending in
        // a lone LF, the last one included.
        assertEquals("gfx:1\ngame_skintypefull:Standard_Custom\nsound:0\n",
                new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(editor.getSkinExportDirectory(), editor.imageFileName).isFile());
        // With the game present, export opens a market details URI for the package named in the
        // mcname string.
        assertEquals("market://details?id=" + editor.getString(R.string.mcname), nextStarted().getDataString());
    }

    @Test
    public void exportWithoutTheGameSaysSoAndLeavesTheFilesAlone() {
        Editor_skin editor = open(0);
        // With no games folder on storage, export shows a toast, creates no games folder and still
        // writes the skin file.
        editor.folderButton.performClick();
        assertEquals("Minecraft not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "games").exists());
        assertTrue(new File(editor.getSkinExportDirectory(), editor.imageFileName).isFile());
    }

    @Test
    public void backFinishesAndTheGameButtonGoesHome() {
        Editor_skin editor = open(0);
        editor.backButton.performClick();
        assertTrue(editor.isFinishing());
        Editor_skin other = open(0);
        // The game button starts the main activity and finishes the editor.
        other.minecraftButton.performClick();
        assertEquals(Main_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
