/*
 * The mode field tracks one gesture at a time: a first finger starts a drag, and a second finger
 * more than 10 px away switches to zoom. Every move rebuilds matrix from savedMatrix, the state
 * when the gesture began, plus the gesture's total offset or scale, so rounding errors do not add
 * up. The result is applied to the touched view, which must be an ImageView.
 */
package app.frames;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags the photo, two fingers pinch-zoom it about their midpoint. The matrices are
 * static, so PhotoframeActivity replaces them for each new photo.
 */
public final class PhotoTouchListener implements View.OnTouchListener {
    public static Matrix matrix = new Matrix();
    public static Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    final PointF start = new PointF();
    final PointF mid = new PointF();
    float oldDist = 1f;

    public PhotoTouchListener(Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the matrix at the start of the gesture, which every move builds on.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px would make the scale ratio jump, so the gesture stays
                // a drag in that case.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; moves by a remaining finger do nothing
                // until the next ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the first touch point, not from the previous
                    // event.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // For example, fingers 100 px apart at the start and 150 px apart now give
                        // a scale of 1.5 about the midpoint recorded when the gesture began.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        ((ImageView) v).setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        // Only the first two pointers are measured; any extra fingers are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
