/*
 * Binds each entry of an integer-to-integer map to a list row with a slider, a name and a value
 * label, and writes slider moves back into the same map. The keys are copied into an array at
 * construction, so a list position indexes that array and rows read the map through it. Slider
 * progress runs from 0 to 900 and is shifted by a fixed offset of 100, so shown and stored values
 * span 100 to 1000.
 */
package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.util.HashMap;

public class SeekbarListViewAdapter extends BaseAdapter {

    private Context mContext;
    private HashMap<Integer, Integer> mData;
    private SeekBar seekBar;
    private TextView txtName;
    private TextView txtCurrentValue;
    /**
     * Key order is fixed once, at construction, from the map's iteration order; getItem and
     * getView use it to turn a position into a key.
     */
    private Integer[] mKeys;
    /**
     * Added to progress when storing or showing a value and subtracted when setting the bar,
     * because progress starts at 0 while values start at 100.
     */
    private int SEEKBAR_OFFSET = 100;

    public SeekbarListViewAdapter(Context context, HashMap<Integer, Integer> data) {
        this.mContext = context;
        this.mData = data;
        this.mKeys =  data.keySet().toArray(new Integer[mData.keySet().size()]);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(this.mKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
        final Integer key = this.mKeys[position];
        Integer value = mData.get(key);

        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.marker_tunable_item, parent, false);
        }

        seekBar = view.findViewById(R.id.sliderBar);
        txtCurrentValue = view.findViewById(R.id.txtCurrentNum);
        txtName = view.findViewById(R.id.txtName);
        // The row label is looked up by position in Constants.MapOverlayData._MAP_OVERLAYS, not by
        // the map key, and entry 0 of that element is shown.
        txtName.setText((Constants.MapOverlayData._MAP_OVERLAYS.get(position))[0]);
        seekBar.setMax(900);
        // For example, a stored value of 350 puts the bar at progress 250. A recycled row's
        // listener still holds its old position, so it is removed first.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(value - SEEKBAR_OFFSET);
        txtCurrentValue.setText("(" + Integer.toString(seekBar.getProgress() +
                SEEKBAR_OFFSET) + ")");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The parent check skips a bar that is no longer attached to a row. The label is
                // found again from that row, not taken from the shared txtCurrentValue field,
                // because that field points at whichever row was bound last.
                View row = (View) seekBar.getParent();
                if(row != null) {
                    mData.put(position, seekBar.getProgress() + SEEKBAR_OFFSET);
                    TextView currentVal = row.findViewById(R.id.txtCurrentNum);
                    currentVal.setText("(" + Integer.toString(seekBar.getProgress() +
                            SEEKBAR_OFFSET) + ")");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        return view;

    }
}
