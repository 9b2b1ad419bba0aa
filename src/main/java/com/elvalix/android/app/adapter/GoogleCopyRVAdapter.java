/*
 * Lists a post's Google Drive attachments and opens the one that is tapped. Each row reads its
 * data from the PostAttachmentModel at its position in the list given to the constructor, which
 * the adapter keeps by reference. A tap goes through permissionCheck, which asks PermissionHandler
 * for storage permission. openFile runs from the callback of that check and chooses an intent by
 * mime type and file id.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.models.PostAttachmentModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GoogleCopyRVAdapter extends RecyclerView.Adapter<GoogleCopyRVAdapter.ViewHolder> {
    /**
     * Request code passed to the storage-permission check.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private List<PostAttachmentModel> googleDocList;
    private Context context;

    public GoogleCopyRVAdapter(Context context, List<PostAttachmentModel> googleDocList) {
        this.context = context;
        this.googleDocList = googleDocList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.instruction_file_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.view.getLayoutParams();
        // Margins are set on every bind: 8dp above and below and 16dp at start and end, converted
        // to pixels for the device density.
        final int marginTopBottom = Utils.convertDpToPx(context, 8);
        final int marginStartEnd = Utils.convertDpToPx(context, 16);
        layoutParams.setMargins(marginStartEnd, marginTopBottom, marginStartEnd, marginTopBottom);
        holder.view.setLayoutParams(layoutParams);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on a row that no longer has an adapter position, where the list
                // lookup would fail.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String mimeType = googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getFileMime();
                // Only items whose mime is "gdrive", ignoring case, react to a tap. The Drive url
                // is preferred, and the embed url is used only when url is null.
                if (mimeType.equalsIgnoreCase("gdrive")) {
                    if (googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getGoogleDriveModel().getUrl() != null) {
                        permissionCheck(googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getGoogleDriveModel().getUrl(), mimeType, googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getFid());
                    } else {
                        permissionCheck(googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getGoogleDriveModel().getEmbedUrl(), mimeType, googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getFid());
                    }
                }
            }
        });

        // The error icon shows only when alreadyUploaded is explicitly false; null or true hides
        // it.
        if (googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getAlreadyUploaded() != null && !googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getAlreadyUploaded()) {
            holder.ivError.setVisibility(View.VISIBLE);
        } else {
            holder.ivError.setVisibility(View.GONE);
        }

        // The title and Drive icon are set only when the mime equals "gdrive" exactly, case
        // included.
        if (googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getFileMime().equals("gdrive")) {
            holder.tvTitle.setText(googleDocList.get(holder.getAdapterPosition()).getInstructionModel().getGoogleDriveModel().getName());
            holder.imgFile.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.ic_drive));
        }

        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return googleDocList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imgFile, ivError;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tvTitle = itemView.findViewById(R.id.tvDocumentTitle);
            imgFile = itemView.findViewById(R.id.imgFile);
            ivError = itemView.findViewById(R.id.iv_error);
        }
    }

    private void setUpColor(ViewHolder viewHolder) {
        // Swaps the root background between a dark and a light stroked drawable, following the
        // current dark-mode setting.
        if (ViewUtils.isDarkModeEnable(context)) {
            viewHolder.view.findViewById(R.id.root).setBackground(ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable_dark_solid));

        } else {
            viewHolder.view.findViewById(R.id.root).setBackground(ContextCompat.getDrawable(context, R.drawable.grey_stroke_drawable));
        }

        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
    }

    private void permissionCheck(String fileUri, String mimeType, int fid) {
        // openFile runs only when PermissionHandler invokes this callback. The Kotlin Function1
        // must return Unit, and null is returned in its place.
        PermissionHandler.INSTANCE.checkForStoragePermission(context, PERMISSION_REQUEST_CODE, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                openFile(fileUri, mimeType, fid);
                return null;
            }
        });
    }

    /**
     * Has three paths. A "gdrive" mime opens the url with ACTION_VIEW in whatever app handles it.
     * Otherwise a non-zero fid opens the url, passed through Utils.mergeUrlIfRequired, in
     * BrowserFragmentActivity. A zero fid treats the string as a local file path and shares it
     * through FileProvider.
     */
    private void openFile(String fileUri, String mimeType, int fid) {
        if (mimeType.equalsIgnoreCase("gdrive")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(fileUri));
            context.startActivity(intent);

        } else {
            if (fid != 0) {
                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                intent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(fileUri));
                context.startActivity(intent);

            } else {
                // The authority is the package name plus ".provider". It must match a provider
                // declared for the app, or getUriForFile throws.
                Uri myUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(fileUri));
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                openIntent.setType("application/*");
                // Grants the receiving app read access to the content uri.
                openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openIntent.setData(myUri);
                context.startActivity(openIntent);
            }
        }
    }
}
