/*
 * Shows a dialog with two single-choice lists, one of map types and one of map detail options,
 * filled from string arrays in the fragment arguments with the current choices already checked.
 * The hosting context is taken as the MapViewLayerSelectDialogInterface in onAttach. Tapping Okay
 * reports the chosen map type and detail index to that host and closes the dialog, while Cancel
 * closes it without reporting anything. onResume then sizes the window to the full screen width
 * and 70 percent of the screen height.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilara.android.noaafireweather.utilities.Constants;

public class MapViewLayerSelectDialog extends DialogFragment {
    private ListView listMapType, listMapDetails;
    private String[] mapTypeOptions, mapDetailOptions;
    private TextView txtMapType, txtMapDetails;
    private TextView txtOkay, txtCancel;
    private int selectedMapTypeOption;
    private int selectedMapDetailOption;
    /**
     * Set only in onAttach; if it stays null, Okay just dismisses without reporting.
     */
    private MapViewLayerSelectDialogInterface mapViewLayerSelectDialogInterface;

    public interface MapViewLayerSelectDialogInterface{
        void updateMapType(int selectedMapTypeOption);
        void updateMapDetails(int selectedMapDetailOption);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context != null) {
            // The host must implement MapViewLayerSelectDialogInterface; any other context makes
            // this cast throw ClassCastException when the dialog attaches.
            mapViewLayerSelectDialogInterface = (MapViewLayerSelectDialogInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.mapview_layers_dialog, container, false);
        txtMapType = view.findViewById(R.id.txtMapType);
        txtMapDetails = view.findViewById(R.id.txtMapDetails);
        listMapType = view.findViewById(R.id.listMapType);
        listMapDetails = view.findViewById(R.id.listMapDetails);
        txtOkay = view.findViewById(R.id.txtOkay);
        txtCancel = view.findViewById(R.id.txtCancel);
        txtOkay.setTextColor(Constants.Colors._DEFAULT_TEXT);
        txtCancel.setTextColor(Constants.Colors._DEFAULT_TEXT);

        // The arguments are expected to hold mapTypeOptions and mapDetailOptions as String arrays,
        // plus currentMapType and currentMapDetail as list indexes. A missing int key reads as 0,
        // so the first row gets checked.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mapTypeOptions = bundle.getStringArray("mapTypeOptions");
            mapDetailOptions = bundle.getStringArray("mapDetailOptions");
            selectedMapTypeOption = bundle.getInt("currentMapType");
            selectedMapDetailOption = bundle.getInt("currentMapDetail");
            if(getContext() != null){
                ArrayAdapter<String> adapterMapType;
                // getView forces black text so rows stay readable whatever default text color the
                // theme gives this layout; the details list below does the same.
                adapterMapType = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice){
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position,convertView,parent);
                        textView.setTextColor(Color.parseColor("#000000"));
                        return textView;
                    }
                };
                listMapType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adapterMapType.addAll(mapTypeOptions);
                listMapType.setAdapter(adapterMapType);
                // Checking the row marks the current choice, and setSelection scrolls the list so
                // that row is visible.
                listMapType.setItemChecked(selectedMapTypeOption, true);
                listMapType.setSelection(selectedMapTypeOption);

                ArrayAdapter<String> adapterMapDetails;
                adapterMapDetails = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice){
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position,convertView,parent);
                        textView.setTextColor(Color.parseColor("#000000"));
                        return textView;
                    }
                };
                listMapDetails.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adapterMapDetails.addAll(mapDetailOptions);
                listMapDetails.setAdapter(adapterMapDetails);
                listMapDetails.setItemChecked(selectedMapDetailOption, true);
                listMapDetails.setSelection(selectedMapDetailOption);
            }
        } else {
            // With no arguments the lists get no adapter and the dialog is dismissed, though the
            // listeners below are still attached and the view is still returned.
            dismiss();
        }

        txtOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mapViewLayerSelectDialogInterface != null){
                    // The map type is read from the list's own checked position, while the detail
                    // index comes from the field kept by the details click listener, which starts
                    // at the currentMapDetail argument.
                    mapViewLayerSelectDialogInterface.updateMapType(listMapType.getCheckedItemPosition());
                    mapViewLayerSelectDialogInterface.updateMapDetails(selectedMapDetailOption);
                }
                dismiss();
            }
        });

        listMapType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row, but the Okay handler reads this list's checked position
                // rather than this field.
                selectedMapTypeOption = position;
            }
        });

        listMapDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMapDetailOption = position;
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(getDialog() != null) {
            // Runs once the dialog window exists. For example, on a 1080 by 1920 pixel display the
            // window becomes 1080 wide and (int)(1920 * 0.7) = 1344 tall.
            if(getDialog().getWindow() != null) {
                // Set the width and height of the dialog
                getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, (int)(getResources().getDisplayMetrics().heightPixels * 0.7));
            }
        }
    }
}
