/*
 * Adapter for a list view of DiamondEntry records. getCount follows the list size, and each row is
 * an item_payment_history layout with an empty holder attached as its tag. getView reads nothing
 * from the entries, so every row shows the layout as inflated.
 */
package com.galvario.xocdia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvario.xocdia.f.DiamondEntry;

import java.util.List;

import org.casino.xocdia.R;

public class PaymentHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<DiamondEntry> paymentHistoryList;

    public PaymentHistoryAdapter(Context mContext, List<DiamondEntry> paymentHistoryList) {
        this.mContext = mContext;
        this.paymentHistoryList = paymentHistoryList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return paymentHistoryList.size();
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
        PaymentHistoryViewHolder holder;
        // New rows are inflated unattached and tagged with a holder; recycled rows come back as
        // they are, with their holder read from the tag.
        if (convertView == null) {
            holder = new PaymentHistoryViewHolder();
            convertView = inflater.inflate(R.layout.item_payment_history,
                    parent, false);
            convertView.setTag(holder);
        } else {
            holder = (PaymentHistoryViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class PaymentHistoryViewHolder {

    }
}
