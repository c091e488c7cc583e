/*
 * Starts MainActivity under Robolectric and prints the texts it shows, asserting nothing. It
 * prints the activity window first and then, if a dialog is showing, the dialog's title, its
 * content texts and the label of its neutral button.
 */
package com.eg.counter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its Android host here, and prints what its first screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("== MainActivity");
        print(activity.getWindow().getDecorView());
        // Null when no dialog was built during start-up, a case the check below allows for.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + shadowOf(dialog).getTitle());
            print(shadowOf(dialog).getView());
            // Expects the dialog to have a neutral button; getButton gives null when it has none.
            System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
        }
    }

    /** The texts of the shown views, in layout order */
    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
