package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.SeekbarListViewAdapter;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.util.HashMap;

/**
 * This is the settings fragment dialog which displays the marker rendering options.
 */
public class SettingsDialog extends DialogFragment {

    private TextView txtOkay, txtCancel, txtMarkerRendering;
    private ListView listMaxMarkerRenderingOptions;
    private HashMap<Integer, Integer> markerRenderOpts;

    private SettingsDialogInterface dialogInterface;

    /**
     * The hosting context implements this to receive the chosen options when Okay is pressed.
     */
    public interface SettingsDialogInterface {
        void updateMarkerRenderingOptions(HashMap<Integer, Integer> markerRenderOpts);
    }

    /**
     * Keep the hosting context as the callback for updated settings.
     *
     * @param context the dialog context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null) {
            // The host must implement SettingsDialogInterface, or this cast throws
            // ClassCastException on attach.
            dialogInterface = (SettingsDialogInterface) context;
        }
    }

    /**
     * Create the dialog window
     *
     * @param savedInstanceState any saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This method needs to create the view and provide event listeners for various display items.
     *
     * @param savedInstanceState any saved states
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.marker_tunable_dialog, container, false);

        //Miscellaneous
        txtMarkerRendering = v.findViewById(R.id.txtMarkerRendering);

        //Lists
        listMaxMarkerRenderingOptions = v.findViewById(R.id.listMaxMarkerRenderingOptions);

        //Buttons
        txtOkay = v.findViewById(R.id.txtOkay);
        txtCancel = v.findViewById(R.id.txtCancel);

        //Set General Coloring
        txtOkay.setTextColor(Constants.Colors._DEFAULT_TEXT);
        txtCancel.setTextColor(Constants.Colors._DEFAULT_TEXT);

        Bundle arguments = getArguments();
        if(arguments != null) {
            // The caller must supply a HashMap<Integer,Integer> under "MARKER_RENDER_OPTS".
            // Missing arguments or a missing map dismiss the dialog.
            markerRenderOpts = (HashMap<Integer,Integer>) arguments.getSerializable("MARKER_RENDER_OPTS");
            if(markerRenderOpts != null) {
                // The adapter receives the same map instance that Okay later hands back to the
                // host.
                SeekbarListViewAdapter seekbarListViewAdapter = new SeekbarListViewAdapter(getActivity(), markerRenderOpts);

                listMaxMarkerRenderingOptions.setAdapter(seekbarListViewAdapter);

            } else {
                // The view is still returned and the listeners are still attached after this
                // dismiss.
                dismiss();
            }
        } else {
            dismiss();
        }


        txtOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a host callback, Okay does nothing and the dialog stays open.
                if(dialogInterface != null) {
                    dialogInterface.updateMarkerRenderingOptions(markerRenderOpts);
                    dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * Re-apply the layout size of this window dialog whenever it is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();

            // Full screen width and 55% of screen height, so a 2000 px tall display gives a 1100
            // px dialog.
            window.setLayout(getResources().getDisplayMetrics().widthPixels,
                    (int) (getResources().getDisplayMetrics().heightPixels * .55));
        }
    }
}
