package com.brilara.android.noaafireweather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.RSSItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * An adapter to place the data for an RSS feed.
 */
public class RssFeedAdapter extends ArrayAdapter<RSSItem> {

    /**
     * Default constructor for the adapter
     * @param context activity/fragment context for the layout
     * @param rssItems arrayList of RSS items for the listView
     */
    public RssFeedAdapter(Context context, ArrayList<RSSItem> rssItems){
        super(context, 0, rssItems);
    }

    /**
     * Gets the item ID of an item.
     * @param position the position of an item
     * @return the id for the item
     */
    @Override
    public long getItemId(int position){
        // Ids are positions, so they change if the list contents change.
        return position;
    }

    /**
     * Gives the view type of an item.
     * @param position position of an item
     * @return an int specifying the type of entry at a position
     */
    @Override
    public int getItemViewType(int position){
        return position;
    }

    /**
     * Populates a view with appropriate data.
     * @param position position in the list
     * @param convertView the converted view (if not null)
     * @param parent the parent ViewGroup for the list
     * @return inflated view with appropriate data
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored in the row's tag so recycled rows skip the findViewById lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.rss_news_feed_list_item, parent, false);
            viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
            viewHolder.txtUpdate = convertView.findViewById(R.id.txtUpdate);
            viewHolder.txtDescription = convertView.findViewById(R.id.txtDescription);
            convertView.setTag(viewHolder);

        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item at this position throws here.
        viewHolder.txtTitle.setText(Objects.requireNonNull(getItem(position)).getTitle());
        // This format matches the detail screen in RSSItemActivity; keep both in step.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy, HH:mm", Locale.ENGLISH);
        // The offset is whole hours, so -7 is shown as "(-7:00)".
        String updateDate = String.format(Locale.ENGLISH,"%s (%d:00)",
                sdf.format(Objects.requireNonNull(getItem(position)).getPubDate()),
                Objects.requireNonNull(getItem(position)).getPubDateTzOffset());
        viewHolder.txtUpdate.setText(updateDate);
        viewHolder.txtDescription.setText(Objects.requireNonNull(getItem(position)).getTextDescription());
        return convertView;
    }




    private static class ViewHolder{
        TextView txtTitle;
        TextView txtUpdate;
        TextView txtDescription;

    }
}
