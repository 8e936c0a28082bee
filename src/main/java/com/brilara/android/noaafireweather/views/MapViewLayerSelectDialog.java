/*
 * Lets the user pick one map type and any number of map detail layers, starting from the option
 * arrays, current type index and row-keyed detail map passed in the arguments. Okay reports the
 * checked type row and a checked flag for every detail row to the host activity through the nested
 * interface, then dismisses; Cancel only dismisses. Clicks on certain detail rows show a warning
 * once, remembered by boolean flags in the app's shared preferences, which onResume loads. If no
 * arguments are set, the dialog dismisses itself.
 */
package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.utilities.Constants;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.HashMap;

public class MapViewLayerSelectDialog extends DialogFragment {

    /**
     * Host activity, cast in onAttach; Okay reports only when this is non-null.
     */
    private MapViewLayerSelectDialogInterface mapViewLayerSelectDialogInterface;

    /**
     *  Attach components that need context for initialization
     */
    private TextView txtMapType, txtMapDetails;
    private ListView listMapType, listMapDetails;

    /**
     * Dialog Controls
     */
    private TextView txtOkay, txtCancel;

    /**
     * Choices displayed in the dialog list views, supplied through the arguments.
     */
    private String[] mapTypeOptions;
    private String[] mapDetailOptions;

    /**
     * Control and Selection states
     */
    private SharedPreferences sharedPrefs;
    private int selectedMapTypeOption;
    /**
     * Keys are detail row positions and values their checked state, so row 2 unchecked is the
     * entry 2 → false. Okay rewrites the entry for every row before handing this same map to the
     * host.
     */
    private HashMap<Integer, Boolean> selectedMapDetailOption;

    public MapViewLayerSelectDialog() {
        /* Required empty public constructor */
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host activity must implement MapViewLayerSelectDialogInterface, or this cast throws
        // ClassCastException at attach time.
        if (context != null)
            mapViewLayerSelectDialogInterface = (MapViewLayerSelectDialogInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.mapview_layers_dialog, container, false);

        txtMapType = rootView.findViewById(R.id.txtMapType);
        txtMapDetails = rootView.findViewById(R.id.txtMapDetails);
        listMapType = rootView.findViewById(R.id.listMapType);
        listMapDetails = rootView.findViewById(R.id.listMapDetails);
        txtOkay = rootView.findViewById(R.id.txtOkay);
        txtCancel = rootView.findViewById(R.id.txtCancel);
        txtOkay.setTextColor(Constants.Colors._DEFAULT_TEXT);
        txtCancel.setTextColor(Constants.Colors._DEFAULT_TEXT);


        // Expects "mapTypeOptions" and "mapDetailOptions" string arrays, a "currentMapType" int
        // row index and a "currentMapDetail" serialized HashMap of row index to checked flag.
        Bundle args = getArguments();
        if( args != null ) {

            /* Options dataset */
            mapTypeOptions = args.getStringArray("mapTypeOptions");
            mapDetailOptions = args.getStringArray("mapDetailOptions");

            /* Current (Set) Values */
            selectedMapTypeOption = args.getInt("currentMapType");
            selectedMapDetailOption =
                    (HashMap<Integer, Boolean>)args.getSerializable("currentMapDetail");

            /* Load the listview which will facilitate the map layers */
            if(getContext() != null) {

                /* Build the map type selection adapter */
                ArrayAdapter<String> arrMapTypeAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_list_item_single_choice) {
                    // Forces black row text so rows stay readable whatever text color the theme
                    // gives the stock single-choice layout.
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        TextView view = (TextView) super.getView(position,convertView,parent);
                        view.setTextColor(Color.parseColor("#000000"));
                        return view;
                    }
                };
                listMapType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                arrMapTypeAdapter.addAll(mapTypeOptions);
                listMapType.setAdapter(arrMapTypeAdapter);
                // selectedMapTypeOption starts as the current type and changes only through the
                // map type click listener. Okay sends the row the list shows checked, which a
                // rebuilt view restores, so pressing it without a tap keeps the current type.
                listMapType.setItemChecked(selectedMapTypeOption, true);
                listMapType.setSelection(selectedMapTypeOption);

                /* Build the map layer details selection adapter */
                ArrayAdapter<String> arrMapDetailAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_list_item_multiple_choice) {
                    // Forces black text on the multiple-choice rows, matching the map type list.
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        TextView view = (TextView) super.getView(position,convertView,parent);
                        view.setTextColor(Color.parseColor("#000000"));
                        return view;
                    }
                };
                listMapDetails.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                arrMapDetailAdapter.addAll(mapDetailOptions);
                listMapDetails.setAdapter(arrMapDetailAdapter);

                /* Determine and set map layer detail selections from args */
                for( Integer option : selectedMapDetailOption.keySet().toArray(new Integer[selectedMapDetailOption.keySet().size()]) ) {
                    // Each saved key is a row position, so a false value unchecks that row and a
                    // true value checks it; rows with no entry keep the list default of unchecked.
                    listMapDetails.setItemChecked(option, selectedMapDetailOption.get(option));
                }

            }

        } else { dismiss(); }

        /*
         * Dialog Controls
         */
        txtOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* Update map type and details */
                if (mapViewLayerSelectDialogInterface != null) {

                    /* Map Type */
                    mapViewLayerSelectDialogInterface.updateMapType(listMapType.getCheckedItemPosition());

                    /* Map Details */
                    SparseBooleanArray checkMap = listMapDetails.getCheckedItemPositions();
                    // Walks every adapter row rather than only the checked ones, so unchecked rows
                    // are written as false. For example, with five rows and rows 0 and 3 checked,
                    // the map becomes 0→true, 1→false, 2→false, 3→true, 4→false.
                    for (int position = 0; position < listMapDetails.getAdapter().getCount(); position++) {

                        // SparseBooleanArray.get returns false for positions it has no entry for,
                        // so rows never touched count as unchecked.
                        if (checkMap.get(position)) {
                            /* Option selected, set it for later. */
                            selectedMapDetailOption.put(position, true);
                        } else {
                            /* Option unselected, mark it as such. */
                            selectedMapDetailOption.put(position, false);
                        }
                    }
                    mapViewLayerSelectDialogInterface.updateMapDetails(selectedMapDetailOption);

                }

                /* Close the dialog */
                dismiss();

            }
        });

        /* Detect when the user first clicks a layer option */
        listMapDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String preferenceKey;

                // Rows 0 through 2 share one preference key, so the FIRMS information alert
                // appears on the first click of any of them and never again for the others.
                if (i < 3) {
                    /* User is enabling/disabling a FIRMS layer. Inform them on the first click. */
                    preferenceKey = "NASA_FIRMS_LAYER_FIRST_CLICK";
                    if (sharedPrefs.getBoolean("NASA_FIRMS_LAYER_FIRST_CLICK", true)) {

                        Utilities.displayAlert(getContext(), "INFORMATION",
                                "MODIS and VIIRS data is provided directly from the NASA FIRMS " +
                                        "service and each individual detected \"fire\" point is " +
                                        "rendered on the map. The map has been limited to " +
                                        "rendering only 1,000 points per layer to prevent the " +
                                        "performance impact of rendering too many points at once." +
                                        "\n\nAs you zoom in on an area of interest, click the " +
                                        "\"SEARCH THIS AREA\" button to load additional points into view.");

                        /* Remember this so the information alert is only presented once. */
                        sharedPrefs.edit().putBoolean("NASA_FIRMS_LAYER_FIRST_CLICK", false).apply();

                    }
                } else {

                    // Only row 3 has a warning; clicks on rows past 3 return before any preference
                    // is written.
                    if (i != 3)
                        return;

                    /* User has clicked on the NIFC Public Wildfire Perimeters layer option */
                    preferenceKey = "NIFC_PERIMETERS_LAYER_FIRST_CLICK";
                    // Once the perimeter flag is false the warning is skipped, so it is shown at
                    // most once across app runs.
                    if (!sharedPrefs.getBoolean("NIFC_PERIMETERS_LAYER_FIRST_CLICK", true))
                        return;

                    /* WARN THE USER, ENABLING THIS LAYER MAY CAUSE PERFORMANCE DEGREDATION */
                    Utilities.displayAlert(getContext(), "WARNING",
                            "The NIFC Public Wildfire Perimeters layer may impact performance if " +
                                    "rendered over a large area of the map. This layer is designed to " +
                                    "ONLY render the area of the map that is currently visible. If this layer " +
                                    "is rendered over a sufficiently large area, it may cause performance " +
                                    "degredation of the map and application.\n\nIt is STRONGLY recommended " +
                                    "that this layer be disabled when viewing large regions of the map.");

                }

                /* Remember that this message has been issued already. */
                sharedPrefs.edit().putBoolean(preferenceKey, false).apply();
            }
        });

        listMapType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tapped type row in the field; Okay reads the list's checked position
                // instead.
                selectedMapTypeOption = i;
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
            if (getDialog().getWindow() != null) {
                // Sizes the dialog to the full screen width and 70 percent of its height; on a
                // 2000 pixel tall screen the height is 1400 pixels.
                getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, (int) (getResources().getDisplayMetrics().heightPixels * 0.70));
                // The preferences the detail click listener reads are only loaded here, after the
                // dialog window is available, so that listener depends on onResume having run
                // first.
                sharedPrefs = getContext().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Provides communication with the host activity when updated map options are confirmed.
     */
    public interface MapViewLayerSelectDialogInterface {
        /**
         * Receives the checked map type row position, or ListView.INVALID_POSITION if no row is
         * checked.
         */
        void updateMapType(int selectedMapTypeOption);
        /**
         * Receives the shared detail map with an entry for every detail row after Okay rewrites
         * it.
         */
        void updateMapDetails(HashMap<Integer, Boolean> selectedMapDetailOption);
    }
}
