/*
 * Stand-in for android-image-cropper's crop view, which no registry here serves: it shows the image,
 * the user marks a rectangle on it by dragging, and getCroppedImage() returns that part of the bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint();
    // The marked rectangle, in view coordinates.
    private final RectF marked = new RectF();
    private float startX, startY;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        marked.setEmpty();
        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        }
        marked.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(marked, paint);
    }

    public Bitmap getCroppedImage() {
        // Returns the whole bitmap when nothing is marked or the mark lies outside the image. The
        // library's view instead crops to its crop window, which it shows over the image by
        // default.
        if (bitmap == null || marked.isEmpty()) {
            return bitmap;
        }
        // From view to bitmap coordinates, through the matrix the image is drawn with.
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        RectF part = new RectF(marked);
        part.offset(-getPaddingLeft(), -getPaddingTop());
        toBitmap.mapRect(part);
        Rect crop = new Rect();
        part.round(crop);
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
