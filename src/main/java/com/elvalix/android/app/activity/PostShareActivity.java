/*
 * Turns content shared into the app into a draft post and hands it to CreateNewPostActivity.
 * onCreate reads a "postData" map from the launching intent and sends each shared uri through
 * processChosenFile, or sends shared text through addLink. Both paths fill the shared mAttachments
 * list through addToList, and non-URL text goes into mPostText. If anything was added, the list,
 * the text and the optional discussion fields go to the editor under request code 1, and
 * onActivityResult finishes this screen when the editor returns. Otherwise exitApp routes back to
 * MainActivity with an "exit" extra.
 */
package com.elvalix.android.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class PostShareActivity extends AppCompatActivity implements Contract {

    private static final String TAG = PostShareActivity.class.getSimpleName();

        /**
         * Each entry maps key 1 to the Attachment category, key 2 to the local file path, key 3 to
         * a readable size, and key 4 to the URL of a link; files carry keys 1 to 3 and links carry
         * 1 and 4. addToList caps the list at 10.
         */
        private ArrayList<HashMap<Integer, Object>> mAttachments;
    /**
     * Set only by addLink when the shared text is not a URL; otherwise it stays null and the
     * editor receives no text.
     */
    private String mPostText;

    private static final int PERMISSIONS_REQUEST_READ_STORAGE = 1;
    HashMap<String, Object> postData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CreateNewPostActivity.class);
        postData = (HashMap<String, Object>) getIntent().getSerializableExtra("postData");
        if (postData == null) {
            postData = new HashMap<>();
        }

        // Writes the coachmark flag only when it is not yet true, so later shares skip the
        // preferences write.
        if (!App.getInstance().getSharedPrefs().getBoolean("post_share_coachmarks_seen", false)) {
            SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
            editor.putBoolean("post_share_coachmarks_seen", true);
            editor.apply();
        }
        // init the lists that would contain the attachments & tags of the post
        mAttachments = new ArrayList<>();
        mPostText = null;
        CreateNewPostActivity.NewPostData newPostData = new CreateNewPostActivity.NewPostData();
        boolean addItemsResult = false;
        final HashSet<String> newTags = new HashSet<>();
        // users may send many files here, so handle both cases : single & multiple
        if ((boolean)postData.get("multipleAttachments")) {
            // loop over the files : they are String uris of multiple files
            for (String stringUri : (ArrayList<String>)postData.get("stringUris")) {
                // parse the uri
                Uri uri = Uri.parse(stringUri);
                if (uri != null) {
                    // OR-ing keeps the result true once any file is added; a rejected file shows
                    // its own toast but does not stop the loop. For example, results of true,
                    // false, true give true.
                    addItemsResult |= processChosenFile(uri);
                }
            }
        } else {
            //simple case : extract the uri
            if (postData.get("isText")!=null && (boolean)postData.get("isText")) {
                String text = (String)postData.get("sharedText");
                // addLink also returns true for plain non-URL text, so shared text alone still
                // opens the editor.
                addItemsResult = addLink(text);
            }
                else {
                Uri uri = Uri.parse((String)postData.get("stringUri"));
                // process the uri
                if (uri != null) {
                    addItemsResult = processChosenFile(uri);
                } else {
                    ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
                }
            }
        }

        if (addItemsResult) {
            // if some files (and/or links) have been added to the post, go to the post edit activity
            newPostData.setAttachments(mAttachments);
            newPostData.setPostText(mPostText);
            // Each optional key falls back to false, null or 0 when absent, so callers may pass
            // only the keys they need.
            newPostData.setLessonResourceDiscussion(postData.containsKey("is_lesson_resource") ? (boolean)postData.get("is_lesson_resource") : false);
            newPostData.setChosenClassrooms(postData.containsKey("chosenClassroom") ? (HashSet<com.elvalix.android.app.json.model.Classroom>) postData.get("chosenClassroom") : null);
            newPostData.setDiscussionId(postData.containsKey("discussionId") ? (String) postData.get("discussionId") : null);
            newPostData.setEntityType(postData.containsKey("entityType") ? (String) postData.get("entityType") : null);
            newPostData.setEntityId(postData.containsKey("entityId") ? (int) postData.get("entityId") : 0);
            newPostData.setDiscussionTitle(postData.containsKey("discussionTitle") ? (String) postData.get("discussionTitle") : null);
            intent.putExtra("postData", newPostData);
            if (getIntent().getStringExtra("postType") != null) {
                String postType = getIntent().getStringExtra("postType");
                // The incoming type is matched against localized resource strings; any other
                // value, or no value at all, is sent as THOUGHT.
                if (postType.equals(getString(R.string.chosen_homework))) {
                    intent.putExtra(CreateNewPostActivity.Companion.getPOST_TYPE_ENUM_KEY(), PostType.HOMEWORK);
                } else if (postType.equals(getString(R.string.chosen_question))) {
                    intent.putExtra(CreateNewPostActivity.Companion.getPOST_TYPE_ENUM_KEY(), PostType.QUESTION);
                } else {
                    intent.putExtra(CreateNewPostActivity.Companion.getPOST_TYPE_ENUM_KEY(), PostType.THOUGHT);
                }
                ;
            } else {
                intent.putExtra(CreateNewPostActivity.Companion.getPOST_TYPE_ENUM_KEY(), PostType.THOUGHT);
            }
            intent.putExtra("post_share_click", getIntent().getBooleanExtra("post_share_click", false));
            intent.putExtra("postType", getIntent().getStringExtra("postType"));
            // Request code 1 is the code onActivityResult checks before finishing this activity.
            startActivityForResult(intent, 1);
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("exit", "exit");
        // With CLEAR_TOP plus SINGLE_TOP, Android clears the activities above an existing
        // MainActivity and delivers this intent to that instance instead of creating a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so a cancelled editor also closes this screen.
        if (requestCode == 1) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the file behind the given uri to the attachments.
     *
     * @param uri the shared file's uri
     * @return whether the file was added
     */
    public boolean processChosenFile(Uri uri) {
        Attachment cat = null;

        // The first guess at the category comes from the uri's own extension and may be replaced
        // once a real path is known.
        String ext = FileUtils.getExtension(uri.toString());
        // first off, detect the category
        if (!TextUtils.isEmpty(ext))
            cat = Utils.getAttachmentCategory(ext);

        // resolve the local file path of the uri, if any
        String path = FileUtils.getPath(this, uri);
        // if there is none, check if the uri represents an image that we can store in
        // a local place and create a new uri to it, and finally process it as it's
        // done normally
        if (path == null
                && cat != null
                && cat.equals(Attachment.IMAGE)) {
            // Images with no resolvable path are copied into a fresh app-specific file, and the
            // method recurses on the copy's uri so it goes through the normal checks.
            File out = new File(getImageUri().getPath());
            copyInputStreamToFile(uri, out);
            uri = FileUtils.getUri(out);
            if (uri != null) {
                return processChosenFile(uri);
            } else {
                ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
                return false;
            }
        }

        // if the path is still null
        if (path == null) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_unknown_error), Toast.LENGTH_SHORT), 1);
            return false;
        }

        // ready to process again
        ext = FileUtils.getExtension(path);
        // A non-empty extension on the resolved path overrides the uri-based guess; for example,
        // an extensionless uri that resolves to "/x/photo.jpg" gets the category for "jpg".
        if (!TextUtils.isEmpty(ext)) cat = Utils.getAttachmentCategory(ext);

        // lastly, determine the cat manually
        if (cat == null) {
            // As a last resort, the extension is derived from the MIME type the content resolver
            // reports for the path.
            String name = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(getContentResolver().getType(Uri.parse(path)));
            if (!TextUtils.isEmpty(name)) cat = Utils.getAttachmentCategory(name);
        }

        // the cat is still null after all
        if (cat == null) {
            ViewUtils.showToast(Toast.makeText(this, Utils.composeErrorMessage(), Toast.LENGTH_SHORT), 1);
            return false;
        }

        // check for duplicates
        for (HashMap<Integer, Object> attachment : mAttachments) {
            // The LINK test must come first: link entries have no key 2, so calling equals on
            // their path value would throw.
            if (!attachment.get(1).equals(Attachment.LINK) &&
                    attachment.get(2).equals(path)) {
                ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_duplicate_error), Toast.LENGTH_SHORT), 1);
                return false;
            }
        }

        return addFile(path, cat);
    }

    /**
     * Builds a file in the app's DCIM folder named from the current time as yyyyMMdd_HHmmss.jpg;
     * Locale.US keeps the digits ASCII on every device locale.
     */
    private Uri getImageUri() {
        String path = null;
        // create parent directories
        File imagePath = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DCIM)));
        imagePath.mkdirs();
        // create file
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        File imageFile = new File(imagePath, format.format(calendar.getTime()) + ".jpg");
        // delete if it exists
        if (imageFile.exists()) imageFile.delete();
        // create the file
        try {
            imageFile.createNewFile();
            // FileProvider turns the file into a content uri under the authority packageName +
            // ".provider"; the caller gets that uri, not a plain file path.
            path = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                    imageFile).toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.parse(path);
    }

    private void copyInputStreamToFile(Uri src, File dst) {
        try {
            InputStream inputStream;
            inputStream = getContentResolver().openInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read.
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            //noinspection ConstantConditions
            inputStream.close();
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller goes on with whatever was
            // written to dst.
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private boolean addFile(@NonNull String path, Attachment cat) {
        File file = new File(path);
        HashMap<Integer, Object> attachment = new HashMap<>();
        attachment.put(2, path);
        // The length is cast to int before formatting the size string stored under key 3.
        attachment.put(3, FileUtils.getReadableFileSize((int) file.length()));
        attachment.put(1, cat);
        return addToList(attachment);
    }

    private boolean addLink(@NonNull String postText) {
        // The whole string must match WEB_URL, so a URL surrounded by other text is treated as
        // plain post text.
        if (Patterns.WEB_URL.matcher(postText).matches()) {
            if (!postText.startsWith("http"))
                postText = "http://" + postText;
            HashMap<Integer, Object> attachment = new HashMap<>();
            attachment.put(1, Attachment.LINK);
            attachment.put(4, postText);
            // only the first existing attachment is checked; any existing attachment rejects the link
            for (final HashMap<Integer, Object> attach : mAttachments) {
                if (attach.get(1).equals(Attachment.LINK) &&
                        attach.get(4).equals(postText))
                    ViewUtils.showToast(Toast.makeText(this, getString(R.string.link_duplicate_error), Toast.LENGTH_SHORT), 1);
                return false;
            }
            return addToList(attachment);
        } else {
            // Plain text counts as success even though no attachment is added.
            mPostText = postText;
            return true;
        }
    }

    private boolean addToList(HashMap<Integer, Object> attachment) {
        // Ten entries is the limit: the eleventh add is rejected and the toast message is
        // formatted with 10.
        if (mAttachments.size() >= 10) {
            ViewUtils.showToast(Toast.makeText(this, getString(R.string.attachment_max_limit_error, 10), Toast.LENGTH_SHORT), 1);
            return false;
        }
        mAttachments.add(attachment);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records another view.
        Utils.trackingScreenViews("/newsfeed", "Create/Edit Post");
    }
}
