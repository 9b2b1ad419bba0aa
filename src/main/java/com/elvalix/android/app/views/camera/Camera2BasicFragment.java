/*
 * Runs a Camera2 photo session on a texture view. onResume starts a background handler thread and
 * opens the camera once the texture exists; setUpCameraOutputs picks the lens and sizes, and the
 * device callback then starts a repeating preview in a session that also holds the JPEG
 * ImageReader's surface. Taking a picture triggers autofocus, then sends a still request to the
 * reader, whose listener writes the bytes to mFile and posts showPreview to the main thread.
 * onPause closes the session, device and reader before stopping the thread that all camera
 * callbacks run on.
 */
package com.elvalix.android.app.views.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvalix.android.app.databinding.FragmentCameraBasicBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The photo mode of {@link CameraActivity}: a camera preview on which {@link #lockFocus()} takes a
 * picture. The picture is saved to a file and shown in {@link CameraPreviewActivity}; when the
 * user keeps it, the activity finishes with its path as the result.
 */
public class Camera2BasicFragment extends Fragment {

    /**
     * Request code that sends the permission answer to onRequestPermissionsResult; REQUEST_PREVIEW
     * plays the same role for onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_PREVIEW = 2;
    /**
     * Upper bound for the preview buffer size, and also the size kept when the camera offers
     * nothing within it.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;

    private AutoFitTextureView mTextureView;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private CaptureRequest.Builder mPreviewRequestBuilder;
    /**
     * Receives the JPEG stills; it is built anew for each camera setup and closed in closeCamera.
     */
    private ImageReader mImageReader;
    private HandlerThread mBackgroundThread;
    /**
     * Posts to mBackgroundThread; it is null between onPause and the next onResume.
     */
    private Handler mBackgroundHandler;
    private Size mPreviewSize;
    /**
     * Sensor rotation in degrees from the camera characteristics, 0 when the camera reports none;
     * getJpegOrientation reads it.
     */
    private int mSensorOrientation;
    /**
     * Chooses which lens setUpCameraOutputs looks for; openSelfieCamera flips it.
     */
    private boolean mFrontFacing;
    private boolean mFlash;
    /**
     * Target file of the latest still; captureStillPicture sets it before capturing, then the
     * image listener writes it and showPreview passes its path on.
     */
    private File mFile;

    public static Camera2BasicFragment newInstance() {
        return new Camera2BasicFragment();
    }

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            // Opens the camera when onResume ran before the texture existed and could only
            // register this listener.
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
            // The preview session can only be built once the device is open, so it starts here.
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Closing frees the camera, and the null field makes createCameraPreviewSession and
            // captureStillPicture return early.
            cameraDevice.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            mCameraDevice = null;
        }
    };

    /**
     * Runs on the background thread. The JPEG plane is copied out and the image closed at once,
     * because the reader holds at most two images; if writing the file fails, no preview is shown.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = reader -> {
        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        try (FileOutputStream output = new FileOutputStream(mFile)) {
            output.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The preview activity is started from the main thread, so the call is posted to its
        // looper.
        new Handler(Looper.getMainLooper()).post(this::showPreview);
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCameraBasicBinding binding = FragmentCameraBasicBinding.inflate(inflater, container, false);
        mTextureView = binding.texture;
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBackgroundThread();
        // After a pause the texture usually still exists and will not report itself available
        // again, so the camera is opened directly.
        if (mTextureView.isAvailable()) {
            openCamera();
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera closes before the thread stops, since its callbacks are posted to that
        // thread's handler.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    /**
     * Switches between the back and the front camera; {@code flash} is used for later pictures.
     */
    public void openSelfieCamera(boolean flash) {
        mFlash = flash;
        mFrontFacing = !mFrontFacing;
        // The old camera is closed first; the new one opens now only if the texture is ready, and
        // otherwise the texture listener opens it later.
        closeCamera();
        if (mTextureView != null && mTextureView.isAvailable()) {
            openCamera();
        }
    }

    /**
     * Takes a picture: focus is locked first, then the still image is captured.
     */
    public void lockFocus() {
        // Before the session is configured there is nothing to capture from, so the call is
        // ignored.
        if (mCaptureSession == null || mPreviewRequestBuilder == null) {
            return;
        }
        try {
            // The trigger stays set on the shared preview builder until unlockFocus cancels it and
            // sets it back to idle.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mCaptureSession.capture(mPreviewRequestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    // Runs on the background thread once the focus trigger request has completed,
                    // so the still follows the focus step.
                    captureStillPicture();
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Denial finishes the whole activity, since this mode cannot work without the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mTextureView.isAvailable()) {
                    openCamera();
                }
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PREVIEW) {
            // A kept picture becomes the activity's result; on any other result the user stays,
            // and onResume reopens the camera.
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without permission the request goes out, and onRequestPermissionsResult calls openCamera
        // again when it is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = setUpCameraOutputs(manager);
            // A null id means no camera faces the wanted way, so nothing is opened.
            if (cameraId != null) {
                manager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the camera facing the wanted way and the picture and preview sizes; returns its id.
     */
    private String setUpCameraOutputs(CameraManager manager) throws CameraAccessException {
        int wanted = mFrontFacing ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String cameraId : manager.getCameraIdList()) {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Cameras facing the other way, or reporting no facing or stream map, are skipped; the
            // first one that matches is used.
            if (facing == null || facing != wanted || map == null) {
                continue;
            }
            // The still reader takes the largest JPEG size by area, for example 4000x3000 over
            // 3840x2160.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new CompareSizesByArea());
            mImageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = orientation == null ? 0 : orientation;

            // Example: from 3840x2160, 1920x1080 and 1280x720 the loop keeps 1920x1080, the
            // largest area within the bound; if every size exceeds it, 1920x1080 stays.
            mPreviewSize = new Size(MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT);
            Size best = null;
            for (Size size : map.getOutputSizes(SurfaceTexture.class)) {
                if (size.getWidth() <= MAX_PREVIEW_WIDTH && size.getHeight() <= MAX_PREVIEW_HEIGHT
                        && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                    best = size;
                }
            }
            if (best != null) {
                mPreviewSize = best;
            }
            // In portrait the ratio is set height to width, so a 1920x1080 preview shows as a
            // 1080:1920 upright view.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            } else {
                mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }
            return cameraId;
        }
        return null;
    }

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            // The texture or device may already be gone when this callback runs, and then no
            // session is built.
            if (texture == null || mCameraDevice == null) {
                return;
            }
            // The texture buffer gets the chosen preview size, and the view ratio set earlier
            // matches it.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            Surface surface = new Surface(texture);
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);
            // Both the preview surface and the reader surface join the session, so a still can
            // target the reader without a new session.
            mCameraDevice.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            // The camera may have been closed while the session was configuring;
                            // the session is then not stored.
                            if (mCameraDevice == null) {
                                return;
                            }
                            mCaptureSession = cameraCaptureSession;
                            try {
                                // Continuous autofocus keeps the preview sharp between shots.
                                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                        }
                    }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void captureStillPicture() {
        Activity activity = getActivity();
        if (activity == null || mCameraDevice == null) {
            return;
        }
        try {
            // Each shot gets a new file in the app's external files folder, named by the current
            // time in milliseconds.
            mFile = new File(activity.getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
            CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mImageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, mFlash
                    ? CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH : CaptureRequest.CONTROL_AE_MODE_ON);
            // JPEG_ORIENTATION makes the saved picture upright for the current display rotation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(activity));
            // Preview frames stop while the still is taken; unlockFocus starts them again once the
            // capture completes.
            mCaptureSession.stopRepeating();
            mCaptureSession.capture(captureBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Display rotation constants 0 to 3 become 0 to 270 degrees. Example: sensor 90 and rotation 1
     * give 90 degrees, so the back camera yields (90 - 90 + 360) % 360 = 0 and the front camera
     * (90 + 90) % 360 = 180.
     */
    private int getJpegOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        if (mFrontFacing) {
            return (mSensorOrientation + degrees) % 360;
        }
        return (mSensorOrientation - degrees + 360) % 360;
    }

    private void unlockFocus() {
        try {
            // The focus trigger is cancelled in a single capture, then set to idle for the
            // repeating request so each preview frame does not start a new focus scan.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureSession.capture(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void showPreview() {
        // The post from the image listener can arrive after the fragment has left its activity,
        // and then nothing is started.
        if (!isAdded() || mFile == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra(CameraPreviewActivity.PATH_KEY, mFile.getAbsolutePath());
        // CameraEnum.CAMERA tells the preview activity that the file holds a photo.
        intent.putExtra(CameraPreviewActivity.CAMERA_ENUM_KEY, CameraEnum.CAMERA);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * Session, device and reader are closed in that order, and each field is cleared so the checks
     * elsewhere see the camera as gone.
     */
    private void closeCamera() {
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    private void startBackgroundThread() {
        // Camera callbacks, the capture callbacks and the image listener all run on this thread,
        // away from the main thread.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }
        // quitSafely lets messages already due finish, and join waits for the thread, so no
        // callback runs after onPause.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Areas are computed as long, so large sizes cannot overflow, and signum turns the
            // difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
