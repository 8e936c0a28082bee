package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.AreaForecastOffice;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Represents an object for filling a list adapter with type of data for the navigation drawer
 * (NWS Area Forecast Office station names and their codes).
 */
public class NavigationListViewAdapter extends ArrayAdapter {

    /**
     * Default constructor for the Navigation List View Adapter
     * @param context the activity/fragment context
     * @param offices array of station data (name and code)
     */
    public NavigationListViewAdapter(Context context, ArrayList<?> offices){
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, offices);
    }

    /**
     * Populates a view with appropriate data.
     * @param position position in the list
     * @param convertView the converted view (if not null)
     * @param parent the parent ViewGroup for the list
     * @return inflated view with appropriate data
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_list_item, parent, false);
        }

        TextView txtEntry = convertView.findViewById(R.id.txtEntry);

        try {
            // Every item must be an AreaForecastOffice. The row reads "Label (CODE)".
            txtEntry.setText( ((AreaForecastOffice) Objects.requireNonNull(getItem(position))).getStnLabel() + " ("
                    + ((AreaForecastOffice) Objects.requireNonNull(getItem(position))).getStnCode() + ")");
        }catch(Exception e){
            e.printStackTrace();
        }

        return convertView;

    }

}
