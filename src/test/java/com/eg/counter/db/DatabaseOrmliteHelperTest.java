/*
 * Robolectric tests of DatabaseOrmliteHelper against a real SQLite database. They cover storing
 * groups and categories and reading them back whole, filtered, sorted or through raw SQL. They
 * also cover updating single columns by id and deleting by id or by column value. Each category
 * refers to its group, and the raw queries show that reference stored in the group_id column of
 * the categories table. The last test checks that a query which throws still gives back its hold
 * on the helper that OpenHelperManager shares.
 */
package com.eg.counter.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class DatabaseOrmliteHelperTest {

    private final DatabaseOrmliteHelper db = new DatabaseOrmliteHelper(RuntimeEnvironment.getApplication());

    /**
     * The passed object gets its id on insert, and later steps read that id with getId.
     */
    private Group group(String name) {
        Group group = new Group();
        group.setName(name);
        db.insertData(group);
        return group;
    }

    private Category category(String name, long click, Group group) {
        Category category = new Category();
        category.setName(name);
        category.setClick(click);
        // The 123 ms part of the fixed date checks that dates keep millisecond precision through
        // storage.
        category.setDate(new Date(1704882600123L));
        category.setGroup(group);
        db.insertData(category);
        return category;
    }

    @Test
    public void storesQueriesUpdatesAndDeletesGroupsAndCategories() {
        Group work = group("Work");
        Group home = group("Home");
        Category coffee = category("Coffee", 7, work);
        category("Tea", 3, home);

        // The value is passed as text even for the numeric id column.
        List<Group> groups = (List<Group>) db.viewDataWhereEqual(new Group(), "id", String.valueOf(work.getId()));
        assertEquals("Work", groups.get(0).getName());
        assertEquals(2, db.viewData(new Group()).size());
        // false sorts descending, so Work comes before Home; true below sorts ascending, so Tea
        // with 3 clicks comes before Coffee with 7.
        assertEquals("Work", ((List<Group>) db.viewDataOrderBy(new Group(), "name", false)).get(0).getName());
        assertEquals("Tea", ((List<Category>) db.viewDataOrderBy(new Category(), "click", true)).get(0).getName());

        Category read = ((List<Category>) db.viewDataWhereEqual(new Category(), "id", String.valueOf(coffee.getId()))).get(0);
        assertEquals(new Date(1704882600123L), read.getDate());
        assertEquals(7, read.getClick());
        assertEquals(work.getId(), read.getGroup().getId());

        db.updateLongDataId(new Category(), "click", 8, coffee.getId());
        db.updateStringDataId(new Category(), "name", "Espresso", coffee.getId());
        // Raw queries return each row as an array of strings in select order, so the click of 8
        // comes back as "8" and the group as its id in text.
        assertArrayEquals(new String[] {"Espresso", "8", String.valueOf(work.getId())},
                db.viewDataWithQuery(new Category(), "SELECT name, click, group_id FROM categories ORDER BY id").get(0));
        assertArrayEquals(new String[] {"Home"},
                db.viewDataWithQuery(new Group(), "SELECT name FROM groups ORDER BY id").get(1));

        db.deleteDataId(new Category(), coffee.getId());
        db.deleteByColumn(new Category(), "name", "Tea");
        assertTrue(db.viewData(new Category()).isEmpty());
        db.deleteDataId(new Group(), work.getId());
        db.deleteByColumn(new Group(), "name", "Home");
        assertTrue(db.viewData(new Group()).isEmpty());
    }

    @Test
    public void deleteByColumnRemovesEveryMatchAndOtherTypesGiveNull() {
        Group work = group("Work");
        category("Coffee", 1, work);
        category("Coffee", 2, work);
        category("Tea", 3, work);
        // Both categories named Coffee are removed, while Tea stays.
        db.deleteByColumn(new Category(), "name", "Coffee");
        List<Category> left = (List<Category>) db.viewData(new Category());
        assertEquals(1, left.size());
        assertEquals("Tea", left.get(0).getName());
        // A type the helper does not know gives null, not an empty list or an exception.
        assertNull(db.viewData("not an entity"));
    }

    @Test
    public void aFailedQueryStillReleasesTheSharedHelper() {
        try {
            // Selecting a column the groups table does not have makes the query throw a
            // RuntimeException.
            db.viewDataWithQuery(new Group(), "SELECT colour FROM groups");
            fail();
        } catch (RuntimeException expected) {
        }
        // the last user's release closes the shared helper
        DatabaseOrmliteHelper shared = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseOrmliteHelper.class);
        // OpenHelperManager counts users, and getHelper above added one. This single release
        // therefore closes the helper only if the failed query had already released its own hold.
        OpenHelperManager.releaseHelper();
        assertFalse(shared.isOpen());
    }
}
