/*
 * Lists languages as radio-button rows and tracks which one the user picks. Each entry is a map
 * with name and native keys, and onBindViewHolder renders both on two lines with separate sizes
 * and colours, then decides the radio state. A row click in the ViewHolder records the tapped
 * position in lastSelectedPosition and rebinds every row. Until a tap happens, the row matching
 * the profile language is checked; afterwards only the tapped row is. Callers read the choice
 * through getLastSelectedPosition.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AvailableLanguageAdapter extends RecyclerView.Adapter<AvailableLanguageAdapter.ViewHolder> {

    private ArrayList<HashMap<String, String>> languageList = new ArrayList<>();
    /**
     * -1 means no row has been tapped yet, which makes onBindViewHolder fall back to the profile
     * language; any other value is the adapter position of the last tapped row.
     */
    private int lastSelectedPosition = -1;
    private Context context;

    public AvailableLanguageAdapter(Context context, ArrayList<HashMap<String, String>> languageList) {
        this.context = context;
        this.languageList = languageList;
    }

    @NonNull
    @Override
    public AvailableLanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_language, parent, false);
        TextView tvLanguage = view.findViewById(R.id.tvLanguage);
        RadioButton btnRadio = view.findViewById(R.id.btnRadio);
        // The radio button ignores direct touches, so the row click listener in ViewHolder is the
        // only way to change the selection, which keeps lastSelectedPosition in step with what is
        // shown.
        btnRadio.setClickable(false);
        return new ViewHolder(view, tvLanguage, btnRadio);
    }

    private void setUpColor(ViewHolder viewHolder) {
        DarkModeUtils.Companion.setUpColor(context, viewHolder.v, DarkModeEnum.BACKGROUND_COLOR, 1);

        DarkModeUtils.Companion.setUpColor(context, viewHolder.tvLanguage, DarkModeEnum.TITLE_TEXT_COLOR, 1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HashMap<String, String> languageHashMap = languageList.get(position);
        String languageName = languageHashMap.get("name");
        String languageNative = languageHashMap.get("native");
        // The name goes on the first line and the native name on the second, and the spans below
        // are indexed around the newline: for example, name French (6 chars) and native Français
        // give a 15-char text, with the name at 0–6, the newline at 6 and the native name at 7–15.
        String text = languageName + "\n" + languageNative;
        Spannable languageSpannable = new SpannableString(text);

        // The name colour depends on the mode. In dark mode, the stored dark title colour string
        // is parsed and applied. In light mode, the material_bold_text resource colour is used
        // when a light title colour is stored. With no stored value, the name keeps the TextView's
        // own colour.
        if (ViewUtils.isDarkModeEnable(context)) {
            String darkModeTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK", null);
            if (darkModeTextColor != null) {
                languageSpannable.setSpan(new ForegroundColorSpan(Color.parseColor(darkModeTextColor)), 0, languageName.length(), 0);
            }
        } else {
            String lightModeTextColor = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR", null);
            if (lightModeTextColor != null) {
                languageSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.material_bold_text)), 0, languageName.length(), 0);
            }
        }

        languageSpannable.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(context, 16)), 0, languageName.length(), 0);
        languageSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.nav_bar_text_grey)), languageName.length() + 1, text.length(), 0);
        languageSpannable.setSpan(new AbsoluteSizeSpan(Utils.convertDpToPx(context, 14)), languageName.length() + 1, text.length(), 0);
        holder.tvLanguage.setText(languageSpannable);

        String selectedLanguage = ViewUtils.getLanguageName(App.getInstance().getProfileLanguage());
        // The profile language only decides the check while nothing has been tapped; once
        // lastSelectedPosition is set, a row is checked only if its position matches, so only the
        // tapped row ends up checked.
        if (languageName.equals(selectedLanguage) && lastSelectedPosition == -1) {
            holder.btnRadio.setChecked(true);
        } else {
            holder.btnRadio.setChecked(lastSelectedPosition == position);
        }
        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View v;
        private TextView tvLanguage;
        private RadioButton btnRadio;

        public ViewHolder(View v, TextView tvLanguage, RadioButton btnRadio) {
            super(v);
            this.v = v;
            this.tvLanguage = tvLanguage;
            this.btnRadio = btnRadio;
            // Toggling the button here gives immediate feedback only; notifyDataSetChanged then
            // rebinds all rows, and onBindViewHolder sets each radio from lastSelectedPosition,
            // which unchecks the previously checked row.
            v.setOnClickListener(view -> {
                btnRadio.setChecked(!btnRadio.isChecked());
                lastSelectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Returns -1 when no row has been tapped; otherwise it returns an index into the list passed
     * to the constructor.
     */
    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

}
