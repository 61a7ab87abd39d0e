/*
 * Adapter that shows goods as gift items, each one third of the screen wide, with one position
 * highlighted as selected. getView recycles rows through GiftViewHolder, fills in name, price and
 * image, and gives the selected position a framed background. Tapping an item moves the selection,
 * redraws the list and sends a message with what 12 and the Goods object to the handler passed in
 * by the caller. setGoods swaps in a new list and redraws, keeping the selected index.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {


    private List<Goods> goods;
    /**
     * An index into goods, not a goods id; starting at 0 highlights the first item, and setGoods
     * does not reset it.
     */
    private int selectedPosition = 0;
    private Handler handler;
    private int itemWidth;

    public GiftAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = handler;
        // 计算item宽度
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the goods id, so ids follow the data rather than the position.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // Inflated without a parent; the container's width is then set in code below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);

            // 显式设定宽高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);

            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.coinView = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            // setTag
            convertView.setTag(holder);
        } else {
            // getTag
            holder = (GiftViewHolder) convertView.getTag();
        }

        final Goods item = (Goods) goods.get(position);

        String coinUnitText, coinText;
        // A nonzero coin price is shown with one decoded unit; otherwise the plain price is shown
        // with another, e.g. coinPrice 0 and price 50 shows the formatted 50 followed by the
        // second unit.
        if (item.getCoinPrice() != 0) {
            coinUnitText = StringDecoder.decode("");
            coinText = CommonUtils.formatNumber(item.getCoinPrice());
        } else {
            coinUnitText = StringDecoder.decode("");
            coinText = CommonUtils.formatNumber(item.getPrice());
        }


        holder.nameView.setText(item.getName());
        holder.coinView.setText(coinText + coinUnitText);

        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            // Resource 0 clears the background, which a recycled row may still carry from a
            // selected item.
            holder.container.setBackgroundResource(0);
        }

        holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));

        // A new listener is set on each bind so the captured position and item match the row now
        // shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(position);
                // The receiver gets the tapped Goods as msg.obj; the message is sent even when the
                // tapped item was already selected.
                handler.obtainMessage(12, item).sendToTarget();
            }
        });

        return convertView;
    }

    private void setSelected(int position) {
        // Tapping the selected item again skips the redraw.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    static class GiftViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameView;
        TextView coinView;
    }

    /**
     * The list is stored as given and the whole adapter redraws with it.
     */
    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }
}
