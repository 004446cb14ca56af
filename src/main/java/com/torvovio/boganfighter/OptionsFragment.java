/*
 * Shows two switches for the HP and time boosts, seeded from the hosting activity's current
 * settings when the view is built, and reports both switch states back to that activity when the
 * dialog is dismissed. The activity must implement OptionsListener, because both steps cast
 * getActivity() to it.
 */
package com.torvovio.boganfighter;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import com.torvovio.boganfighter.interfaces.OptionsListener;

public class OptionsFragment extends DialogFragment {

    Switch hpBoostSwitch;
    Switch timeBoostSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ScrollView layout
                = (ScrollView) inflater.inflate(R.layout.fragment_options, container, false);

        hpBoostSwitch = (Switch) layout.findViewById(R.id.hpSwitch);
        timeBoostSwitch = (Switch) layout.findViewById(R.id.timeSwitch);

        OptionsListener listener = (OptionsListener) getActivity();

        hpBoostSwitch.setChecked(listener.getHPBoost());
        timeBoostSwitch.setChecked(listener.getTimeBoost());

        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        OptionsListener listener = (OptionsListener) getActivity();
        // Options reach the activity only on dismissal, so toggling a switch changes nothing until
        // the dialog closes; the report is sent before super.onDismiss runs.
        listener.receiveOptions(hpBoostSwitch.isChecked(),
                timeBoostSwitch.isChecked());
        super.onDismiss(dialog);
    }
}
