/*
 * Lists gift results in a list view using item_result_card rows that show a gift's number, card
 * type name and value. Row views are found once for each inflated row and reused through a holder
 * kept in the view tag. The type name is read by index from the type_card string array.
 */
package com.galvario.xocdia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvario.xocdia.f.GiftItem;

import java.util.List;

import org.casino.xocdia.R;

public class ResultAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<GiftItem> resultList;

    public ResultAdapter(Context mContext, List<GiftItem> resultList) {
        this.mContext = mContext;
        this.resultList = resultList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // Three TextViews are looked up only for a new row; recycled rows supply them from the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new ResultViewHolder();
            convertView = inflater.inflate(R.layout.item_result_card,
                    parent, false);
            holder.tvNumberGift = (TextView) convertView.findViewById(R.id.tv_number_gift);
            holder.tvTypeGift = (TextView) convertView.findViewById(R.id.tv_type_gift);
            holder.tvValueGift = (TextView) convertView.findViewById(R.id.tv_value_gift);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        GiftItem item = resultList.get(position);
        // The number shown comes from the gift's nested result object, so getResult must not
        // return null for any listed item.
        holder.tvNumberGift.setText(item.getResult().getNumber_card());
        // getType_card indexes the type_card array; an index of 0 shows the first name, and one
        // past the end throws ArrayIndexOutOfBoundsException.
        holder.tvTypeGift.setText(mContext.getResources().getStringArray(R.array.type_card)[item.getType_card()]);
        // Appends a literal K to the value; for example, 100 displays as 100K.
        holder.tvValueGift.setText(String.valueOf(item.getValue_card()) + "K");
        return convertView;
    }

    class ResultViewHolder {
        TextView tvNumberGift;
        TextView tvTypeGift;
        TextView tvValueGift;
    }
}
