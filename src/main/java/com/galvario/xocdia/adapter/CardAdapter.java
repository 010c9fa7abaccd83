/*
 * Feeds a list of shop items to a list view, with one item_card row per item showing its thumbnail
 * and the diamonds it needs. Rows are recycled through a holder stored as the view tag, so the
 * child views are looked up only once for each inflated row.
 */
package com.galvario.xocdia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvario.xocdia.f.ShopItem;

import java.util.List;

import org.casino.xocdia.R;

public class CardAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ShopItem> lstCard;

    public CardAdapter(Context mContext, List<ShopItem> lstCard) {
        this.mContext = mContext;
        this.lstCard = lstCard;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Size of the list passed to the constructor; the field keeps a reference to that list,
        // not a copy.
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
        CardViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated without attaching
        // it to parent, its two views are found, and they are stored in a tagged holder; a
        // recycled row gives its holder back from the tag.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_card,
                    parent, false);
            holder.ivCardThumb = (ImageView) convertView.findViewById(R.id.iv_card_thumb);
            holder.tvNeedDiamond = (TextView) convertView.findViewById(R.id.tv_need_diamond);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        ShopItem shopItem = lstCard.get(position);
        holder.ivCardThumb.setImageDrawable(shopItem.getThumb());
        // The diamond count is turned into a String so that setText shows the digits rather than
        // treating an int as a resource id.
        holder.tvNeedDiamond.setText(String.valueOf(shopItem.getNeed_dimond()));
        return convertView;
    }

    class CardViewHolder {
        ImageView ivCardThumb;
        TextView tvNeedDiamond;
    }
}
