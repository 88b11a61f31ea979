/*
 * Turns rotation-vector sensor events into a device tilt measured against a reference orientation.
 * The first event after construction or reset becomes the reference and returns null. Each later
 * event is made into a rotation matrix and remapped for the current display rotation. It is then
 * compared with the reference through SensorManager.getAngleChange, and each of the three angles
 * is divided by pi, scaled by the sensitivity and clamped to [-1, 1]. The returned array is one
 * reused buffer, so a caller that keeps values across events must copy them.
 */
package com.valvirex.gapplus.ui.views;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.Surface;
import android.view.WindowManager;

class SensorInterpreter {
	private static final String TAG = SensorInterpreter.class.getName();

	/**
	 * False until an event has been stored as the reference; reset makes it false again.
	 */
	private boolean mTargeted;
	/**
	 * The matrices are 16-element 4x4 arrays, one size that getRotationMatrixFromVector accepts.
	 */
	private float[] mTargetMatrix;
	private float[] mRotationMatrix;
	private float[] mOrientedRotationMatrix;
	/**
	 * The three angle changes are written here, and this same array is returned on every later
	 * event.
	 */
	private float[] mTiltVector;
	private float mTiltSensitivity; // This value determines how sensitive the view is to tilts by the user
	/** Truncated Rotation Vector given that some sensors return 5 element vectors. */
	private float[] mTruncatedRotationVector;

	SensorInterpreter() {
		mTiltVector = new float[3];
		mTargeted = false;
		mTargetMatrix = new float[16];
		mRotationMatrix = new float[16];
		mOrientedRotationMatrix = new float[16];
		// The default sensitivity is 2, so any tilt of pi/2 or more reaches the clamp.
		mTiltSensitivity = 2.0f;
	}

	@Nullable
	public float[] interpretSensorEvent(@NonNull final Context context, @Nullable SensorEvent event) {
		// Stays null both for a null event and for the event that sets the reference.
		float[] result = null;
		if (event != null) {
			float[] rotationVector = getRotationVectorFromSensorEvent(event);

			if (!mTargeted) {
				setTargetVector(rotationVector);
			}
			else {
				SensorManager.getRotationMatrixFromVector(mRotationMatrix, rotationVector);

				// The display rotation is read on every event, so a rotation change takes effect
				// on the next reading.
				WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int rotation = window.getDefaultDisplay().getRotation();
				if (rotation == Surface.ROTATION_0) {
					SensorManager.getAngleChange(mTiltVector, mRotationMatrix, mTargetMatrix);
				}
				else {
					// Need to re-map the rotation coordinate system to account for the
					// initial device orientation.
					switch (rotation) {
						// Each rotated case swaps and negates axes so that tilt is measured in
						// screen coordinates rather than in the device's natural orientation.
						case Surface.ROTATION_90:
							SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y,
									SensorManager.AXIS_MINUS_X, mOrientedRotationMatrix);
							break;

						case Surface.ROTATION_180:
							SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_X,
									SensorManager.AXIS_MINUS_Y, mOrientedRotationMatrix);
							break;

						case Surface.ROTATION_270:
							SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_Y,
									SensorManager.AXIS_X, mOrientedRotationMatrix);
							break;
					}
					// For the rotated displays, the remapped matrix is compared with the reference
					// instead of the raw one.
					SensorManager.getAngleChange(mTiltVector, mOrientedRotationMatrix, mTargetMatrix);
				}

				// Example with sensitivity 2: an angle of pi/4 gives 0.25, then 0.5. An angle of
				// 0.6 pi gives 1.2, which is clamped to 1.
				for (int i = 0; i < mTiltVector.length; i++) {
					// Normalizes the angle in radians by pi
					mTiltVector[i] /= Math.PI;
					// Multiply by the sensitivity to increase movement
					mTiltVector[i] *= mTiltSensitivity;
					// Clamp to the range [-1, 1]
					if (mTiltVector[i] > 1) {
						mTiltVector[i] = 1;
					}
					else if (mTiltVector[i] < -1) {
						mTiltVector[i] = -1;
					}
				}
				// The field itself is returned, not a copy.
				result = mTiltVector;
			}
		}
		return result;
	}

	@NonNull
	@VisibleForTesting
	float[] getRotationVectorFromSensorEvent(@NonNull SensorEvent event) {
		float[] rotationVector;
		// Events with more than four values are cut to their first four, which are copied into a
		// buffer that is allocated once and reused.
		if (event.values.length > 4) {
			// Only the first 4 values of the rotation vector are used.
			if (mTruncatedRotationVector == null) {
				mTruncatedRotationVector = new float[4];
			}
			System.arraycopy(event.values, 0, mTruncatedRotationVector, 0, 4);
			rotationVector = mTruncatedRotationVector;
		}
		else {
			// Events with four or fewer values are passed on as their own values array, without a
			// copy.
			rotationVector = event.values;
		}
		return rotationVector;
	}

	protected void setTargetVector(float[] values) {
		// The rotation that each later event's angle change is measured against is stored here.
		SensorManager.getRotationMatrixFromVector(mTargetMatrix, values);
		mTargeted = true;
	}

	/**
	 * Only the flag is cleared; the next event overwrites the reference matrix.
	 */
	public void reset() {
		mTargeted = false;
	}

	public float getTiltSensitivity() {
		return mTiltSensitivity;
	}

	public void setTiltSensitivity(float tiltSensitivity) {
		// Zero or a negative value is rejected, since zero would flatten every tilt to 0 and a
		// negative value would invert it.
		if (tiltSensitivity <= 0) {
			throw new IllegalArgumentException("Tilt sensitivity must be positive");
		}
		mTiltSensitivity = tiltSensitivity;
	}
}
