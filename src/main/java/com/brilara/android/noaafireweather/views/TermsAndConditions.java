package com.brilara.android.noaafireweather.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilara.android.noaafireweather.R;

/**
 * Shows the terms and conditions text. Back closes it, and MainActivity then shows the first-run
 * dialog again.
 */
public class TermsAndConditions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
    }
}
