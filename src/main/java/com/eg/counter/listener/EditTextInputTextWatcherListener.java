/*
 * A text watcher tied to one field and one title view. Only the after-change callback does
 * anything: it re-checks the field's length each time the text changes.
 */
package com.eg.counter.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows a field's title above it while the field holds text; the empty field shows its hint
 * instead.
 */
public class EditTextInputTextWatcherListener implements TextWatcher {
    private final EditText editText;
    private final TextView textViewTitle;

    public EditTextInputTextWatcherListener(EditText editText, HashMap<String, EditText> editTexts, TextView textViewTitle) {
        this.editText = editText;
        this.textViewTitle = textViewTitle;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE instead of GONE keeps the title's space, so the field does not move. Typing a
        // shows the title, and deleting that last character hides it again.
        textViewTitle.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
