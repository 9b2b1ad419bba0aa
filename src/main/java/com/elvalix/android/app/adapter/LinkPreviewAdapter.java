/*
 * Shows link previews in a RecyclerView in one of two layouts: a large "expanded" card or a
 * compact "collapsed" row. getItemViewType picks the layout, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder sends the holder to the matching setup method. Each setup
 * method fills the title, subtitle and website host, loads the preview image with Glide, falls
 * back to a default card when there is no image or loading fails, and applies dark-mode colors. A
 * tap records an analytics event through trackClick, then posts a click event on the default
 * EventBus. Brand colors come from shared preferences once, when the adapter is built.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.LinkPreviewModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.FontTextView;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.util.List;

public class LinkPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * PREVIEW_EXPANDED_VIEW as collapsed.
     */
    public static final int PREVIEW_EXPANDED_VIEW = 1, PREVIEW_COLLAPSED_VIEW = 2;
    /**
     * Stored by reference from the constructor, so the item count and every bind read the caller's
     * list as it is at that moment.
     */
    private List<LinkPreviewModel> mList;
    private Context context;
    /**
     * Hex color strings from shared preferences, possibly null; only the collapsed layout uses
     * them, and only when an item has no image.
     */
    private String primaryColor, primaryTextColor;
    /**
     * Decides the screen and action names that trackClick reports.
     */
    private Contract.ThoughtContainerType containerType;

    public LinkPreviewAdapter(Context context, List<LinkPreviewModel> list, Contract.ThoughtContainerType thoughtContainerType) {
        this.context = context;
        this.mList = list;
        this.containerType = thoughtContainerType;
        // Read once here, so a color changed in preferences later has no effect on an adapter that
        // already exists.
        this.primaryColor = App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        this.primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PREVIEW_EXPANDED_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.link_preview_expanded_view, parent, false);
            return new LinkPreviewExpandedViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.link_preview_collapsed, parent, false);
            return new LinkPreviewCollapsedViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type; only expanded holders get
        // the separate setUpColor pass, while collapsed holders apply their colors inside their
        // own setup.
        if (holder instanceof LinkPreviewExpandedViewHolder) {
            final LinkPreviewExpandedViewHolder viewHolder = (LinkPreviewExpandedViewHolder) holder;
            setUpDataForExpandedView(viewHolder);
            setUpColor(viewHolder);
        } else {
            final LinkPreviewCollapsedViewHolder viewHolder = (LinkPreviewCollapsedViewHolder) holder;
            setUpDataForCollapsedView(viewHolder);
        }
    }

    /**
     * The text container takes the theme surface color in dark mode and a fixed white_smoke
     * otherwise; the three text views are always colored through DarkModeUtils.
     */
    private void setUpColor(LinkPreviewExpandedViewHolder holder) {
        if (ViewUtils.isDarkModeEnable(context)){
            DarkModeUtils.Companion.setUpColor(context, holder.textContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
        }else {
            holder.textContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white_smoke));
        }
        DarkModeUtils.Companion.setUpColor(context,holder.txtPreviewtitle,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,holder.txtPreviewSubtitle,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,holder.txtPreviewWebsite,DarkModeEnum.SECONDARY_TEXT_COLOR,1f);
    }

    /**
     * Every item lookup uses holder.getAdapterPosition() rather than a passed position, and the
     * click listener uses it too, so a click resolves against the item at that slot when it
     * happens.
     */
    private void setUpDataForExpandedView(final LinkPreviewExpandedViewHolder holder) {
        // A null image becomes "" so that equals and startsWith below cannot throw; an empty image
        // hides the image view and shows the default card.
        String image = "";
        if (mList.get(holder.getAdapterPosition()).getImage() != null)
            image = mList.get(holder.getAdapterPosition()).getImage();
        holder.ivPreviewImage.setVisibility(image.equals("") ? View.GONE : View.VISIBLE);
        holder.cvDefaultImage.setVisibility(image.equals("") ? View.VISIBLE : View.GONE);
        if (image.startsWith("http")){
             Glide.with(context).load(Utils.getGlideUrl(image, context)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.ivPreviewImage.setVisibility(View.GONE);
                                holder.cvDefaultImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivPreviewImage);
        }else {
            Glide.with(context).load(Utils.getGlideUrl("https:"+image, context)).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.ivPreviewImage.setVisibility(View.GONE);
                                holder.cvDefaultImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.ivPreviewImage);
        }
        // Title and subtitle are set without a check in this layout, so a null value just shows
        // empty text.
        holder.txtPreviewtitle.setText(mList.get(holder.getAdapterPosition()).getTitle());
        holder.txtPreviewSubtitle.setText(mList.get(holder.getAdapterPosition()).getSubstitle());
        // Only the host of the website is shown. Text that java.net.URL cannot parse, such as a
        // value with no protocol, throws, and the raw string is shown instead.
        if (mList.get(holder.getAdapterPosition()).getWebsite() != null && !mList.get(holder.getAdapterPosition()).getWebsite().isEmpty()) {
            final String website = mList.get(holder.getAdapterPosition()).getWebsite();
            try {
                holder.txtPreviewWebsite.setText(new URL(website).getHost());
            } catch (Exception e) {
                holder.txtPreviewWebsite.setText(mList.get(holder.getAdapterPosition()).getWebsite());
                e.printStackTrace();
            }
        }
        // The website check runs at click time, so an item without a website ignores taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(holder.getAdapterPosition()).getWebsite() != null && !mList.get(holder.getAdapterPosition()).getWebsite().isEmpty()) {
                    OnEventViewClick(mList.get(holder.getAdapterPosition()).getWebsite(), mList.get(holder.getAdapterPosition()).getIsSamlLink());
                }
            }
        });
    }

    private void setUpDataForCollapsedView(final LinkPreviewCollapsedViewHolder holder) {

        // Hidden first and shown again only at position 0, so a recycled holder does not keep a
        // top border from an item it showed earlier.
        holder.itemView.findViewById(R.id.top_view).setVisibility(View.GONE);
        if (holder.getAdapterPosition() == 0) {
            holder.itemView.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
            // Colors the top border shown above the first row.
            DarkModeUtils.Companion.setUpColor(context, (View) holder.itemView.findViewById(R.id.top_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f);
        }

        // All three text views start hidden on every bind, and each is shown again below only when
        // its value is non-empty. This keeps a recycled row from showing stale fields.
        holder.txtPreviewSubtitle.setVisibility(View.GONE);
        holder.txtPreviewtitle.setVisibility(View.GONE);
        holder.txtPreviewWebsite.setVisibility(View.GONE);

        String image = "";
        if (mList.get(holder.getAdapterPosition()).getImage() != null)
            image = mList.get(holder.getAdapterPosition()).getImage();
        // The bottom separator is reset to visible here and hidden again further down for the last
        // row.
        holder.view.setVisibility(View.VISIBLE);
        holder.ivPreviewImage.setVisibility(image.equals("") ? View.GONE : View.VISIBLE);
        holder.cvDefaultImage.setVisibility(image.equals("") ? View.VISIBLE : View.GONE);

        // When there is no image, the link icon shown on the default card gets a circle in the
        // stored primary color and text in the stored primary text color. Color.parseColor throws
        // IllegalArgumentException for a stored string it cannot parse.
        if (image.isEmpty()){
                if (primaryColor != null)
                    holder.imgLink.setBackground(Utils.getCircleDrawable(context, Color.parseColor(primaryColor)));
                if (primaryTextColor != null)
                    holder.imgLink.setTextColor(Color.parseColor(primaryTextColor));

        }
        // Separator, background, icon, divider and text colors are applied on every bind, and the
        // background follows the same dark/light rule as the expanded layout.
        DarkModeUtils.Companion.setUpColor(context,holder.view,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        if (ViewUtils.isDarkModeEnable(context)){
            DarkModeUtils.Companion.setUpColor(context,holder.parentLayout,DarkModeEnum.SURFACE_COLOR,1f);
        }else {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_smoke));
        }
        DarkModeUtils.Companion.setUpColor(context,holder.imgLink,DarkModeEnum.SUCCESS_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,holder.divider,DarkModeEnum.SURFACE_BORDER_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,holder.txtPreviewSubtitle,DarkModeEnum.SURFACE_TEXT_COLOR,1f);
        DarkModeUtils.Companion.setUpColor(context,holder.txtPreviewtitle,DarkModeEnum.TITLE_TEXT_COLOR,1f);
        // The default card's background comes from the stored dark or light surface color. When
        // that preference is missing, the card's color is left unchanged.
        if (ViewUtils.isDarkModeEnable(context)){
                String dark_color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK",null);
            if (dark_color != null)
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(dark_color));
        }else {
                String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR",null);
            if (color != null)
                holder.cvDefaultImage.setCardBackgroundColor(Color.parseColor(color));
        }

        // Same loading rule as the expanded view: a value without an "http" prefix gets "https:"
        // prepended, and a failure switches to the default card.
        if (image.startsWith("http")){
                    Glide.with(context).load(Utils.getGlideUrl(image, context)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.ivPreviewImage.setVisibility(View.GONE);
                            holder.cvDefaultImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                    .into(holder.ivPreviewImage);
                }else {
                    Glide.with(context).load(Utils.getGlideUrl("https:"+image, context)).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.ivPreviewImage.setVisibility(View.GONE);
                                    holder.cvDefaultImage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.ivPreviewImage);
                }


        // The title is shown only when it is non-null and non-empty; otherwise it stays hidden
        // from the reset above.
        if (mList.get(holder.getAdapterPosition()).getTitle() != null && !mList.get(holder.getAdapterPosition()).getTitle().isEmpty()) {
            holder.txtPreviewtitle.setText(mList.get(holder.getAdapterPosition()).getTitle());
            holder.txtPreviewtitle.setVisibility(View.VISIBLE);
        }
        if (mList.get(holder.getAdapterPosition()).getSubstitle() != null && !mList.get(holder.getAdapterPosition()).getSubstitle().isEmpty()){
            holder.txtPreviewSubtitle.setText(mList.get(holder.getAdapterPosition()).getSubstitle());
            holder.txtPreviewSubtitle.setVisibility(View.VISIBLE);
        }

        // The website shows as its host, or as raw text when it cannot be parsed, and becomes
        // visible only when it is non-empty.
        if (mList.get(holder.getAdapterPosition()).getWebsite() != null && !mList.get(holder.getAdapterPosition()).getWebsite().isEmpty()) {
            final String website = mList.get(holder.getAdapterPosition()).getWebsite();
            try {
                holder.txtPreviewWebsite.setText(new URL(website).getHost());
            } catch (Exception e) {
                holder.txtPreviewWebsite.setText(mList.get(holder.getAdapterPosition()).getWebsite());
                e.printStackTrace();
            }
            holder.txtPreviewWebsite.setVisibility(View.VISIBLE);
        }

        // The last row drops its bottom separator; with three items, position 2 hides it while
        // positions 0 and 1 keep theirs.
        if (holder.getAdapterPosition() == mList.size() - 1)
            holder.view.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(holder.getAdapterPosition()).getWebsite() != null && !mList.get(holder.getAdapterPosition()).getWebsite().isEmpty()) {
                    OnEventViewClick(mList.get(holder.getAdapterPosition()).getWebsite(), mList.get(holder.getAdapterPosition()).getIsSamlLink());
                }
            }
        });
    }

    /**
     * Records the analytics event before posting. The event type defaults to TEAMIE_LINK_CLICK and
     * is replaced by SAML_LINK_CLICK when the item is flagged as a SAML link; the URL travels with
     * the event to subscribers of the default EventBus.
     */
    private void OnEventViewClick(String url, boolean isSamlLink) {
        trackClick("links");
        Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.TEAMIE_LINK_CLICK, url);
        if (isSamlLink) {
            event = new Contract.ClickEvent(Contract.Event.SAML_LINK_CLICK, url);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so a change to that list shows up here.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a single preview that has an image is shown expanded
        if(mList.size() == 1 && mList.get(position).getImage() != null && !mList.get(position).getImage().isEmpty())
            return PREVIEW_EXPANDED_VIEW;
        else
            return PREVIEW_COLLAPSED_VIEW;
    }

    /**
     * Holder for the expanded layout. Views are looked up once, and the title gets a medium
     * sans-serif typeface at creation.
     */
    class LinkPreviewExpandedViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout textContainer;
        public ImageView ivPreviewImage;
        public TextView txtPreviewtitle;
        public TextView txtPreviewSubtitle;
        public TextView txtPreviewWebsite;
        public CardView cvDefaultImage;

        public LinkPreviewExpandedViewHolder(View itemView) {
            super(itemView);
            textContainer = itemView.findViewById(R.id.text_container);
            ivPreviewImage = itemView.findViewById(R.id.preview_image);
            txtPreviewtitle = itemView.findViewById(R.id.txt_preview_title);
            txtPreviewSubtitle = itemView.findViewById(R.id.txt_preview_subtitle);
            txtPreviewWebsite = itemView.findViewById(R.id.txt_preview_website);
            cvDefaultImage = itemView.findViewById(R.id.default_image);
            txtPreviewtitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /**
     * Holder for the collapsed layout; view is the bottom separator hidden on the last row, and
     * divider is colored separately.
     */
    class LinkPreviewCollapsedViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPreviewImage;
        public TextView txtPreviewtitle;
        public TextView txtPreviewSubtitle;
        public TextView txtPreviewWebsite;
        public FontTextView imgLink;
        public CardView cvDefaultImage;
        public View view, divider;
        public LinearLayout parentLayout;
        /**
         * Finds every view once so that binds reuse the same references, and sets the title
         * typeface at creation.
         */
        public LinkPreviewCollapsedViewHolder(View itemView) {
            super(itemView);
            imgLink = itemView.findViewById(R.id.imgLink);
            view = itemView.findViewById(R.id.view);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            ivPreviewImage = itemView.findViewById(R.id.preview_image);
            txtPreviewtitle = itemView.findViewById(R.id.txt_preview_title);
            txtPreviewSubtitle = itemView.findViewById(R.id.txt_preview_subtitle);
            txtPreviewWebsite = itemView.findViewById(R.id.txt_preview_website);
            cvDefaultImage = itemView.findViewById(R.id.default_image);
            divider = itemView.findViewById(R.id.divider);
            txtPreviewtitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /**
     * Maps the container type to a screen and an action: newsfeed posts report "newsfeed", and
     * thought, comment and reply all report "full_post" with their own tap action. The link
     * argument is passed through as the link type, and the adapter always calls this with "links".
     * A null containerType makes the switch throw NullPointerException.
     */
    public void trackClick(String link) {
        String screen = null;
        String action = null;

        String linkType = link;
        switch (containerType) {
            case NEWSFEED:
                screen = "newsfeed";
                action = "tap_post_attachment";
                break;

            case THOUGHT:
                screen = "full_post";
                action = "tap_post_attachment";
                break;

            case COMMENT:
                screen = "full_post";
                action = "tap_comment_attachment";
                break;

            case REPLY:
                screen = "full_post";
                action = "tap_reply_attachment";
                break;
        }

        // A container type not matched above reaches this call with screen and action still null.
        Utils.trackingEvents(screen, action, linkType, null);
    }
}
