/*
 * Supplies the About dialog. onCreateDialog builds a plain AlertDialog on the host activity from
 * the title and message string resources, and adds no buttons.
 */
package com.torvovio.boganfighter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The About dialog shown from the main menu.
 */
public class AboutFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ABOUT)
                .setMessage(R.string.ABOUT_MESSAGE)
                .create();
    }
}
