/*
 * Checks DatabaseManager's column-equality query and its offset-and-count variant against six
 * TasteBean rows inserted into a freshly deleted database. Rows are matched by the names they
 * return, joined in order. tearDown empties the TasteBean table after the test, so later tests do
 * not see these rows.
 */
package com.zenritia.homecoffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenritia.homecoffee.bean.TasteBean;
import com.zenritia.homecoffee.liteOrm.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DatabaseManager's where and paged queries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /** Leaves no nameless, pictureless tastes for the main screen of other tests. */
    @After
    public void tearDown() {
        DatabaseManager.getInstance().delete(TasteBean.class);
    }

    /**
     * Joins the names in result order, so one string comparison checks both which rows came back
     * and their order; an empty list gives an empty string.
     */
    private static String names(List<TasteBean> tastes) {
        StringBuilder names = new StringBuilder();
        for (TasteBean taste : tastes) {
            names.append(taste.getName());
        }
        return names.toString();
    }

    @Test
    public void whereAndPagedQueriesReturnTheMatchingRows() {
        DatabaseManager db = DatabaseManager.getInstance();
        // a fresh database: the tables are created again on first use
        db.deleteDatabase();
        List<TasteBean> tastes = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TasteBean taste = new TasteBean();
            taste.setName("n" + i);
            // Rows n0, n2 and n4 get tasteName even, and n1, n3 and n5 get odd.
            taste.setTasteName(i % 2 == 0 ? "even" : "odd");
            tastes.add(taste);
        }
        db.insertAll(tastes);

        assertEquals("n0n2n4", names(db.getQueryByWhere(TasteBean.class, "tasteName", new Object[]{"even"})));
        // The id is read back from the bean that was inserted, so this assertion depends on
        // insertAll having set ids on the passed objects.
        assertEquals("n3", names(db.getQueryByWhere(TasteBean.class, "id", new Object[]{tastes.get(3).getId()})));
        // Over the odd rows n1, n3 and n5, offset 1 with length 2 skips n1 and returns n3 and n5.
        assertEquals("n3n5", names(db.getQueryByWhereLength(TasteBean.class, "tasteName", new Object[]{"odd"}, 1, 2)));
        // values are bound, never spliced into the SQL
        assertTrue(db.getQueryByWhere(TasteBean.class, "tasteName", new Object[]{"x' OR '1'='1"}).isEmpty());
    }
}
