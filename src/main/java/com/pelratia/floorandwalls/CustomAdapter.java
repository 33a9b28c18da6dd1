/*
 * Binds UserData records to rows of the view_row layout for a ListView. getView inflates a row
 * only when the list offers no recycled view, caches its child views in a ViewHolder stored as the
 * view's tag, and then fills the five text fields and the footer colour from the record at that
 * position.
 */
package com.pelratia.floorandwalls;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<UserData> {
    private ArrayList<UserData> dataSet;
    Context mContext;
    private int lastPosition = -1;

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView txtCode;
        TextView txtStatus;
        TextView txtQuantity;
        TextView txtDate;
        TextView txtCreated;
        LinearLayout color;
    }

    public CustomAdapter(ArrayList<UserData> data, Context context) {
        // ArrayAdapter serves getItem and the row count from the list given here, the same list
        // kept in dataSet.
        super(context, R.layout.view_row, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final UserData userData = getItem(position);

        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.view_row, parent, false);
            viewHolder.txtCode = (TextView) convertView.findViewById(R.id.txt_data_code);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txt_data_status);
            viewHolder.txtQuantity = (TextView) convertView.findViewById(R.id.txt_data_quantity);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txt_data_date);
            viewHolder.txtCreated = (TextView) convertView.findViewById(R.id.txt_data_date_created);
            viewHolder.color = (LinearLayout) convertView.findViewById(R.id.footer_layout);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so every field below must be set on each
            // call or the row would keep the previous record's values.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        lastPosition = position;

        viewHolder.txtCode.setText(userData.getCode());
        viewHolder.txtDate.setText(userData.getDate());
        viewHolder.txtCreated.setText(userData.getTxtCreated());
        viewHolder.txtQuantity.setText(userData.getQuantity());
        viewHolder.txtStatus.setText(userData.getStatus());
        Log.e("Color id number : ", userData.getColor());
        // Color.parseColor needs a string such as "#RRGGBB", "#AARRGGBB" or a known colour name;
        // "#4CAF50" gives a green footer, while an unparseable value throws
        // IllegalArgumentException.
        viewHolder.color.setBackgroundColor(Color.parseColor(userData.getColor()));
        // Return the completed view to render on screen
        return convertView;
    }
}
