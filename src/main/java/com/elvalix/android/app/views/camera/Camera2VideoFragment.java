/*
 * Runs a Camera2 video session on a surface view that the host activity's record button controls.
 * Both the surface callback and onResume call openCamera, which picks the lens, the recording size
 * and the view ratio, then opens the device on a background handler thread. At most one capture
 * session is kept: startSession(false) feeds only the preview, while startRecordingVideo prepares
 * a MediaRecorder and rebuilds the session with the recorder surface added, starting the recorder
 * and the host timer once the session is configured. Stopping closes the session and the recorder,
 * then either opens CameraPreviewActivity with the file or restarts the preview.
 */
package com.elvalix.android.app.views.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elvalix.android.app.R;
import com.elvalix.android.app.databinding.FragmentVideoLayoutBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video mode of {@link CameraActivity}: a camera preview where a tap on the activity's record
 * button starts recording and the next tap stops it. The host's {@link ChronoListener} runs the
 * on-screen timer. The video is shown in {@link CameraPreviewActivity}; when the user keeps it,
 * the activity finishes with its path as the result.
 */
public class Camera2VideoFragment extends Fragment {

    /**
     * Request codes telling the permission answer and the preview result apart in their callbacks.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS = 1;
    private static final int REQUEST_PREVIEW = 2;
    private static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Upper bound for the recording size, used by chooseVideoSize.
     */
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int MAX_VIDEO_HEIGHT = 720;

    private AutoFitSurfaceView mSurfaceView;
    private CameraDevice mCameraDevice;
    /**
     * The current capture session, replaced each time recording starts or stops.
     */
    private CameraCaptureSession mSession;
    private MediaRecorder mMediaRecorder;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private Size mVideoSize;
    private int mSensorOrientation;
    private boolean mFrontFacing;
    /**
     * Set true only once the recorder has started on the main thread, and cleared first in
     * stopRecordingVideo.
     */
    private boolean mIsRecording;
    /**
     * Tracks whether the preview surface exists; openCamera and startSession wait for it.
     */
    private boolean mSurfaceReady;
    private File mVideoFile;
    /**
     * Set only when the host activity implements ChronoListener; otherwise the timer calls are
     * skipped.
     */
    private ChronoListener chronoListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ChronoListener) {
            chronoListener = (ChronoListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentVideoLayoutBinding binding = FragmentVideoLayoutBinding.inflate(inflater, container, false);
        mSurfaceView = binding.imgSurface;
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                mSurfaceReady = true;
                // The surface can appear after onResume, so the camera is opened from here too;
                // openCamera returns early when a device is already open.
                openCamera();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                mSurfaceReady = false;
            }
        });
        return binding.getRoot();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The record button belongs to the activity's layout, not this fragment's, so it is looked
        // up there.
        View recordButton = requireActivity().findViewById(R.id.record_video);
        if (recordButton != null) {
            recordButton.setOnTouchListener((v, event) -> {
                // Only the finger lifting toggles recording; returning true consumes every touch
                // so the button gets no other handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mIsRecording) {
                        stopRecordingVideo();
                    } else {
                        startRecordingVideo();
                    }
                }
                return true;
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startBackgroundThread();
        // Before the surface exists, surfaceCreated opens the camera instead.
        if (mSurfaceReady) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // A running recording is stopped before the camera closes, which also opens the preview of
        // the saved file.
        if (mIsRecording) {
            stopRecordingVideo();
        }
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    /**
     * Switches between the back and the front camera; ignored while recording.
     */
    public void openSelfie() {
        // Switching lenses during a recording would close the camera under the recorder, so the
        // call is ignored.
        if (mIsRecording) {
            return;
        }
        mFrontFacing = !mFrontFacing;
        closeCamera();
        if (mSurfaceReady) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            // Any single denied permission finishes the activity; camera and audio are both
            // required.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return;
                }
            }
            if (mSurfaceReady) {
                openCamera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PREVIEW) {
            // A kept video becomes the activity's result; otherwise the user stays to record
            // again.
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean hasPermissions(Context context) {
        for (String permission : VIDEO_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        Activity activity = getActivity();
        // A device already open means the other caller got here first, so a second open is
        // avoided.
        if (activity == null || mCameraDevice != null) {
            return;
        }
        if (!hasPermissions(activity)) {
            requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The first camera facing the wanted way and reporting a stream map is used, and the
            // loop returns after opening it.
            int wanted = mFrontFacing ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (facing == null || facing != wanted || map == null) {
                    continue;
                }
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                mSensorOrientation = orientation == null ? 0 : orientation;
                mVideoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder.class));
                // The view ratio is set height to width for an upright view, and the surface
                // buffer gets the recording size itself.
                mSurfaceView.setAspectRatio(mVideoSize.getHeight(), mVideoSize.getWidth());
                mSurfaceView.getHolder().setFixedSize(mVideoSize.getWidth(), mVideoSize.getHeight());
                manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(@NonNull CameraDevice cameraDevice) {
                        // The fragment may pause while the open is pending; the device is then
                        // closed at once instead of being kept.
                        if (!isResumed()) {
                            cameraDevice.close();
                            return;
                        }
                        mCameraDevice = cameraDevice;
                        startPreview();
                    }

                    @Override
                    public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                        // The null field makes startSession and startRecordingVideo return early.
                        cameraDevice.close();
                        mCameraDevice = null;
                    }

                    @Override
                    public void onError(@NonNull CameraDevice cameraDevice, int error) {
                        cameraDevice.close();
                        mCameraDevice = null;
                    }
                }, mBackgroundHandler);
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The largest size the recorder offers within 1280x720, or its last size when none fits.
     */
    private static Size chooseVideoSize(Size[] choices) {
        // Example: from 1920x1080, 1280x720 and 640x480 the loop keeps 1280x720, the largest area
        // within the bound; if none fits, the last offered size is used.
        Size best = null;
        for (Size size : choices) {
            if (size.getWidth() <= MAX_VIDEO_WIDTH && size.getHeight() <= MAX_VIDEO_HEIGHT
                    && (best == null || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : choices[choices.length - 1];
    }

    private void startPreview() {
        startSession(false);
    }

    /**
     * Starts a capture session that feeds the preview and, when recording, the recorder too.
     */
    private void startSession(boolean record) {
        if (mCameraDevice == null || !mSurfaceReady) {
            return;
        }
        // A device holds one session at a time, so the old one is closed before the new one is
        // created.
        closeSession();
        try {
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(
                    record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            List<Surface> surfaces = new ArrayList<>();
            Surface previewSurface = mSurfaceView.getHolder().getSurface();
            surfaces.add(previewSurface);
            builder.addTarget(previewSurface);
            // When recording, the recorder surface is added both to the session and to the
            // request, so every frame reaches it as well as the preview.
            if (record) {
                Surface recorderSurface = mMediaRecorder.getSurface();
                surfaces.add(recorderSurface);
                builder.addTarget(recorderSurface);
            }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mSession = session;
                    try {
                        // The repeating request must run before the recorder starts, so that it
                        // receives frames.
                        mSession.setRepeatingRequest(builder.build(), null, mBackgroundHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (record) {
                        // The recorder and the timer start on the main thread, and only after the
                        // session is configured.
                        requireActivity().runOnUiThread(() -> {
                            mIsRecording = true;
                            mMediaRecorder.start();
                            if (chronoListener != null) {
                                chronoListener.onResetChrono();
                                chronoListener.onChrono(true);
                            }
                        });
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startRecordingVideo() {
        Activity activity = getActivity();
        if (activity == null || mCameraDevice == null || mVideoSize == null) {
            return;
        }
        try {
            // Each video gets a new file in the app's external files folder, named by the current
            // time in milliseconds.
            mVideoFile = new File(activity.getExternalFilesDir(null), "VID_" + System.currentTimeMillis() + ".mp4");
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder wants its sources, then the output format, then the file, sizes and
            // encoders, and prepare last; it throws IllegalStateException when that order is
            // broken.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            // 10,000,000 bits per second at 30 frames per second, at the chosen video size.
            mMediaRecorder.setVideoEncodingBitRate(10000000);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoSize(mVideoSize.getWidth(), mVideoSize.getHeight());
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The rotation hint uses the sensor angle alone, for example 90 for a sensor mounted
            // at 90 degrees.
            mMediaRecorder.setOrientationHint(mSensorOrientation);
            mMediaRecorder.prepare();
            // The session is rebuilt with the prepared recorder's surface; the recorder starts in
            // onConfigured.
            startSession(true);
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // A failed setup releases the recorder, and the preview session keeps running.
            releaseRecorder();
        }
    }

    private void stopRecordingVideo() {
        mIsRecording = false;
        if (chronoListener != null) {
            chronoListener.onChrono(false);
        }
        // The session closes before stop, so no frames go to the recorder surface while it stops.
        closeSession();
        boolean saved = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid video.
            saved = false;
        }
        // The recorder is released whether or not stop succeeded.
        releaseRecorder();
        if (saved && isAdded() && mVideoFile != null) {
            Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
            intent.putExtra(CameraPreviewActivity.PATH_KEY, mVideoFile.getAbsolutePath());
            intent.putExtra(CameraPreviewActivity.CAMERA_ENUM_KEY, CameraEnum.VIDEO);
            startActivityForResult(intent, REQUEST_PREVIEW);
        } else {
            // When nothing was saved or the fragment has left its activity, the plain preview
            // session is started again.
            startPreview();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // reset returns the recorder to its idle state before release frees it; the null field
            // marks that none is prepared.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void closeSession() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }

    /**
     * The session closes before the device it belongs to, and any recorder is released as well.
     */
    private void closeCamera() {
        closeSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        releaseRecorder();
    }

    private void startBackgroundThread() {
        // Camera and session callbacks run on this thread, away from the main thread.
        mBackgroundThread = new HandlerThread("CameraVideoBackground");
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

    /**
     * Runs the host's recording timer.
     */
    public interface ChronoListener {
        /**
         * Starts the timer, or with false pauses it.
         */
        void onChrono(boolean start);

        /**
         * Sets the timer back to zero.
         */
        void onResetChrono();
    }
}
