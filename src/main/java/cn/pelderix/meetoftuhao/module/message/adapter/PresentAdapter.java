/*
 * Adapter for present items that keeps the selection on each Present object rather than in the
 * adapter. getView recycles rows through PresentViewHolder, shows the image, the name and the coin
 * price followed by a decoded unit, and sets the row's selected state from present.isSelected().
 * setSelectedPosition marks one present and clears the rest but does not call
 * notifyDataSetChanged, so a caller must refresh the list before the change shows.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentAdapter extends BaseAdapter {

    private Context context;
    private List<Present> presents;
    private Handler handler;

    @Override
    public Object getItem(int position) {
        // Returns the Present itself, so callers can cast getItem results; List.get throws
        // IndexOutOfBoundsException for a position out of range.
        return getPresent(position);
    }

    public PresentAdapter(Context context, Handler handler, List<Present> presents){
        this.context = context;
        this.handler = handler;
        this.presents = presents;
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    public Present getPresent(int position){
        return presents.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PresentViewHolder holder;
        if (view == null) {
            holder = new PresentViewHolder();
            // Inflated without a parent; the holder caches the three child views so recycled rows
            // skip the lookups.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_present_item_img);
            holder.nameView = (TextView) view.findViewById(R.id.jm_conversation_present_item_name_tv);
            holder.coinView = (TextView) view.findViewById(R.id.jm_conversation_present_item_coin_tv);
            view.setTag(holder);
        } else {
            holder = (PresentViewHolder) view.getTag();
        }

        Present present = getPresent(i);
        holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(present.getImageUrl())));
        holder.nameView.setText(present.getName());

        // The coin price is widened to double before formatting.
        String coinText = CommonUtils.formatNumber((double) present.getCoinPrice());
        String coinUnitText = StringDecoder.decode("");

        holder.coinView.setText(coinText + coinUnitText);

        // Selected state is set on every bind, so a recycled row never keeps the state of the
        // present it showed before.
        view.setSelected(present.isSelected());
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        // For 4 presents and selectedPosition 2, only index 2 becomes selected; a value outside 0
        // to 3, such as -1, clears every present.
        for (int i = 0; i < presents.size(); i++) {
            if(selectedPosition == i){
                getPresent(i).setSelected(true);
            }else {
                getPresent(i).setSelected(false);
            }
        }
    }

    class PresentViewHolder {
        SimpleDraweeView image;
        TextView nameView;
        TextView coinView;
    }
}
