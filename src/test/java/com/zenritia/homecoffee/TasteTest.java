/*
 * Covers the taste list on MainActivity, with TasteBean rows stored through DatabaseManager. setUp
 * and tearDown empty the table, so each test sees only its own rows. One test deletes a listed
 * taste through the confirmation dialog. The other walks the whole add flow, from the main screen
 * to the drink list to the customise screen, passing each screen's result back by hand. It then
 * reopens the saved taste and saves it under a new name, to show that the row is updated in place.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritia.homecoffee.bean.TasteBean;
import com.zenritia.homecoffee.liteOrm.DatabaseManager;
import com.zenritia.homecoffee.ui.CoffeeGoodListActivity;
import com.zenritia.homecoffee.ui.CustomizeCoffeeActivity;
import com.zenritia.homecoffee.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The saved tastes on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TasteTest {

    private final DatabaseManager db = DatabaseManager.getInstance();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        db.delete(TasteBean.class);
    }

    @After
    public void tearDown() {
        db.delete(TasteBean.class);
    }

    /** Types name on the customise screen and taps save. */
    private static void save(Activity custom, String name) {
        ((TextView) custom.findViewById(R.id.et_taste_coffee_name)).setText(name);
        custom.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void savedTasteIsListedAndConfirmedDeleteRemovesIt() {
        TasteBean taste = new TasteBean();
        taste.setTasteName("Mine");
        taste.setPicture("coffee_latte");
        db.insert(taste);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tastes = main.findViewById(R.id.rv_taste_list);
        // The row's tv_name shows the tasteName field; the name field was left unset.
        assertEquals("Mine", ((TextView) tastes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        tastes.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        assertTrue(db.getQueryAll(TasteBean.class).isEmpty());
        // After the confirm tap the list must be empty at once, with no looper idling in between.
        assertEquals(0, tastes.getChildCount());
    }

    @Test
    public void addTasteSavesANamedDrinkAndAnOpenedTasteIsReplaced() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_add_taste).performClick();
        IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(CoffeeGoodListActivity.class, toList.intent).setup().get();
        ((ViewGroup) list.findViewById(R.id.rv_status_list)).getChildAt(1).performClick();
        IntentForResult toCustom = shadowOf(list).getNextStartedActivityForResult();
        Activity custom = Robolectric.buildActivity(CustomizeCoffeeActivity.class, toCustom.intent).setup().get();

        // A name made only of a space is rejected: a toast asks for a name, the screen stays open
        // and no row is written.
        save(custom, " ");
        assertEquals("请输入口味名称", ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());
        assertTrue(db.getQueryAll(TasteBean.class).isEmpty());

        save(custom, "Mine");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(custom.isFinishing());
        // The activities are built separately, so the test hands each result code back to its
        // caller. The customise screen's result must finish the list screen, and the list's result
        // must refresh the main screen's taste list.
        shadowOf(list).receiveResult(toCustom.intent, shadowOf(custom).getResultCode(), null);
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(toList.intent, shadowOf(list).getResultCode(), null);
        ViewGroup tastes = main.findViewById(R.id.rv_taste_list);
        assertEquals(1, tastes.getChildCount());
        // The id is kept so that, after the second save, the test can check that the same row was
        // changed rather than a new one added.
        long id = db.getQueryAll(TasteBean.class).get(0).getId();

        tastes.getChildAt(0).performClick();
        custom = Robolectric.buildActivity(CustomizeCoffeeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reopened screen shows the drink name held in the saved row, read through
        // getNameValue.
        assertEquals(db.getQueryAll(TasteBean.class).get(0).getNameValue(),
                ((TextView) custom.findViewById(R.id.tv_good_name)).getText().toString());
        save(custom, "Yours");
        List<TasteBean> rows = db.getQueryAll(TasteBean.class);
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).getId());
        assertEquals("Yours", rows.get(0).getTasteName());
    }
}
