/*
 * Drives MainActivity under a Simplified Chinese configuration to check the language popup and the
 * language and country saved through SharedPreferencesHelper. setUp overwrites both saved keys and
 * grants fine location permission before each test. The add-taste label's text shows which
 * language took effect. One test picks English in the popup and follows the expected process kill
 * and restart; the other saves English first and then opens the screen.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenritia.homecoffee.ui.MainActivity;
import com.zenritia.homecoffee.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** The language popup, and the saved language on new screens (the app starts in Chinese). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LanguageTest {

    @Before
    public void setUp() {
        save("", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void save(String language, String country) {
        SharedPreferencesHelper.getInstance().saveData(AppConfig.KEY_LOCALE_LANGUAGE, language);
        SharedPreferencesHelper.getInstance().saveData(AppConfig.KEY_LOCALE_COUNTRYE, country);
    }

    private static String saved(String key) {
        // Reads with an empty-string default and casts to String, which assumes the values were
        // stored as strings.
        return (String) SharedPreferencesHelper.getInstance().getData(key, "");
    }

    private static String addTaste(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_add_taste)).getText().toString();
    }

    @Test
    public void choosingEnglishSavesItAndRestartsInEnglish() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("添加口味", addTaste(activity));

        activity.findViewById(R.id.btn_language).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's second child is taken as the English entry; the next assertion checks its
        // text before it is tapped.
        TextView english = (TextView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals("English", english.getText().toString());
        english.performClick();

        assertFalse(popup.isShowing());
        assertEquals("en", saved(AppConfig.KEY_LOCALE_LANGUAGE));
        assertEquals("US", saved(AppConfig.KEY_LOCALE_COUNTRYE));
        // Choosing a language is expected to kill the process and start MainActivity again, so the
        // test builds a new MainActivity to play the relaunched screen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Add taste", addTaste(restarted));
        // After the restart, the language button shows the chosen language's name.
        assertEquals("English", ((TextView) restarted.findViewById(R.id.btn_language)).getText().toString());
    }

    @Test
    public void savedLanguageIsAppliedToANewScreen() {
        save("en", "US");
        assertEquals("Add taste", addTaste(Robolectric.setupActivity(MainActivity.class)));
    }
}
