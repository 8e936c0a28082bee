package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.FirePoint;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A custom info window adapter to convert the standard info window to a fire incident.
 */
public class FirePointInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View contentsView;

    /**
     * Default constructor for the info window adapter.
     * @param context activity/fragment context needed for an inflater service
     */
    public FirePointInfoWindowAdapter(Context context) {
        // The view is inflated once with no parent and reused for every marker, since the map
        // shows one info window at a time.
        contentsView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.firepoint_info_window_contents, null);
    }

    /**
     * override required - default behavior of this adapter is to uses a custom look for the infoWindow
     * @param marker the marker to get the info window for
     * @return null
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and makes the map call
        // getInfoContents for the inner content.
        return null;
    }

    /**
     * Creates a custom info window contents view for the incident data
     * @param marker the marker selected to display info window data
     * @return a view representing the incoming point data place in the layout
     */
    @Override
    public View getInfoContents(Marker marker) {
        // The marker's tag must be a FirePoint. Any other tag throws ClassCastException, and a
        // missing tag fails at the first getter below.
        FirePoint firePointMarkerData = (FirePoint) marker.getTag();
        TextView txtAcquisitionDate = contentsView.findViewById(R.id.txtAcquisitionDate);
        TextView txtSource = contentsView.findViewById(R.id.txtSource);
        TextView txtCoordinates = contentsView.findViewById(R.id.txtCoordinates);
        TextView txtBrightnessTemp = contentsView.findViewById(R.id.txtBrightnessTemp);
        TextView txtFrp = contentsView.findViewById(R.id.txtFrp);
        TextView txtConfidence = contentsView.findViewById(R.id.txtConfidence);

        // No time zone is set on the formatter, so "zzz" prints the device's default zone
        // abbreviation.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm zzz", Locale.US);
        String acquisitionDateString = String.format(Locale.US, "Acquired: %s",
                sdf.format(firePointMarkerData.getAcquisitionDate()));
        String sourceString = String.format(Locale.US, "Source: %s", firePointMarkerData.getSource());
        // A width of 3 is only a minimum, and five decimals are kept, so 34.123456 prints as
        // "34.12346". Locale.US keeps the decimal point independent of the device locale.
        String coordinatesString = String.format(Locale.US, "Coordinates: (%3.5f, %3.5f)",
                firePointMarkerData.getLatitude(), firePointMarkerData.getLongitude());
        String brightnessTempString = String.format(Locale.US, "Brightness Temp: %.2f K",
                firePointMarkerData.getBrightness());
        String frpString = String.format(Locale.US, "Fire Radiative Power: %2.2f",
                firePointMarkerData.getFrp());
        String confidenceString = String.format(Locale.US, "Confidence: %s",
                firePointMarkerData.getConfidence());
        txtAcquisitionDate.setText(acquisitionDateString);
        txtSource.setText(sourceString);
        txtCoordinates.setText(coordinatesString);
        txtBrightnessTemp.setText(brightnessTempString);
        txtFrp.setText(frpString);
        txtConfidence.setText(confidenceString);

        return contentsView;
    }
}
