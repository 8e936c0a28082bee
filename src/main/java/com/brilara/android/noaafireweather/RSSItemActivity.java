/*
 * Shows a single RSS item passed in the launching intent as a parcelable under the "RSS" key,
 * filling in its title, formatted publication time, a tappable web link and its description. A
 * toolbar's back arrow finishes the activity, and on Lollipop and later the status bar is tinted
 * to match the toolbar.
 */
package com.brilara.android.noaafireweather;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brilara.android.noaafireweather.models.RSSItem;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * Displays a full article/RSS item with expanded fields (compared to the item
 * shown in the list version).
 */
public class RSSItemActivity extends AppCompatActivity {
    /**
     * Generates toolbar at top of the activity
     * @param savedInstanceState the saved instance state bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rssitem);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("News & Analysis");


        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtUpdate = findViewById(R.id.txtUpdate);
        TextView txtWebsite = findViewById(R.id.txtWebsite);
        TextView txtDescription = findViewById(R.id.txtDescription);

        toolbarTitle.setTextColor(Color.WHITE);
        mToolbar.setBackgroundColor(Constants.Colors._PRIMARY);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_back_white_24));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                RSSItemActivity.this.finish();
            }
        });

        // Throws NullPointerException when the activity is started without extras, and the next
        // line's check throws the same way when no "RSS" parcelable is present.
        Bundle extras = Objects.requireNonNull(getIntent().getExtras());
        final RSSItem rssItem = extras.getParcelable("RSS");
        txtTitle.setText(Objects.requireNonNull(rssItem).getTitle());


        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy, HH:mm", Locale.ENGLISH);
        // The offset is printed with %d as whole hours followed by ":00", so an offset of -7
        // appears as "(-7:00)" after the formatted date.
        String updateDate = String.format(Locale.ENGLISH,"%s (%d:00)", sdf.format(Objects.requireNonNull(rssItem.getPubDate())),
                rssItem.getPubDateTzOffset());
        txtUpdate.setText(updateDate);
        txtWebsite.setText(rssItem.getWebLink());
        txtWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is handed to the system as a generic view request, so any app that
                // handles the URI, such as a browser, can open it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(rssItem.getWebLink()));
                startActivity(i);
            }
        });
        txtDescription.setText(rssItem.getTextDescription());

        // make sure status bar color matches toolbar (if supported)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and system bar drawing enabled, or
            // setStatusBarColor has no effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Constants.Colors._PRIMARY);
        }


    }
}
