/*
 * Lists card-exchange offers in a list view using item_card_v1 rows, each showing a card type
 * name, a value with a K suffix, and the diamonds required. Rows reuse a view holder kept in the
 * view tag. The type name is looked up by index in the type_card string array.
 */
package com.galvario.xocdia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvario.xocdia.f.CardExchange;

import java.util.ArrayList;
import java.util.List;

import org.casino.xocdia.R;

public class CardV1Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The empty list assigned here is replaced by the constructor argument, so a null argument
     * leaves the field null and getCount would throw.
     */
    private List<CardExchange> lstCard = new ArrayList<>();

    public CardV1Adapter(Context mContext, List<CardExchange> lstCard) {
        this.mContext = mContext;
        this.lstCard = lstCard;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lstCard.size();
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
        CardV1ViewHolder holder;
        // Only a freshly inflated row needs its three TextViews found; a reused row already
        // carries them in its holder tag.
        if (convertView == null) {
            holder = new CardV1ViewHolder();
            convertView = inflater.inflate(R.layout.item_card_v1,
                    parent, false);
            holder.tvNeedDiamond = (TextView) convertView.findViewById(R.id.tv_need_diamond);
            holder.tvTypeCard = (TextView) convertView.findViewById(R.id.tv_type_card);
            holder.tvValueCard = (TextView) convertView.findViewById(R.id.tv_card_value);
            convertView.setTag(holder);
        } else {
            holder = (CardV1ViewHolder) convertView.getTag();
        }
        CardExchange cardExchange = lstCard.get(position);
        holder.tvNeedDiamond.setText(String.valueOf(cardExchange.getNeed_diamond()));
        // getType_card must be a valid index into the type_card array; for example, type 2 shows
        // the third entry, and an index past the end throws ArrayIndexOutOfBoundsException.
        holder.tvTypeCard.setText(mContext.getResources().getStringArray(R.array.type_card)[cardExchange.getType_card()]);
        // Shows getNeed_diamond followed by a literal K; for example, 50 displays as 50K.
        holder.tvValueCard.setText(String.valueOf(cardExchange.getNeed_diamond())+"K");

        return convertView;
    }
    
    class CardV1ViewHolder {
        TextView tvTypeCard;
        TextView tvValueCard;
        TextView tvNeedDiamond;
    }

}
