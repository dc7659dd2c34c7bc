package skin;

/**
 * The turn of the 3D model, changed by drags on its view and read by the renderer.
 */
public class SkinInput {

    /** Degrees around the vertical axis; a horizontal drag turns the model around. */
    public float rotationY;
    /** Degrees around the horizontal axis; a vertical drag tilts the model. */
    public float rotationX;

    public void onDrag(float deltaX, float deltaY) {
        rotationY += deltaX;
        rotationX += deltaY;
    }
}
