/*
 * Lists phone credit claims as rows of name and content. The list is used as given and must not be
 * null. Rows are recycled through a PhoneHolder kept in the view tag, so only new rows are
 * inflated and looked up with findViewById.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * The VIP screen's scrolling list of phone credit claims.
 */
public class PhoneAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBillName> phones;

    public PhoneAdapter(Context context, List<PhoneBillName> phones, Handler handler) {
        this.context = context;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        // A null list throws here.
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneHolder holder;
        if (convertView == null) {
            holder = new PhoneHolder();
            // Inflated without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_phone_item, null);
            holder.nameTx = (TextView) convertView.findViewById(R.id.vip_phone_item_name_tx);
            holder.contentTx = (TextView) convertView.findViewById(R.id.vip_phone_item_content_tx);
            convertView.setTag(holder);
        } else {
            holder = (PhoneHolder) convertView.getTag();
        }
        // The fields are rebound on every call so a recycled row shows its own claim.
        PhoneBillName phone = phones.get(position);
        holder.nameTx.setText(phone.getName());
        holder.contentTx.setText(phone.getContent());
        return convertView;
    }

    /**
     * Holds the two text views of one row.
     */
    class PhoneHolder {
        private TextView nameTx;
        private TextView contentTx;
    }
}
