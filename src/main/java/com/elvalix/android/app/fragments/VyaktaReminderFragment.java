/*
 * Lets the user pick a time of day for a daily practice reminder, stores it through App and
 * schedules it with Utils.setAlarm. onCreateView shows the stored time, or Not Set, and turns a
 * tap anywhere on the root view into a TimePickerDialog. The chosen time becomes today's date at
 * that hour and minute with zero seconds; its epoch milliseconds are saved, flagged in shared
 * preferences and passed to the alarm helper. Toolbar colors come from preference color strings
 * for dark or light mode and are reapplied on each resume.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VyaktaReminderFragment extends BaseFragment{
    private View v;
    private Activity activity;
    public static final String TAG = "VyaktaReminderFragment";
    private Toolbar toolbar;
    private TextView title, setTime;
    private ImageView backButton;
    /**
     * Epoch milliseconds of the last time picked in this fragment; it is assigned only inside
     * onTimeSet.
     */
    private Long timeInMilliSeconds;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag_daily_reminder, container, false);
        toolbar = v.findViewById(R.id.mToolbar);
        title = v.findViewById(R.id.title);
        backButton = v.findViewById(R.id.ivBack);
        setTime = v.findViewById(R.id.tvSetTime);
        Long time = App.getInstance().getVyaktaLearnerDailyReminderTime();
        // A stored time whose intValue is 0 is shown as Not Set. Any other value shows only the
        // clock part in 12-hour form, e.g. 19:05 becomes 07:05 PM in an English locale.
        if(time.intValue()==0){
           setTime.setText("Not Set");
        }
        else{
            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            setTime.setText(sdf.format(time));
        }
        // The listener sits on the whole root view, so a tap anywhere on the screen opens the
        // picker.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current hour and minute; the final false in the
                // constructor selects 12-hour mode.
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // c still holds today's date, so the result is today at the chosen time,
                        // even when that time has already passed.
                        c.set(Calendar.HOUR_OF_DAY, selectedHour);
                        c.set(Calendar.MINUTE, selectedMinute);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        // Formatting to a string and parsing it back keeps whole seconds only.
                        // Because seconds and milliseconds were just zeroed, picking 07:30 gives
                        // today at 07:30:00.000 local time, in milliseconds.
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ", Locale.getDefault());
                        String dateTime = sdf.format(c.getTime());
                        Date calDate = null;
                        try {
                            calDate=sdf.parse(dateTime);
                            timeInMilliSeconds= calDate.getTime();
                            Log.e("Alarm time", ""+ timeInMilliSeconds);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only a nonzero intValue counts as a set time.
                        if(timeInMilliSeconds.intValue()!=0){
                            android.widget.Toast toast= android.widget.Toast.makeText(activity, R.string.practice_reminder, android.widget.Toast.LENGTH_LONG);
                            ViewUtils.showToast(toast,0);
                            // The time is saved and the reminder flag set to true before the alarm
                            // is scheduled and the label updated.
                            App.getInstance().setVyaktaDailyReminderTime(timeInMilliSeconds);
                            App.getInstance().getSharedPrefs().edit().putBoolean("vyakta_learner_reminder",true).apply();
                            Log.e("Alarm time", ""+ timeInMilliSeconds);
                            Utils.setAlarm(activity,timeInMilliSeconds);
                            final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                            setTime.setText(sdf1.format(timeInMilliSeconds));
                        }
                        else{
                            Toast.makeText(activity, "Please enter the time first!", Toast.LENGTH_LONG).show();
                            android.widget.Toast toast= Toast.makeText(activity, R.string.select_reminder_time, Toast.LENGTH_SHORT);
                            ViewUtils.showToast(toast,1);
                            // On this path two toasts are shown and the reminder flag is stored as
                            // false; the saved time is left as it was.
                            App.getInstance().getSharedPrefs().edit().putBoolean("vyakta_learner_reminder",false).apply();

                        }

                    }
                }, hour, minute, false);
                mTimePicker.show();
            }
        });
        // Inside FragmentContainerActivity the host's toolbar is hidden and this layout's back
        // arrow is shown; in any other host the arrow is hidden.
        if (activity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) activity).hideToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(it->activity.onBackPressed());
        } else {
            backButton.setVisibility(View.GONE);
        }
        // Colors are applied once while the view is built and again in onResume.
        setUpColors();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColors();
    }

    public void setUpColors() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(activity, (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, (TextView) v.findViewById(R.id.tvSetTime), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(activity, (TextView) v.findViewById(R.id.tvSetTimeLabel), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
            // Nav bar colors are applied only when both the bar color and the text color are
            // stored for the current mode; Color.parseColor throws on a string it cannot read.
            if (ViewUtils.isDarkModeEnable(activity)) {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR_DARK", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR_DARK", null);
                if (navColor != null && navTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    title.setTextColor(Color.parseColor(navTextColor));
                    backButton.setColorFilter(Color.parseColor(navTextColor));
                }
            } else {
                String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
                String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
                if (navColor != null && navTextColor != null) {
                    toolbar.setBackgroundColor(Color.parseColor(navColor));
                    title.setTextColor(Color.parseColor(navTextColor));
                    backButton.setColorFilter(Color.parseColor(navTextColor));
                }
            }
        }
    }
}
