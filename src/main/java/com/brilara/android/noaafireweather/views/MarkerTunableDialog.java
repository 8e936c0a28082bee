package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.MarkerTunableListAdapter;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.util.HashMap;

/**
 * Dialog that lists the per-marker maximum rendering options from the "MARKER_RENDER_OPTS"
 * argument and, on Okay, sends that map to the host. Missing arguments, or a missing map, dismiss
 * it.
 */
public class MarkerTunableDialog extends DialogFragment {

    /* Interface used to communicate Marker Rendering options back to the Settings Dialog */
    private SettingsDialogInterface dialogInterface;

    /**
     * UI Controls
     */
    private TextView txtMarkerRendering, txtOkay, txtCancel;
    private ListView listMaxMarkerRenderingOptions;

    /**
     * Local member variables
     */
    private HashMap<Integer, Integer> markerRenderOpts;

    public MarkerTunableDialog() {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host activity must implement SettingsDialogInterface, or this cast throws.
        if (context != null)
            dialogInterface = (SettingsDialogInterface)context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.marker_tunable_dialog, container, false);

        txtMarkerRendering = rootView.findViewById(R.id.txtMarkerRendering);
        listMaxMarkerRenderingOptions = rootView.findViewById(R.id.listMaxMarkerRenderingOptions);
        txtOkay = rootView.findViewById(R.id.txtOkay);
        txtCancel = rootView.findViewById(R.id.txtCancel);
        txtOkay.setTextColor(Constants.Colors._DEFAULT_TEXT);
        txtCancel.setTextColor(Constants.Colors._DEFAULT_TEXT);

        Bundle args = getArguments();
        // Even after dismiss() in the else branches below, the button listeners are still set and
        // the view is still returned.
        if( args != null ) {

            /* List with unique markers rendering options needed by the MarkerTunableDialog. */
            markerRenderOpts = (HashMap<Integer, Integer>)args.getSerializable("MARKER_RENDER_OPTS");

            /* (Create and) set the adapter for the marker rendering options list. */
            if(markerRenderOpts != null) {

                /* Load the listview which will facilitate the marker types and max render options */
                MarkerTunableListAdapter opts = new MarkerTunableListAdapter(getActivity(), markerRenderOpts);
                // The adapter receives the same map object that Okay later sends back. This class
                // collects no other values.
                listMaxMarkerRenderingOptions.setAdapter(opts);

            } else { dismiss(); } /* Hide the marker rendering options. */

        } else { dismiss(); }

        /* Dialog Controls. */
        txtOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               /* Send the newly generated (tuned) marker rendering values back to the Settings Dialog for
                  application of the changes. */
                if(dialogInterface != null) {
                    // With no host interface attached, Okay does nothing and the dialog stays
                    // open. Cancel always closes it.
                    dialogInterface.updateMarkerRenderingOptions(markerRenderOpts);

                    /* Close the dialog */
                    dismiss();
                }


            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        if(getDialog() != null) {
            // Full screen width and 55% of the screen height, truncated; for example, 2000 px tall
            // gives 1100 px.
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, (int) (getResources().getDisplayMetrics().heightPixels * 0.55));

        }

    }

    /**
     * Provides communication with the host activity when updated marker rendering options are confirmed.
     */
    public interface SettingsDialogInterface {
        void updateMarkerRenderingOptions(HashMap<Integer, Integer> markerRenderOptions);
    }
}
