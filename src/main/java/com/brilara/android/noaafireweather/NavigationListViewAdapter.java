/*
 * Supplies navigation drawer rows. Each item is treated as an AreaForecastOffice and shown as its
 * station label followed by its station code in parentheses, so a label Foo with code BAR is shown
 * as "Foo (BAR)".
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

public class NavigationListViewAdapter extends ArrayAdapter {
    public NavigationListViewAdapter(Context context, ArrayList<?> afo_list) {
        super(context, 0, afo_list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when one is passed in; nav_drawer_list_item is inflated only
        // for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_list_item, parent, false);
        }
        TextView txtEntry = (TextView) convertView.findViewById(R.id.txtEntry);
        // A null item, or one that isn't an AreaForecastOffice, throws here. The exception is
        // printed and the row is returned with whatever text the inflated or recycled view already
        // had.
        try {
            txtEntry.setText(((AreaForecastOffice) Objects.requireNonNull(getItem(position))).getStnLabel() + " (" + ((AreaForecastOffice) Objects.requireNonNull(getItem(position))).getStnCode() + ")");
        } catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }
}
