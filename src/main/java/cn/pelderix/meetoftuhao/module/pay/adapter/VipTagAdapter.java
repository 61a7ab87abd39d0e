/*
 * Shows VIP purchase options as rows with descriptions, a unit price, a buy button carrying the
 * final price, and optional promotional labels. A cash coupon set through setCoupon lowers each
 * displayed price by the coupon amount, shows a coupon badge and redraws every row. Tapping a row
 * posts its position to the Handler as what 123, and the receiver handles the purchase from there.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {
    private Context context;
    private List<VipTag> vipTags;
    private Handler handler;
    /**
     * Null means no coupon: prices are shown in full and the badge stays hidden.
     */
    private UserCashCoupon coupon;

    public VipTagAdapter(Context context, List<VipTag> vipTags, Handler handler) {
        this.context = context;
        this.vipTags = vipTags;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return vipTags.size();
    }

    @Override
    public Object getItem(int position) {
        return vipTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VipTagHolder holder;
        if (convertView == null) {
            holder = new VipTagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_tag_item, null);
            holder.univalentTx = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
            holder.buyBtn = (Button) convertView.findViewById(R.id.vip_tag_item_buy_btn);
            holder.vipTypeDescTx = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
            holder.vipDescTx = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_desc);
            holder.labelOneImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_one_img);
            holder.labelTwoImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_two_img);
            holder.labelThreeTx = (TextView) convertView.findViewById(R.id.vip_tag_item_label_three_tv);
            holder.youhuiImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
            holder.buyTx = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_tx);
            convertView.setTag(holder);
        } else {
            holder = (VipTagHolder) convertView.getTag();
        }


        VipTag vipTag = vipTags.get(position);
        holder.vipTypeDescTx.setText(vipTag.getVipTypeDesc());
        // The description is reset on every bind before the label branch. This keeps the countdown
        // text that label type 1 writes from lingering on a recycled row now showing another tag.
        holder.vipDescTx.setText(vipTag.getVipDesc());
        holder.univalentTx.setText(vipTag.getUnivalent());

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        if(coupon != null){
            // Price minus coupon, clamped at zero; the !(result > 0) test also turns NaN into 0.
            // For example, price 30 with a coupon of 50 gives -20, which is shown as 0.
            double result =  vipTag.getPrice() - coupon.getAmount();
            if(!(result > 0)){
                result = 0;
            }
            holder.buyBtn.setText(StringDecoder.decode("") + df.format(result));
        }else {
            holder.buyBtn.setText(StringDecoder.decode("") + df.format(vipTag.getPrice()));
        }

        // Label flag 0 hides every label and the buy text. Otherwise a non-empty label text wins
        // over the images. Without it, the second image always shows and labelType picks its
        // drawable; type 1 also shows the first image and replaces the description with the
        // countdown text.
        if (vipTag.getLabelFlag() == 0) {
            holder.labelOneImg.setVisibility(View.GONE);
            holder.labelTwoImg.setVisibility(View.GONE);
            holder.labelThreeTx.setVisibility(View.GONE);
            holder.buyTx.setVisibility(View.GONE);
        } else {
            holder.buyTx.setVisibility(View.VISIBLE);
            holder.buyTx.setText(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(vipTag.getLabelText())) {
                holder.labelOneImg.setVisibility(View.GONE);
                holder.labelTwoImg.setVisibility(View.GONE);
                holder.labelThreeTx.setVisibility(View.VISIBLE);
                holder.labelThreeTx.setText(vipTag.getLabelText());
            } else {
                holder.labelTwoImg.setVisibility(View.VISIBLE);
                holder.labelThreeTx.setVisibility(View.GONE);
                if (vipTag.getLabelType() == 1) {
                    holder.labelOneImg.setVisibility(View.VISIBLE);
                    holder.labelOneImg.setImageResource(R.drawable.vip_label_1);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                    holder.vipDescTx.setText(CommonUtils.getFormattedString(context,
                            new String[]{buildCountdownText()}, R.string.buy_vip_random_num));
                } else if (vipTag.getLabelType() == 3) {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
                } else {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }
            }
        }

        // The badge depends only on whether a coupon is set, not on how much it saves on this row.
        if(coupon != null){
            holder.youhuiImg.setVisibility(View.VISIBLE);
        }else {
            holder.youhuiImg.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so the captured position always matches the row's
        // current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123,
                        Integer.valueOf(position)).sendToTarget();
            }
        });

        return convertView;
    }

    /**
     * Scales 50 down across the day by the current hour, with a floor of 5. Hour 0 gives 50, hour
     * 12 gives 25 and hour 21 gives round(6.25) = 6. Hour 22 gives round(4.17) = 4, which is
     * raised to 5.
     */
    private String buildCountdownText() {
        Calendar c = Calendar.getInstance();
        double maxNum = 50.0;
        int arg = 24;
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        long num = Math.round(maxNum * (arg - curHour) / 24);
        num = num >= 5 ? num : 5;
        return "" + num;
    }

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    /**
     * Stores the coupon (null clears it) and redraws all rows so prices and the badge update
     * together.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        super.notifyDataSetChanged();
    }

    class VipTagHolder {
        private TextView univalentTx;
        private Button buyBtn;
        private TextView vipTypeDescTx;
        private TextView vipDescTx;
        private ImageView labelOneImg;
        private ImageView labelTwoImg;
        private TextView labelThreeTx;
        private ImageView youhuiImg;
        private TextView buyTx;
    }
}
