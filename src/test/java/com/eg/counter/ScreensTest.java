/*
 * Robolectric tests that drive MainActivity's screens end to end: the home list, the new-group and
 * new-category forms, the group and category lists with their trash buttons, and the counter
 * screen. Each test first stores groups and categories through its own DatabaseOrmliteHelper on
 * the Robolectric application. It then starts the activity with the AppSteps helpers and moves
 * between fragments through the drawer or by taps. Finally it checks the shown views, the latest
 * toast and what the database holds afterwards. Where rows are added after a start, the test
 * starts the activity again before reading a list.
 */
package com.eg.counter;

import static com.eg.counter.AppSteps.assertMainActivityRestarted;
import static com.eg.counter.AppSteps.idle;
import static com.eg.counter.AppSteps.openFromDrawer;
import static com.eg.counter.AppSteps.row;
import static com.eg.counter.AppSteps.shownFragment;
import static com.eg.counter.AppSteps.startAfterFirstRun;
import static com.eg.counter.AppSteps.tap;
import static com.eg.counter.AppSteps.tapBackArrow;
import static com.eg.counter.AppSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.eg.counter.db.DatabaseOrmliteHelper;
import com.eg.counter.db.stub.Category;
import com.eg.counter.db.stub.Group;
import com.eg.counter.fragment.CounterFragment;
import com.eg.counter.fragment.NewCategoryFragment;
import com.eg.counter.fragment.NewGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Used by the helpers below and by the assertions; the checks that no group or category names
     * are stored rely on each test starting with no rows.
     */
    private final DatabaseOrmliteHelper database = new DatabaseOrmliteHelper(RuntimeEnvironment.getApplication());

    /**
     * Stores a group whose description is built from its name ("Books" gets "Books counters") and
     * returns the same object that was inserted, so categories built from it point at the stored
     * group.
     */
    private Group group(String name) {
        Group group = new Group();
        group.setName(name);
        group.setDescription(name + " counters");
        database.insertData(group);
        return group;
    }

    /**
     * The fixed date, 1700000000000 ms since the epoch, lets the home row's date be checked
     * exactly; click seeds the count shown on the home row and on the counter screen.
     */
    private Category category(String name, Group group, long click) {
        Category category = new Category();
        category.setName(name);
        category.setDescription(name + " clicks");
        category.setGroup(group);
        category.setClick(click);
        category.setDate(new Date(1700000000000L));
        database.insertData(category);
        return category;
    }

    /**
     * Gives the names of all stored rows of the entity's type in ascending name order, as the
     * expected "[Atlas, Runs]" shows; it handles only Group and Category, since any other row
     * would fail the Category cast.
     */
    private List<String> names(Object entity) {
        List<String> names = new ArrayList<>();
        for (Object row : database.viewDataOrderBy(entity, "name", true)) {
            names.add(row instanceof Group ? ((Group) row).getName() : ((Category) row).getName());
        }
        return names;
    }

    /**
     * Looks the list up in the fragment shown now, so it must be called after the navigation that
     * brings that fragment up.
     */
    private static ListView list(MainActivity activity, int id) {
        return shownFragment(activity).getView().findViewById(id);
    }

    /**
     * Sets the text directly; the form reacts to that change alone, as the group name view turning
     * VISIBLE shows.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void homeListShowsEachCategoryWithItsDateGroupAndClicks() {
        category("Coffee", group("Drinks"), 7);
        MainActivity activity = startAfterFirstRun();
        ListView listView = list(activity, R.id.listViewCounterResult);
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewListEmpty).getVisibility());
        View row = row(listView, 0);
        // The expected text is built with the same pattern and the machine's default zone, so the
        // check holds in any zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(1700000000000L)), text(row, R.id.textViewData));
        assertEquals("Drinks", text(row, R.id.textViewGroup));
        assertEquals("Coffee", text(row, R.id.textViewCategory));
        assertEquals("7", text(row, R.id.textViewCounter));
    }

    /**
     * Save checks the name first and the description only once the name is filled; each failure
     * sets "This field is required" on its field and stores nothing.
     */
    @Test
    public void newGroupChecksItsFieldsAndRefusesAUsedName() {
        MainActivity activity = startAfterFirstRun();
        openFromDrawer(activity, R.id.nav_new_group);
        View form = shownFragment(activity).getView();
        tap(form.findViewById(R.id.buttonSaveNewGroup));
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.editTextGroupName)).getError().toString());
        type(form, R.id.editTextGroupName, "Sport");
        assertEquals(View.VISIBLE, form.findViewById(R.id.textViewNewGroupName).getVisibility());
        tap(form.findViewById(R.id.buttonSaveNewGroup));
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.editTextGroupDescription)).getError().toString());
        assertTrue(names(new Group()).isEmpty());

        // The third save repeats "Sport", so it is refused with a toast, while the first two each
        // restart MainActivity.
        String[] names = {"Sport", "Books", "Sport"};
        for (int i = 0; i < names.length; i++) {
            openFromDrawer(activity, R.id.nav_new_group);
            form = shownFragment(activity).getView();
            type(form, R.id.editTextGroupName, names[i]);
            type(form, R.id.editTextGroupDescription, "Some " + names[i]);
            tap(form.findViewById(R.id.buttonSaveNewGroup));
            // Only a successful save restarts the activity, and each restart gives a new
            // MainActivity, so the following drawer steps use the returned one.
            if (i < 2) {
                activity = assertMainActivityRestarted(activity);
            }
        }
        assertEquals("A group with this name already exists", ShadowToast.getTextOfLatestToast());
        // The refused save starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        openFromDrawer(activity, R.id.nav_list_group);
        ListView listView = list(activity, R.id.listViewGroup);
        // Sport was stored before Books yet comes second, so the group list is sorted by name.
        assertEquals(2, listView.getCount());
        assertEquals("Books", text(row(listView, 0), R.id.textViewGroupName));
        assertEquals("Sport", text(row(listView, 1), R.id.textViewGroupName));
    }

    /**
     * Deleting a group removes its categories too: trashing Sport leaves Books and only Novels,
     * and Runs and Swims go with it.
     */
    @Test
    public void groupsTrashDeletesTheGroupWithItsCategoriesAndAddHidesWhileScrollingDown() {
        Group books = group("Books");
        Group sport = group("Sport");
        category("Novels", books, 1);
        category("Runs", sport, 2);
        category("Swims", sport, 3);
        MainActivity activity = startAfterFirstRun();
        openFromDrawer(activity, R.id.nav_list_group);
        ListView listView = list(activity, R.id.listViewGroup);
        // In the name-sorted list, row 1 is Sport.
        tap(row(listView, 1).findViewById(R.id.imageButtonTrashGroup));
        assertEquals(1, listView.getCount());
        assertEquals("[Books]", names(new Group()).toString());
        assertEquals("[Novels]", names(new Category()).toString());

        View add = shownFragment(activity).getView().findViewById(R.id.imageViewGroup);
        // The arguments are the first visible item, the visible count and the total count. Moving
        // the first visible item to 2 hides the add image, and going back to 1 shows it again, so
        // the direction of the change decides.
        shadowOf(listView).getOnScrollListener().onScroll(listView, 2, 3, 9);
        assertEquals(View.INVISIBLE, add.getVisibility());
        shadowOf(listView).getOnScrollListener().onScroll(listView, 1, 3, 9);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Once shown again, the add image opens the new-group form.
        tap(add);
        assertTrue(shownFragment(activity) instanceof NewGroupFragment);
    }

    /**
     * While no group or category is stored, the category list hides its new-category image; once
     * rows exist, the image is there and opens the new-category form.
     */
    @Test
    public void categoriesTrashDeletesThatCategoryOnly() {
        MainActivity activity = startAfterFirstRun();
        openFromDrawer(activity, R.id.nav_list_category);
        assertEquals(View.GONE, shownFragment(activity).getView().findViewById(R.id.imageViewNewCategory).getVisibility());

        Group books = group("Books");
        Group sport = group("Sport");
        category("Runs", sport, 0);
        category("Novels", books, 0);
        category("Atlas", books, 0);
        // The rows were stored after the first start, so the activity is started again before the
        // list is read.
        activity = startAfterFirstRun();
        openFromDrawer(activity, R.id.nav_list_category);
        ListView listView = list(activity, R.id.listViewCategory);
        assertEquals("Novels", text(row(listView, 1), R.id.textViewCategoryName));
        assertEquals("Books", text(row(listView, 1), R.id.textViewCategoryGroupName));
        // Trashing row 1, Novels of Books, removes only that category; its group stays, as the
        // group names check shows.
        tap(row(listView, 1).findViewById(R.id.imageButtonTrashCategory));
        assertEquals(2, listView.getCount());
        assertEquals("[Atlas, Runs]", names(new Category()).toString());
        assertEquals("[Books, Sport]", names(new Group()).toString());

        tap(shownFragment(activity).getView().findViewById(R.id.imageViewNewCategory));
        assertTrue(shownFragment(activity) instanceof NewCategoryFragment);
    }

    /**
     * Save checks the name, then the description, then the group, and stores nothing until all
     * three pass.
     */
    @Test
    public void newCategoryChecksNameDescriptionAndGroupThenSavesWithNoClicks() {
        group("Books");
        group("Sport");
        MainActivity activity = startAfterFirstRun();
        openFromDrawer(activity, R.id.nav_list_category);
        tap(shownFragment(activity).getView().findViewById(R.id.imageViewNewCategory));
        View form = shownFragment(activity).getView();
        View save = form.findViewById(R.id.buttonSaveNewCategory);
        tap(save);
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.editTextCategoryName)).getError().toString());
        type(form, R.id.editTextCategoryName, "Runs");
        tap(save);
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.editTextCategoryDescription)).getError().toString());
        type(form, R.id.editTextCategoryDescription, "Morning runs");
        tap(save);
        assertEquals("Please choose a group", ShadowToast.getTextOfLatestToast());
        assertTrue(names(new Category()).isEmpty());

        ((Spinner) form.findViewById(R.id.spinnerGroupList)).setSelection(2);
        // Position 0 of the spinner gave the "Please choose a group" toast above, so position 2 is
        // the second group, Sport, as the group check below confirms.
        tap(save);
        // The new category starts at zero clicks and is dated at save time, checked here as less
        // than a minute before now.
        assertMainActivityRestarted(activity);
        Category saved = (Category) database.viewData(new Category()).get(0);
        assertEquals("Runs", saved.getName());
        assertEquals(0, saved.getClick());
        // The saved category's group is looked up again by its stored id to read its name.
        assertEquals("Sport", ((Group) database.viewDataWhereEqual(new Group(), "id", String.valueOf(saved.getGroup().getId())).get(0)).getName());
        assertTrue(System.currentTimeMillis() - saved.getDate().getTime() < 60000);

        // Saving the same form again is refused because the name is taken, and the category count
        // stays at one.
        tap(save);
        assertEquals("A category with this name already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, names(new Category()).size());
    }

    /**
     * Each home row opens the counter for its own category and group. Counts made there show on
     * the home list afterwards, and reset clears both the screen and the stored value.
     */
    @Test
    public void tappingAHomeRowOpensItsOwnCounterWhichCountsAndResets() {
        Group books = group("Books");
        Group sport = group("Sport");
        category("Zucchini", sport, 0);
        category("Apple", books, 4);
        category("Mango", sport, 0);
        MainActivity activity = null;
        // Each position gets a fresh start, so each click is made on the home list and not on the
        // counter left from the previous pass.
        for (int position = 0; position < 3; position++) {
            activity = startAfterFirstRun();
            ListView listView = list(activity, R.id.listViewCounterResult);
            View row = row(listView, position);
            // The row's position is passed as its id as well.
            listView.performItemClick(row, position, position);
            idle();
            assertTrue(shownFragment(activity) instanceof CounterFragment);
            // The counter labels are compared with the row's own texts, not with fixed names, so
            // the check does not depend on the list's order.
            assertEquals("Category: " + text(row, R.id.textViewCategory), text(shownFragment(activity).getView(), R.id.textViewCategoryCounter));
            assertEquals("Group: " + text(row, R.id.textViewGroup), text(shownFragment(activity).getView(), R.id.textViewGroupCounter));
        }

        View counter = shownFragment(activity).getView();
        tap(counter.findViewById(R.id.buttonCounter));
        assertEquals("1", text(counter, R.id.click_counter));
        // Going back restarts MainActivity, and row 2, whose counter was just opened, now shows
        // the stored count of 1.
        tapBackArrow(activity);
        activity = assertMainActivityRestarted(activity);
        assertEquals("1", text(row(list(activity, R.id.listViewCounterResult), 2), R.id.textViewCounter));

        ListView listView = list(activity, R.id.listViewCounterResult);
        // Row 0 is Apple, the only category seeded with 4 clicks, as the counter text checks.
        listView.performItemClick(row(listView, 0), 0, 0);
        idle();
        counter = shownFragment(activity).getView();
        assertEquals("4", text(counter, R.id.click_counter));
        tap(counter.findViewById(R.id.buttonCounter));
        // Reset after the count reached 5 sets both the shown counter and Apple's stored click to
        // 0.
        tap(counter.findViewById(R.id.counterReset));
        assertEquals("0", text(counter, R.id.click_counter));
        assertEquals(0, ((Category) database.viewDataWhereEqual(new Category(), "name", "Apple").get(0)).getClick());
    }
}
