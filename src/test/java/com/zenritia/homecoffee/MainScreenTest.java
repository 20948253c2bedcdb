/*
 * Checks MainActivity's drink grid and its back-press exit, using the bundled goodData.json as the
 * expected drink list. The first test compares child positions to show that two drinks share a row
 * before the third wraps. It then checks that tapping a drink starts CustomizeCoffeeActivity with
 * that drink as the goodInfo extra. The second test opens CoffeeGoodListActivity first, so it can
 * show that the second back press finishes that screen as well.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.HttpData;
import com.zenritia.homecoffee.ui.CoffeeGoodListActivity;
import com.zenritia.homecoffee.ui.CustomizeCoffeeActivity;
import com.zenritia.homecoffee.ui.MainActivity;
import com.zenritia.homecoffee.util.LocalJsonResolutionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void drinksShowInTwoColumnsAndATapOpensThatDrink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work queued on the main thread during setup before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<GoodsBean> drinks = LocalJsonResolutionUtils.JsonToObject(
                LocalJsonResolutionUtils.getJson(activity, "goodData.json"), HttpData.class).getData();
        ViewGroup grid = activity.findViewById(R.id.rv_status_list);
        assertEquals(drinks.size(), grid.getChildCount());
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // Equal tops and a larger left put the first two items side by side, and the third item's
        // lower top puts it on a second row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(third.getTop() > first.getTop());

        second.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizeCoffeeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(drinks.get(1).getName(), ((GoodsBean) intent.getSerializableExtra("goodInfo")).getName());
    }

    @Test
    public void firstBackShowsTheHintAndASecondSoonAfterClosesEveryScreen() {
        Activity list = Robolectric.setupActivity(CoffeeGoodListActivity.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        // One second after the hint the screen is still open, so the first press alone does not
        // close it. The second press inside that window must finish both screens within 300 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertTrue(list.isFinishing());
    }
}
