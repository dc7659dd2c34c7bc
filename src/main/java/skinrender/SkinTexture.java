package skinrender;

/**
 * The drawable of the skin that the renderer shows; 0 until an editor picks one.
 */
public class SkinTexture {

    public static int textureResId;
}
