/*
 * Drives the real start-up path under Robolectric and prints what the first working screen shows
 * rather than asserting it. The launcher intent's activity is built, its video completion is fired
 * by hand, the activity it starts is built in turn, and main-thread work is drained before
 * anything is read.
 */
package com.zenritia.homecoffee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the launcher activity of the
 * manifest, its intro video played to the end, then the screen it opens, whose contents are
 * printed. Run it with `mvn -q test -Dtest=AppStart` (add -Dserver.host=http://localhost:PORT/ to
 * ask a local update server).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Resolved from the manifest, so the run follows whichever activity is declared as the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity splash = launch(launch);
        // Robolectric plays no video, so the completion listener the splash registered is called
        // directly; the next line expects the splash to have started its next screen by then.
        shadowOf((VideoView) splash.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        Activity main = launch(shadowOf(splash).getNextStartedActivity());
        if (System.getProperty("server.host") != null) {
            // the update check answers on OkHttp's thread, then posts to the main thread
            Thread.sleep(3000);
        }
        // Runs every task queued on the main looper, including any posted by the update check,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.println("Bluetooth: " + text(main, R.id.tv_device_connect_status));
        System.out.println("Language:  " + text(main, R.id.btn_language));
        System.out.println("Drinks:    " + names(main.findViewById(R.id.rv_status_list)));
        System.out.println("Tastes:    " + names(main.findViewById(R.id.rv_taste_list)));
        // Only the most recent dialog is looked at, and it is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:    " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; asSubclass throws ClassCastException
        // if it is not an Activity.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static String names(ViewGroup list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must contain a tv_name TextView; only rows the RecyclerView has attached as
            // children are listed.
            names.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        return names.toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Visible, non-empty TextViews, buttons included, are joined with " | " in depth-first
        // order; other leaf views are ignored.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
