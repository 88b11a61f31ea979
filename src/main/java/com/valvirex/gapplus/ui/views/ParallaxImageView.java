package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background image a little larger than the view (the parallax intensity) that shifts with the
 * device's tilt. Translations run from -1 to 1 across the image's spare margin on each axis.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {

    private final SensorInterpreter mSensorInterpreter = new SensorInterpreter();
    private SensorManager mSensorManager;
    private float mParallaxIntensity = 1.0f;
    private float mXTranslation;
    private float mYTranslation;

    public ParallaxImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void registerSensorManager() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            // The first event after registering becomes the resting orientation.
            mSensorInterpreter.reset();
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * 1 means no margin to move in; 1.05 enlarges the image by 5%.
     */
    public void setParallaxIntensity(float parallaxIntensity) {
        if (parallaxIntensity < 1) {
            throw new IllegalArgumentException("Parallax intensity must not be less than 1");
        }
        mParallaxIntensity = parallaxIntensity;
        configureMatrix();
    }

    public void setTranslate(float x, float y) {
        mXTranslation = Math.max(-1f, Math.min(1f, x));
        mYTranslation = Math.max(-1f, Math.min(1f, y));
        configureMatrix();
    }

    public float getXSensorTranslation() {
        return mXTranslation;
    }

    public float getYSensorTranslation() {
        return mYTranslation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] tilt = mSensorInterpreter.interpretSensorEvent(getContext(), event);
        if (tilt != null) {
            // Rolling moves the image sideways and pitching moves it up and down.
            setTranslate(tilt[2], -tilt[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        configureMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        configureMatrix();
        return changed;
    }

    /**
     * Scales the image to cover the view times the intensity, centres it, then shifts it by the
     * translations within the margin that the scaling leaves.
     */
    private void configureMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewWidth;
        int drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewHeight;
        float scale = Math.max((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight) * mParallaxIntensity;
        float xMargin = (drawableWidth * scale - viewWidth) / 2;
        float yMargin = (drawableHeight * scale - viewHeight) / 2;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-xMargin + mXTranslation * xMargin, -yMargin + mYTranslation * yMargin);
        setImageMatrix(matrix);
    }
}
