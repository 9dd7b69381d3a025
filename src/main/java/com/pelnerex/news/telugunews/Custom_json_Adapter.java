package com.pelnerex.news.telugunews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Row adapter over a list of Model items. Each row shows the item's title and an icon that Picasso
 * loads from the network.
 */
public class Custom_json_Adapter extends BaseAdapter {

    // Declare Variables
    Context context;

    ArrayList<Model> items;

    /**
     * Each icon URL is this prefix plus the item's icon, which Splash_Activity fills from the
     * "icon" field of the response.
     */
    String iconUrlPrefix ="http://www.appicons.example/AndroidApps/WebappIcon/";

    private static LayoutInflater inflater = null;



    public Custom_json_Adapter(Context mainActivity,
                               ArrayList<Model> getdata) {


        context = mainActivity;
        items = getdata;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Model, so callers must index items themselves.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.list_single, null);


        holder.name = rowView.findViewById(R.id.itemname_list_single);

        ImageView i = rowView.findViewById(R.id.image_list_single);

        Picasso.with(context).load(iconUrlPrefix+items.get(position).getIcon()).into(i);

        // Capture position and set results to the TextView


        holder.name.setText(items.get(position).getTitle());

        return rowView;
    }

    public class Holder {
        TextView name;
    }

}
