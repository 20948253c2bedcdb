/*
 * Drives the splash, customise and make screens with drinks taken from the bundled goodData.json.
 * open builds a screen with one drink passed as a serializable extra. touch sends a bare motion
 * event at an x position, and text reads a label. The tests fire the splash video's completion by
 * hand, move the cup and powder controls and check the derived amounts, and advance the main
 * looper to step the make screen through its timed states.
 */
package com.zenritia.homecoffee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.HttpData;
import com.zenritia.homecoffee.util.LocalJsonResolutionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash, customise and make screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Opens a screen on drink i of the bundled goodData.json, passed as extra key. */
    private static <T extends Activity> T open(Class<T> c, String key, int i) {
        String json = LocalJsonResolutionUtils.getJson(RuntimeEnvironment.getApplication(), "goodData.json");
        GoodsBean drink = LocalJsonResolutionUtils.JsonToObject(json, HttpData.class).getData().get(i);
        return Robolectric.buildActivity(c, new Intent().putExtra(key, drink)).setup().get();
    }

    private static void touch(View v, int action, float x) {
        // Down time, event time and meta state are 0 and y is 1, so only the action and x vary.
        // The event is dispatched and not recycled.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainWhenVideoEnds() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The completion listener is called directly with a null player, so no video has to play.
        shadowOf((VideoView) a.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cupSliderRescalesBarsAndPowderStaysAtMin() {
        // Latte: powder, water 100 (x1), milk 50 (x2), sugar 2 (not counted); cup max 200 + 2 * 100
        Activity a = open(CustomizeCoffeeActivity.class, "goodInfo", 1);
        assertEquals("200ml", text(a, R.id.tv_cup_size));
        View cup = a.findViewById(R.id.ts_cup_size);
        // Down then up at three quarters of the slider's width moves the cup from 200 ml to 300
        // ml, a factor of 1.5.
        touch(cup, MotionEvent.ACTION_DOWN, cup.getWidth() * 0.75f);
        touch(cup, MotionEvent.ACTION_UP, cup.getWidth() * 0.75f);
        assertEquals("300ml", text(a, R.id.tv_cup_size));
        LinearLayout bars = a.findViewById(R.id.ll_seekbar_layout);
        // Each counted ingredient scales by 300/200: water goes from 100 to 150 and milk from 50
        // to 75, while sugar stays at 2.
        int[] expected = {150, 75, 2};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((SeekBar) bars.getChildAt(i).findViewById(R.id.seekbar_current)).getProgress());
        }
        // Drawable levels run from 0 to 10000, so 7500 is three quarters, matching 300 ml out of
        // the 400 ml maximum.
        assertEquals(7500, ((ImageView) a.findViewById(R.id.image)).getDrawable().getLevel());
        // Powder (min 8) dragged to 0
        assertEquals("12g", text(a, R.id.tv_coffee_size));
        touch(a.findViewById(R.id.vs_coffee_size), MotionEvent.ACTION_DOWN, 0);
        // The powder is clamped at its minimum rather than following the touch down to 0.
        assertEquals("8g", text(a, R.id.tv_coffee_size));
    }

    @Test
    public void startShowsMakingThenFinishedAfter60s() {
        Activity a = open(CoffeeMakeActivity.class, "goodsInfo", 0);
        assertEquals("美式咖啡", text(a, R.id.tv_good_name));
        View making = a.findViewById(R.id.making_status_rl), done = a.findViewById(R.id.make_finish_status_rl);
        a.findViewById(R.id.btn_start_make).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.put_cup_status_rl).getVisibility());
        assertEquals(View.VISIBLE, making.getVisibility());
        // At 59 seconds the finished panel is still hidden; one more second must switch from the
        // making panel to the finished panel at the 60-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, done.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, making.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
    }
}
