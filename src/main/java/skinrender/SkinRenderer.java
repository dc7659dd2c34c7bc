package skinrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import skin.SkinInput;

/**
 * Draws the player model, a head, a body, two arms and two legs, each a box textured from a 64x64
 * skin in the game's layout, turned by the angles in {@link #input}.
 */
public class SkinRenderer implements GLSurfaceView.Renderer {

    public final Context context;
    public final int defaultTextureResId;
    public final SkinInput input = new SkinInput();
    public final Pose model = new Pose();
    public boolean alternateModel;
    /** Replaced whole on the UI thread and read on the GL thread. */
    public volatile Part[] parts;

    public SkinRenderer(Context context, int defaultTextureResId, boolean alternateModel) {
        this.context = context;
        this.defaultTextureResId = defaultTextureResId;
        setAlternateModel(alternateModel);
    }

    /**
     * true draws slim arms, 3 pixels wide; false classic arms, 4 pixels wide.
     */
    public void setAlternateModel(boolean alternateModel) {
        this.alternateModel = alternateModel;
        int arm = alternateModel ? 3 : 4;
        // Model space in skin pixels: the feet at y 0, the body from x -4 to 4, the face towards +z.
        parts = new Part[]{
                new Part(-4, 24, -4, 8, 8, 8, 0, 0, 0),
                new Part(-4, 12, -2, 8, 12, 4, 16, 16, 0),
                new Part(-4 - arm, 12, -2, arm, 12, 4, 40, 16, 1),
                new Part(4, 12, -2, arm, 12, 4, 32, 48, -1),
                new Part(-4, 0, -2, 4, 12, 4, 0, 16, -1),
                new Part(0, 0, -2, 4, 12, 4, 16, 48, 1)};
    }

    /**
     * The skin that an editor picked, else the constructor's.
     */
    public int textureResId() {
        return SkinTexture.textureResId != 0 ? SkinTexture.textureResId : defaultTextureResId;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        // Nearest filtering keeps the skin's pixels sharp.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        Bitmap skin = BitmapFactory.decodeResource(context.getResources(), textureResId());
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, skin, 0);
        skin.recycle();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45f, (float) width / Math.max(height, 1), 1f, 200f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // The 32-pixel-tall model stands 70 pixels before the eye and turns about its middle.
        gl.glTranslatef(0f, 0f, -70f);
        gl.glRotatef(input.rotationX, 1f, 0f, 0f);
        gl.glRotatef(input.rotationY, 0f, 1f, 0f);
        gl.glTranslatef(0f, -16f, 0f);
        model.step();
        for (Part part : parts) {
            gl.glPushMatrix();
            gl.glTranslatef(0f, part.pivotY, 0f);
            gl.glRotatef(model.swing * part.swing, 1f, 0f, 0f);
            gl.glTranslatef(0f, -part.pivotY, 0f);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, part.vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, part.uvBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, part.positions.length / 3);
            gl.glPopMatrix();
        }
    }

    /**
     * Positions (x, y, z) and texture coordinates (u, v) of the 36 corners, two triangles a face,
     * of a w x h x d box at (x0, y0, z0). Its faces take their pixels from the skin as the game
     * lays them out from (u, v): top and bottom in the first row, then right side, front, left
     * side and back.
     */
    public static float[][] box(float x0, float y0, float z0, int w, int h, int d, int u, int v) {
        float x1 = x0 + w, y1 = y0 + h, z1 = z0 + d;
        // Each face: its corners bottom-left, bottom-right, top-right and top-left as seen from
        // outside, then the left, top, width and height of its rectangle in the skin.
        float[][] faces = {
                {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, u + d, v + d, w, h},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, u, v + d, d, h},
                {x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, u + d + w, v + d, d, h},
                {x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, u + 2 * d + w, v + d, w, h},
                {x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, u + d, v, w, d},
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, u + d + w, v, w, d}};
        int[] triangles = {0, 1, 2, 0, 2, 3};
        float[] positions = new float[faces.length * triangles.length * 3];
        float[] uvs = new float[faces.length * triangles.length * 2];
        int p = 0;
        int t = 0;
        for (float[] face : faces) {
            float left = face[12] / 64f, top = face[13] / 64f;
            float right = (face[12] + face[14]) / 64f, bottom = (face[13] + face[15]) / 64f;
            float[] cornerU = {left, right, right, left};
            float[] cornerV = {bottom, bottom, top, top};
            for (int corner : triangles) {
                positions[p++] = face[corner * 3];
                positions[p++] = face[corner * 3 + 1];
                positions[p++] = face[corner * 3 + 2];
                uvs[t++] = cornerU[corner];
                uvs[t++] = cornerV[corner];
            }
        }
        return new float[][]{positions, uvs};
    }

    /**
     * One box of the model, with the height it swings about and the way it swings: 1 forwards
     * when the pose swings, -1 backwards, 0 never.
     */
    public static class Part {
        public final float[] positions;
        public final float[] uvs;
        public final float pivotY;
        public final int swing;
        public final FloatBuffer vertexBuffer;
        public final FloatBuffer uvBuffer;

        public Part(float x, float y, float z, int w, int h, int d, int u, int v, int swing) {
            float[][] box = box(x, y, z, w, h, d, u, v);
            positions = box[0];
            uvs = box[1];
            pivotY = y + h;
            this.swing = swing;
            vertexBuffer = buffer(positions);
            uvBuffer = buffer(uvs);
        }

        public static FloatBuffer buffer(float[] values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }

    /**
     * The swing of the arms and legs. Enabled, it moves a step with every frame drawn; disabled,
     * it stays where it is; reset puts the limbs back to standing.
     */
    public static class Pose {
        public boolean enabled;
        public float phase;
        /** Degrees that the limbs swing out now. */
        public float swing;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void reset() {
            phase = 0f;
            swing = 0f;
        }

        public void step() {
            if (enabled) {
                phase += 0.1f;
                swing = (float) Math.sin(phase) * 30f;
            }
        }
    }
}
