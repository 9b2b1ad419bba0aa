/*
 * Robolectric tests that sign in to the stub LMS server and drive the settings reached from the
 * More tab: changing the password, picking a language, picking a theme and setting the daily
 * reminder. Each setting is checked on screen and in where it ends up: the server store, App's
 * preferences, Lingver, AppCompatDelegate, or the shadowed alarm and notification managers.
 * ProfileTest's helpers open the More tab and read texts, and homeTab waits for a restarted home
 * screen before reading a tab label. Night mode is process-wide, so stopServer puts it back after
 * every test.
 */
package com.elvalix.android.app.fragments;

import static com.elvalix.android.app.fragments.ProfileTest.openMore;
import static com.elvalix.android.app.fragments.ProfileTest.text;
import static com.elvalix.android.app.fragments.ProfileTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.elvalix.android.app.App;
import com.elvalix.android.app.AppHost;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.utils.NotificationReceiver;
import com.elvalix.stub.server.StubLmsServer;
import com.yariksoffice.lingver.Lingver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collection;

/**
 * The settings reached from the More tab: password, language, theme and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StubLmsServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
        // The default night mode is static AppCompat state that outlives a test; without this
        // reset, the dark theme chosen in darkThemeIsChosenAndKept would carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        openMore(screens).requireView().findViewById(R.id.more_screen_change_password).performClick();
        Activity change = screens.settle(1000).top();
        // The opened screen is identified by its key_fragment extra rather than by its class; the
        // default of -1 makes a missing extra fail the check.
        assertEquals(31, change.getIntent().getIntExtra("key_fragment", -1));

        ((EditText) change.findViewById(R.id.etOldPassword)).setText("learner123");
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("river-456");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("river-456");
        // All three fields hold a valid change with matching new passwords, and the wait ends once
        // the screen finishes itself.
        change.findViewById(R.id.tvSavePasswordButton).performClick();
        screens.until(change::isFinishing);

        assertTrue(change.isFinishing());
        // The new password is what the stub store now keeps for the learner account.
        assertEquals("river-456", server.store().findUser("learner").get("password").asText());
    }

    @Test
    public void wrongCurrentPasswordIsRefusedWithTheServersMessage() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        openMore(screens).requireView().findViewById(R.id.more_screen_change_password).performClick();
        Activity change = screens.settle(1000).top();

        ((EditText) change.findViewById(R.id.etOldPassword)).setText("guess");
        ((EditText) change.findViewById(R.id.etNewPassword)).setText("river-456");
        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("river-457");
        // First attempt: the new and confirmed passwords differ. The mismatch error is asserted
        // straight after the click, with no wait, so it is set on the screen itself.
        change.findViewById(R.id.tvSavePasswordButton).performClick();
        assertEquals(change.getString(R.string.password_mismatch), text(change.getWindow().getDecorView(), R.id.tvErrorNewPassword));

        ((EditText) change.findViewById(R.id.etConfirmPassword)).setText("river-456");
        // Second attempt: the passwords now match but the current one is wrong, so the request is
        // sent and the error text arrives later in tvErrorCurrentPassword.
        change.findViewById(R.id.tvSavePasswordButton).performClick();
        screens.until(() -> text(change.getWindow().getDecorView(), R.id.tvErrorCurrentPassword).length() > 0);

        assertFalse(change.isFinishing());
        // The text shown is the server's message as sent. The screen stays open and the stored
        // password is unchanged.
        assertEquals("The current password is not correct.",
                text(change.getWindow().getDecorView(), R.id.tvErrorCurrentPassword));
        assertEquals("learner123", server.store().findUser("learner").get("password").asText());
    }

    @Test
    public void chosenLanguageIsSavedAndApplied() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        View more = openMore(screens).requireView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_screen_change_language).getVisibility());
        more.findViewById(R.id.more_screen_change_language).performClick();
        Activity language = screens.settle(1000).top();
        assertEquals(33, language.getIntent().getIntExtra("key_fragment", -1));

        ((View) withText(language.findViewById(R.id.recycler_view), "Chinese, Simplified").getParent()).performClick();
        language.findViewById(R.id.llDone).performClick();
        Activity chosen = language;
        // chosen is an unchanging copy so the lambda can capture it; language itself is reassigned
        // further down, so it cannot be captured.
        screens.until(() -> chosen.isFinishing() && "zh-hans".equals(server.store().user(12).path("language").asText()));

        assertEquals("zh-hans", server.store().user(12).get("language").asText());
        // The choice shows in three places: the server profile and App's profile language hold
        // "zh-hans", while Lingver's locale holds only the language code "zh".
        assertEquals("zh-hans", App.getInstance().getProfileLanguage());
        assertEquals("zh", Lingver.getInstance().getLocale().getLanguage());
        assertTrue(language.isFinishing());
        // Applying the language restarts the home screen: the last activity started from the
        // language screen is MainActivity.
        assertEquals(MainActivity.class.getName(),
                ProfileTest.lastStarted(language, MainActivity.class).getComponent().getClassName());
        // The restarted home screen's bottom tabs now carry their Chinese labels.
        assertEquals("更多", homeTab(screens, R.id.nav_bar_item_more));
        assertEquals("动态", homeTab(screens, R.id.nav_bar_item_news_feed));

        // Choosing English runs the same path back, so the language change is checked in both
        // directions and the app ends in English.
        openMore(screens).requireView().findViewById(R.id.more_screen_change_language).performClick();
        language = screens.settle(1000).top();
        ((View) withText(language.findViewById(R.id.recycler_view), "English").getParent()).performClick();
        language.findViewById(R.id.llDone).performClick();
        // The screen switches the language once the server has answered, then closes.
        Activity chosenAgain = language;
        screens.until(() -> chosenAgain.isFinishing()
                && "en".equals(server.store().user(12).path("language").asText()));

        assertEquals("en", Lingver.getInstance().getLocale().getLanguage());
        assertEquals("More", homeTab(screens, R.id.nav_bar_item_more));
        assertEquals("Newsfeed", homeTab(screens, R.id.nav_bar_item_news_feed));
    }

    @Test
    public void darkThemeIsChosenAndKept() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        openMore(screens).requireView().findViewById(R.id.more_screen_option_theme).performClick();
        // The theme option opens an AlertDialog list rather than a new screen, so it is fetched
        // from ShadowDialog; it offers three entries.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView themes = dialog.getListView();
        assertEquals(3, themes.getCount());
        // This must run before the item click, since the click is what applies the new night mode.
        forgetOpenScreens();

        // Position 1 is the entry the assertions below expect to be the dark theme;
        // performItemClick accepts a null view.
        themes.performItemClick(null, 1, 1);
        screens.until(() -> !dialog.isShowing());

        Context context = ApplicationProvider.getApplicationContext();
        // The choice is stored as the dark theme's label text and applied as the process-wide
        // MODE_NIGHT_YES.
        assertEquals(context.getString(R.string.label_dark_theme), App.getInstance().getDarkThemeValue());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dailyReminderIsSetAndRemindsTheLearner() throws Exception {
        AppHost.Screens screens = AppHost.signIn(server, "learner", "learner123");
        Activity main = screens.top();
        // The reminder screen is opened directly with its key_fragment extra instead of through
        // the More tab.
        main.startActivity(new Intent(main, FragmentContainerActivity.class).putExtra("key_fragment", 40));
        Activity reminder = screens.settle(1000).top();
        assertEquals("Not Set", text(reminder.getWindow().getDecorView(), R.id.tvSetTime));

        ((FragmentActivity) reminder).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_frame_layout).requireView().performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Two minutes ahead keeps the chosen moment in the future; Calendar.add also moves the
        // date forward if that crosses midnight.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        ((TimePickerDialog) picker).updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the reminder flag in App's shared preferences turns true.
        screens.until(() -> App.getInstance().getSharedPrefs().getBoolean("vyakta_learner_reminder", false));

        // The picker carries only the hour and minute, so the saved time has zero seconds and
        // milliseconds. For example, 14:37:52.318 plus two minutes is expected as 14:39:00.000.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), App.getInstance().getVyaktaLearnerDailyReminderTime());
        assertTrue(App.getInstance().getSharedPrefs().getBoolean("vyakta_learner_reminder", false));
        AlarmManager alarms = (AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE);
        // ShadowAlarmManager records the scheduled alarm; its PendingIntent must target
        // NotificationReceiver at the chosen minute.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The alarm's delivery is played by calling the receiver directly with the intent saved in
        // the alarm's PendingIntent.
        new NotificationReceiver().onReceive(reminder, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) reminder.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and its content intent opens MainActivity.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0)
                .contentIntent).getSavedIntent().getComponent().getClassName());
        // After firing, the next alarm is set exactly one day later: 86400000 ms is 24 × 60 × 60 ×
        // 1000.
        assertEquals(at.getTimeInMillis() + 86400000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    /** The label of the restarted home screen's bottom tab, once that screen shows its tabs. */
    private static String homeTab(AppHost.Screens screens, int id) throws Exception {
        // The class check alone is not enough: findViewById returns null until the new
        // MainActivity has inflated its bottom bar, and the label is read only after that.
        screens.until(() -> screens.top() instanceof MainActivity && screens.top().findViewById(id) != null);
        return text(screens.top().getWindow().getDecorView(), id);
    }

    /**
     * Robolectric keeps every screen of the run alive (the finished sign-in screens and those of
     * earlier tests), and recreating them all at once for a new theme fails on this host; the
     * choice itself is what is checked here.
     */
    private static void forgetOpenScreens() throws Exception {
        // sActivityDelegates is AppCompatDelegate's private static collection of live delegates,
        // which setDefaultNightMode goes through to apply the new mode. Emptying it leaves no
        // activity to recreate.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private, so access is lifted before it is read as a static with a null
        // receiver.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }
}
