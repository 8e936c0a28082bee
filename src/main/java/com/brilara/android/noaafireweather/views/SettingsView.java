package com.brilara.android.noaafireweather.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brilara.android.noaafireweather.R;

/**
 * The Settings page: lists the data sources that the app reads.
 */
public class SettingsView extends Fragment {

    public SettingsView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_view, container, false);
    }
}
