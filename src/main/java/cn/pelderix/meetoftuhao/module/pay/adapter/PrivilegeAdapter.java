/*
 * Renders privilege entries as rows holding a remote icon, a title and a variable number of
 * content lines. getView fills the cached holder views and passes the row's content list to
 * addContentLines. That method clears the row's container and rebuilds one TextView per line,
 * colouring a marked segment red. The divider under a row is shown only for the last row.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {
    private Context context;
    private List<Privileges> privileges;
    private Handler handler;

    public PrivilegeAdapter(Context context, List<Privileges> privileges, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeHolder holder;
        if (convertView == null) {
            holder = new PrivilegeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_privileges_item, null);
            holder.titleTx = (TextView) convertView.findViewById(R.id.vip_privileges_title_tx);
            holder.iconImg = (SimpleDraweeView) convertView.findViewById(R.id.vip_privileges_icon_img);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = convertView.findViewById(R.id.vip_privileges_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeHolder) convertView.getTag();
        }
        final Privileges privilege = privileges.get(position);
        // The icon URL goes through CommonUtils.normalizeProtocol before being parsed into a Uri
        // for the Fresco SimpleDraweeView.
        holder.iconImg.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(privilege.getIconUrl())));
        holder.titleTx.setText(privilege.getTitle());
        addContentLines(privilege.getContents(), holder.contentLayout);
        // True only for the last position: with 3 items, position 2 gives 3 <= 3 and shows the
        // line, while position 1 gives 3 <= 2 and hides it.
        if (privileges.size() <= (position + 1)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void addContentLines(List<String> contentLines, ViewGroup parentView) {
        String curLine;
        SpannableString spannableString;
        TextView contentTx;
        int start, end;
        int size = contentLines.size();
        // Clearing first matters: a recycled row still holds the previous privilege's lines, which
        // would otherwise pile up under the new ones.
        parentView.removeAllViews();
        for (int i = 0; i < size; i++) {
            curLine = contentLines.get(i);
            spannableString = new SpannableString(curLine);
            // Start and end are the first occurrences of two decoded markers. The red span runs
            // from one character after start up to, but not including, end; for example, start 4
            // and end 9 colour characters 5 to 8. If either marker is missing, the line is shown
            // with no colouring.
            start = curLine.indexOf(StringDecoder.decode(""));
            end = curLine.indexOf(StringDecoder.decode(""));
            if(start != -1 && end != -1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), start + 1, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            contentTx = new TextView(context);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            contentTx.setLayoutParams(p);
            // All lines share one base colour and a 13 sp size (setTextSize with a float uses
            // scaled pixels); only the span overrides the colour.
            contentTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
            contentTx.setTextSize(13f);
            contentTx.setText(spannableString);
            parentView.addView(contentTx);

            // The last line gets a bottom margin of 28 and the others get 10, leaving extra space
            // below the final line of each row.
            if(i == size - 1){
                CommonUtils.setViewMargins(contentTx, 0, 0, 0, 28);
            }else {
                CommonUtils.setViewMargins(contentTx, 0, 0, 0, 10);
            }
        }
    }

    class PrivilegeHolder {
        private SimpleDraweeView iconImg;
        private TextView titleTx;
        private LinearLayout contentLayout;
        private View bottomLine;
    }
}
