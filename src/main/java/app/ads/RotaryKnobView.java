/*
 * Custom view that draws a bitmap knob and lets the user turn it by dragging around its center.
 * Touches are not handled until the first onDraw has read the view size and computed the center
 * and scale. While dragging, pendingRotation holds the angle swept from the touch-down point to
 * the finger. On release that angle is folded into degree, which is kept in the range 0 to 360.
 * Every draw rotates by degree plus pendingRotation plus initDegree.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public final class RotaryKnobView extends View {

    public Paint paint;
    public float degree;
    public float pendingRotation;
    public Bitmap knobBitmap;
    public boolean needsLayout;

    public int initDegree;

    public int viewWidth;
    public int viewHeight;
    public int centerX;
    public int centerY;
    public float touchDownX;
    public float touchDownY;
    public int imageWidth;

    public float scale;

    public final float getDegree(){
        return degree;
    }

    public final void setDegree(final float value){
        degree = value;
        invalidate();
    }

    public final void setInitDegree(int degree){
        initDegree = degree;
    }

    public RotaryKnobView(Context ctx, int ImgResID) {
        super(ctx);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        knobBitmap = BitmapFactory.decodeResource(ctx.getResources(), ImgResID, options);
        paint = new Paint();
        needsLayout = true;
        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view,  MotionEvent motionEvent) {
                return onTouchListener(RotaryKnobView.this, motionEvent);
            }
        });
    }

    final boolean onTouchListener(RotaryKnobView knob, MotionEvent motionEvent) {
        final int actionMasked = motionEvent.getActionMasked();
        // Returning false before the first draw leaves the event unconsumed, so no drag starts.
        final boolean handled = !knob.needsLayout;
        if (handled) {
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                knob.touchDownX = motionEvent.getX();
                knob.touchDownY = motionEvent.getY();
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                final float currX = motionEvent.getX() - knob.centerX;
                // y is flipped so it grows upward, which makes angleOf measure counterclockwise.
                final float currY = (knob.centerY - motionEvent.getY());
                // Moves exactly level with or exactly in line with the center are skipped and
                // change nothing.
                if (currX != 0.0F && currY != 0.0F ) {
                    final double currentDeg = knob.angleOf(currX, currY);
                    final float downX = knob.touchDownX - knob.centerX;
                    final float downY = knob.centerY - knob.touchDownY;
                    final double downDeg = knob.angleOf(downX, downY);
                    // Down minus current, because canvas rotation is clockwise: dragging from 90
                    // (top) to 0 (right) gives +90, a clockwise quarter turn.
                    knob.pendingRotation = (float)(downDeg - currentDeg);
                    knob.invalidate();
                }
            } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL ) {
                // Examples: 350 + 30 = 380 becomes 20; 10 - 30 = -20 becomes 340; exactly 360 is
                // kept.
                float saveDeg = knob.degree + knob.pendingRotation;
                while(saveDeg > 360 ){
                    saveDeg -= 360;
                }
                knob.degree = saveDeg;
                while(knob.degree < 0 ){
                    knob.degree += 360;
                }
                // Cleared so onDraw does not add the same drag twice.
                knob.pendingRotation = 0.0F;
            }
        }
        return handled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsLayout) {
            needsLayout = false;
            viewWidth = getWidth();
            viewHeight = getHeight();
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
            // Fits the bitmap's width to the smaller side less 20 px: for a 500x400 view and a 200
            // px bitmap, scale = 380/200 = 1.9.
            int needScaleWidth = Math.min(viewWidth, viewHeight) - 20;
            imageWidth = knobBitmap.getWidth();
            scale = (float) needScaleWidth / (float) imageWidth;
        }
        drawKnob(canvas, knobBitmap, scale, degree +  pendingRotation + initDegree);
    }

    public final double angleOf(float x, float y) {
        // Maps atan2's -180..180 onto 0..360, so (0, -1) gives -90, returned as 270.
        double deg = Math.atan2(y, x) * (180.0 / Math.PI);
        if (deg < 0) deg += 360;
        return deg;
    }

    private void drawKnob(Canvas canvas, Bitmap imBitmap, float scale, float degree) {
        // Order matters: move to the center, scale, rotate, then shift by half the bitmap so it
        // turns about its own middle; save and restore keep these transforms out of later drawing.
        canvas.save();
        float midx = (float) canvas.getWidth() / 2;
        float midy = (float) canvas.getHeight() / 2;
        canvas.translate(midx,  midy);
        canvas.scale(scale, scale);
        canvas.rotate(degree);
        canvas.translate(-imBitmap.getWidth() / 2f, -imBitmap.getHeight() / 2f);
        canvas.drawBitmap(imBitmap,  0,  0, this.paint);
        canvas.restore();
    }
}
