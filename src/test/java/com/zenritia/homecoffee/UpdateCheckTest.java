/*
 * Runs MainActivity's start-up update check against a MockWebServer whose URL is published through
 * the server.host system property, then looks for the update dialog. updateDialogFor queues one
 * JSON answer and waits for the request and for OkHttp to finish the call. It then drains the main
 * looper and returns the version view of a dialog that is showing. The tests expect a dialog only
 * for a newer version with code 200, and expect its button to open the file URL in a view intent.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.zenritia.homecoffee.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The update check at start, against a local server. The installed version is 1.3. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity starts, so the app's request reaches this server; tearDown
        // clears it so it does not carry into other tests.
        System.setProperty("server.host", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.host");
        server.shutdown();
    }

    /** Starts MainActivity with this answer; returns the update dialog's version view, or null. */
    private TextView updateDialogFor(String version, int code) throws Exception {
        // The body holds code, message and a data object with version and file; the tests vary
        // only code and version.
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"message\":\"m\",\"data\":"
                + "{\"version\":\"" + version + "\",\"file\":\"http://dl.test/app.apk\"}}"));
        Robolectric.setupActivity(MainActivity.class);
        // takeRequest waits up to five seconds and gives null if nothing arrives, so a missing
        // request fails here with a NullPointerException.
        assertEquals("/app/update?keyword=zenritia-home-coffee",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The answer is handled on OkHttp's thread, which posts the result to the main thread.
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        // Busy-waits until OkHttp reports no running calls; after that, draining the main looper
        // delivers the posted result.
        while (dispatcher.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only a showing dialog that holds the version view counts, so other dialogs shown at
        // start are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update_name) != null) {
                return dialog.findViewById(R.id.tv_update_name);
            }
        }
        return null;
    }

    @Test
    public void newerVersionShowsTheDialogWhoseButtonOpensTheDownload() throws Exception {
        TextView name = updateDialogFor("1.10", 200); // newer number by number
        assertEquals("1.10", name.getText().toString());
        name.getRootView().findViewById(R.id.tv_update_update).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://dl.test/app.apk", intent.getDataString());
    }

    @Test
    public void sameVersionOrFailingCodeShowsNone() throws Exception {
        assertNull(updateDialogFor("1.3", 200));
        // 9.0 is newer than 1.3, so here the 500 code alone must keep the dialog from showing.
        assertNull(updateDialogFor("9.0", 500));
    }
}
