// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): picks an image and crops it to the area the user chooses.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.InputStream;

/**
 * Starts the image picker and the crop screen ({@link CropImageActivity}, which the app's manifest
 * declares) and reads their results.
 */
public final class CropImage {

    /** Request code of the image picker. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    /** Request code of the crop screen. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of a failed crop. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_FLIP_H = "CROP_IMAGE_EXTRA_FLIP_H";
    static final String EXTRA_FLIP_V = "CROP_IMAGE_EXTRA_FLIP_V";

    private CropImage() {
    }

    /**
     * @return a builder of the crop screen that first lets the user pick an image
     */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /**
     * @param uri the image to crop
     * @return a builder of the crop screen
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    static Intent pickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Opens the image picker; the result comes back under {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE}.
     *
     * @param context  a context
     * @param fragment the fragment that receives the result
     */
    public static void startPickImageActivity(Context context, Fragment fragment) {
        fragment.startActivityForResult(Intent.createChooser(pickImageIntent(), null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * @param context a context
     * @param data    the picker's result
     * @return the picked image, or null
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }

    /**
     * @param context a context
     * @param uri     the picked image
     * @return whether reading it needs the storage permission, which is not granted
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * @param context a context
     * @return whether the app declares the camera permission and it is not granted
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * @param data the crop screen's result
     * @return the crop result, or null
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(EXTRA_RESULT) : null;
    }

    /**
     * Sets up and starts the crop screen.
     */
    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.CropShape shape = CropImageView.CropShape.RECTANGLE;
        private int aspectX;
        private int aspectY;
        private boolean flipHorizontally;
        private boolean flipVertically;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * @param shape the crop window's shape
         * @return this builder
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            this.shape = shape;
            return this;
        }

        /**
         * @param x width part of the fixed aspect ratio
         * @param y height part of the fixed aspect ratio
         * @return this builder
         */
        public ActivityBuilder setAspectRatio(int x, int y) {
            this.aspectX = x;
            this.aspectY = y;
            return this;
        }

        /**
         * @param flip whether the image is mirrored left to right
         * @return this builder
         */
        public ActivityBuilder setFlipHorizontally(boolean flip) {
            this.flipHorizontally = flip;
            return this;
        }

        /**
         * @param flip whether the image is mirrored top to bottom
         * @return this builder
         */
        public ActivityBuilder setFlipVertically(boolean flip) {
            this.flipVertically = flip;
            return this;
        }

        /**
         * Starts the crop screen; the result comes back under
         * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}.
         *
         * @param context  a context
         * @param fragment the fragment that receives the result
         */
        public void start(Context context, Fragment fragment) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_SHAPE, shape.name());
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_FLIP_H, flipHorizontally);
            intent.putExtra(EXTRA_FLIP_V, flipVertically);
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The outcome of a crop: the cropped image's file, or what went wrong.
     */
    public static final class ActivityResult implements Parcelable {

        /** Makes results from parcels. */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                Uri uri = in.readParcelable(Uri.class.getClassLoader());
                String error = in.readString();
                return new ActivityResult(uri, error != null ? new Exception(error) : null);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /**
         * @return the cropped image's file URI, or null on failure
         */
        public Uri getUri() {
            return uri;
        }

        /**
         * @return what went wrong, or null
         */
        public Exception getError() {
            return error;
        }

        /**
         * @return whether the crop succeeded
         */
        public boolean isSuccessful() {
            return error == null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(error != null ? String.valueOf(error.getMessage()) : null);
        }
    }
}
