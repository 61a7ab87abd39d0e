/*
 * Lists payment tags as rows showing a type name, a price and an optional discount, and highlights
 * the row at selectedIndex. Callers move the highlight through setSelectedIndex, which redraws
 * every row through notifyDataSetChanged. Each getView call then picks the pressed or normal
 * background by comparing its own position with the stored index.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class PayTagAdapter extends BaseAdapter {
    private Context context;
    private List<PayTag> tags;
    /**
     * Java defaults this to 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public PayTagAdapter(Context context, List<PayTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTagHolder holder;
        // a new row is inflated on every call, convertView is never reused
        if(true){
            holder = new PayTagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);
            holder.typeTx = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceTx = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountTx = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_discount_tv);
            convertView.setTag(holder);
        }else {
            holder = (PayTagHolder) convertView.getTag();
        }
        PayTag payTag = tags.get(position);
        holder.typeTx.setText(payTag.getTypeName() + StringDecoder.decode(""));
        holder.priceTx.setText(payTag.getPrice() + StringDecoder.decode(""));
        // When the tag has no discount, the discount line is blanked rather than hidden, so the
        // row keeps its layout.
        if(!TextUtils.isEmpty(payTag.getDiscount())){
            holder.discountTx.setText(StringDecoder.decode("") + payTag.getDiscount() + StringDecoder.decode(""));
        }else {
            holder.discountTx.setText("");
        }

        // Both branches set a background, so only the selected position ever shows the pressed
        // drawable.
        if(selectedIndex == position){
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
        }else {
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
        }
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws all rows so the old highlight is cleared and the new one is drawn.
        super.notifyDataSetChanged();
    }

    class PayTagHolder{
        private TextView typeTx;
        private TextView priceTx;
        private TextView discountTx;
    }
}
