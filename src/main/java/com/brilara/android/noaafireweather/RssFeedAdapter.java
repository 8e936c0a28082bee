package com.brilara.android.noaafireweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class RssFeedAdapter extends ArrayAdapter<RSSItem>{
    RssFeedAdapter(Context context, ArrayList<RSSItem> rssNewsItemArrayList){
        super(context, 0, rssNewsItemArrayList);
    }

    private static class ViewHolder{
        TextView titleView;
        TextView updateView;
        TextView descriptionView;
    }

    @Override
    public int getItemViewType(int position){return position;}

    @Override
    public long getItemId(int position){return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v;
        ViewHolder holder;
        if(convertView == null){
            //1. Create a holder object to hold references to all fields inside an item's layout
            holder = new ViewHolder();

            //2. Set view object that will manage contents of a single item's layout
            v = LayoutInflater.from(getContext()).inflate(R.layout.rss_news_feed_list_item, parent, false);

            //3. Set references to all sub objects of item's layout (title, update time, description) to be managed by holder instance
            holder.titleView = v.findViewById(R.id.txtTitle);
            holder.updateView = v.findViewById(R.id.txtUpdate);
            holder.descriptionView = v.findViewById(R.id.txtDescription);

            //4. Set view's tag to holder for subsequent reuse of item's fields
            v.setTag(holder);
        } else {
            //5. There is a convertView to be reused so set reference for contents manager to existing item's layout
            holder = (ViewHolder)convertView.getTag();
            v = convertView;
        }

        //6. Set the title field
        holder.titleView.setText(Objects.requireNonNull(getItem(position)).getTitle());

        //7. Set pub date field
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy, HH:mm", Locale.ENGLISH);
        String pubDate_tmp = String.format(Locale.ENGLISH, "%s (%d:00)", sdf.format(Objects.requireNonNull(getItem(position)).getPubDate()), getItem(position).getPubDateTzOffset());
        holder.updateView.setText(pubDate_tmp);

        //8. Set description field
        holder.descriptionView.setText(Objects.requireNonNull(getItem(position)).getTextDescription());

        return v;
    }
}
