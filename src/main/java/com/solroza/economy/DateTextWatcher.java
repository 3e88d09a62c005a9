package com.solroza.economy;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTextWatcher implements TextWatcher {

    private final Context context;
    /**
     * Set by each edit just before afterTextChanged, so it holds no state between edits or fields.
     */
    private boolean deleting;

    DateTextWatcher(Context c) { context = c; }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { deleting = count < before; }

    @Override public void afterTextChanged(Editable s) {
        // Adds the dots after the day and the month while typing, not when a dot is deleted.
        // Appending calls this method again at length 3 or 6, so it does not loop.
        if (!deleting && (s.length() == 2 || s.length() == 5)) s.append('.');
        if (s.length() > 8) {
            Toast.makeText(context, "Формат ввода дд.мм.гг", Toast.LENGTH_LONG).show();
            s.clear();
        }
        if (s.toString().contains("..")) {
            Toast.makeText(context, "Формат ввода дд.мм.гг", Toast.LENGTH_LONG).show();
            s.clear();
        }
        if (s.length() == 8) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", new Locale("ru"));
            // Strict parsing rejects dates that do not exist, such as 31.02, and clears the field.
            dateFormat.setLenient(false);
            try {
                dateFormat.parse(s.toString());
            } catch (ParseException e) {
                Toast.makeText(context, "Формат ввода дд.мм.гг", Toast.LENGTH_LONG).show();
                s.clear();
            }
        }
    }
}
