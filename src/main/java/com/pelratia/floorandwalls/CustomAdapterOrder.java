/*
 * Binds ItemRequestData entries to complete_order_row rows, showing each item's code and quantity.
 * getView inflates only when no recycled view is offered, keeps the two text views in a
 * ViewHolders tag and refills both on every call.
 */
package com.pelratia.floorandwalls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapterOrder extends ArrayAdapter<ItemRequestData> {
    private ArrayList<ItemRequestData> dataSet;
    Context mContext;
    private int lastPosition = -1;

    private static class ViewHolders {
        TextView txtCode;
        TextView txtQuantity;
    }

    /**
     * ArrayAdapter serves getItem from the list given here; CompleteOrder passes
     * Shared.itemRequestData, so rows reflect that shared list.
     */
    public CustomAdapterOrder(ArrayList<ItemRequestData> data, Context context) {
        super(context, R.layout.complete_order_row, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ItemRequestData itemRequestData = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolders viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolders();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.complete_order_row, parent, false);
            viewHolder.txtCode = (TextView) convertView.findViewById(R.id.txt_data_order_item_code);
            viewHolder.txtQuantity = (TextView) convertView.findViewById(R.id.txt_data_order_quantity);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its cached holder, so both fields are rewritten below for the
            // new position.
            viewHolder = (ViewHolders) convertView.getTag();
        }

        lastPosition = position;

        viewHolder.txtCode.setText(itemRequestData.getItemCode());
        viewHolder.txtQuantity.setText(itemRequestData.getItemQuantity());
        // Return the completed view to render on screen
        return convertView;
    }
}
