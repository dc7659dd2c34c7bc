/*
 * A GL surface view that turns finger drags into scaled deltas and passes them to the skin
 * renderer's input handler. setRendererWithScale stores the renderer and the divisor before
 * handing the renderer to GLSurfaceView, so drags do nothing until it has been called.
 */
package com.evvolor.us.atlasmor.skins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skinrender.SkinRenderer;

public class SkinGLSurfaceView extends GLSurfaceView {
    public SkinRenderer renderer;
    public float lastX;
    public float lastY;
    public float touchScale;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRendererWithScale(SkinRenderer renderer, float touchScale) {
        this.renderer = renderer;
        this.touchScale = touchScale;
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e == null) {
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (renderer != null) {
                // Vertical drag is damped 5.1 times more than horizontal. With touchScale 2, a move
                // of 20 px right and 51 px down gives deltaX 10 and deltaY 5.
                float deltaX = (x - lastX) / touchScale;
                float deltaY = ((y - lastY) / touchScale) / 5.1f;
                renderer.input.onDrag(deltaX, deltaY);
            }
        }
        // Updating on every event, including the first press, makes the first move measure from
        // where the finger went down rather than from an earlier gesture.
        lastX = x;
        lastY = y;
        return true;
    }
}
