/*
 * Binds a list of CustomerInfo to item_customer rows and reuses recycled rows through a ViewHolder
 * stored as the view's tag. The list is held by reference, so the owner can change it and call
 * notifyDataSetChanged to refresh.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weltetec.server.R;
import com.weltetec.server.base.CustomerInfo;
import com.weltetec.server.base.MyBaseAdapter;

import java.util.ArrayList;

/**
 * Online customer rows: name, head image and an unread badge shown only above 0.
 */
public class CustomerAdapter extends MyBaseAdapter {
    ArrayList<CustomerInfo> customerInfos;

    public CustomerAdapter(Context context, ArrayList<CustomerInfo> customerInfos) {
        this.context = context;
        this.customerInfos = customerInfos;
    }

    @Override
    public int getCount() {
        return customerInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerInfo customerInfo = customerInfos.get(position);
        viewHolder.tv_name.setText(customerInfo.getUserName());
        // Every field is set on each bind, including hiding the badge, because a recycled row
        // still shows the previous customer. A count of 0 or below shows no badge.
        if (customerInfo.getCount() > 0) {
            viewHolder.tv_count.setVisibility(View.VISIBLE);
            viewHolder.tv_count.setText(customerInfo.getCount() + "");
        } else {
            viewHolder.tv_count.setVisibility(View.GONE);
        }
        // The head image path is appended to the server's base address and decoded at 150x150 px;
        // userhead is shown when loading fails. A null path shows userhead at once.
        if (customerInfo.getHeadImg() != null) {
            Picasso.with(context).load("http://www.server.example/" + customerInfo.getHeadImg()).resize(150, 150).error(R.mipmap.userhead).into(viewHolder.iv_head);
        } else {
            viewHolder.iv_head.setImageResource(R.mipmap.userhead);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_count;
        ImageView iv_head;
    }
}
