/*
 * Fills a ListView with theme-detail sections, one row per section, reusing rows through a
 * SectionHolder stored as the row's tag. Each row shows an image and a text, and each is hidden
 * when its value is empty. The image is sized from the screen width and the image's own width and
 * height. setData swaps the backing list and refreshes the list.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会主题详情的图文段落：每段一张图（按原宽高比铺满屏宽）和一段文字
 */
public class DateThemeDetailAdapter extends BaseAdapter {
	private Context context;
	private List<LongContentSection> sections;

	public DateThemeDetailAdapter(Context context, ArrayList<LongContentSection> sections) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getItem never dereference null.
		this.sections = sections == null ? new ArrayList<LongContentSection>() : sections;
	}

	/**
	 * A null argument keeps the current list but still triggers a refresh.
	 */
	public void setData(List<LongContentSection> sections) {
		if (sections != null) {
			this.sections = sections;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_section_item, parent, false);
			holder = new SectionHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_detail_section_img);
			holder.text = (TextView) convertView.findViewById(R.id.date_theme_detail_section_tx);
			convertView.setTag(holder);
		} else {
			holder = (SectionHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// section's state.
		if (TextUtils.isEmpty(section.getImageUrl())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// Missing width or height values count as 0, which selects the fallback height below.
			int width = MyApplication.deviceInfo.screenWidth;
			double w = section.getImageWidth() == null ? 0 : section.getImageWidth();
			double h = section.getImageHeight() == null ? 0 : section.getImageHeight();
			// The height keeps the image's ratio at full screen width. A 1080-pixel screen and an
			// 800×600 image give 1080 × 600 / 800 = 810. A missing or zero dimension falls back to
			// half the width, 540.
			holder.image.getLayoutParams().height = (w > 0 && h > 0) ? (int) (width * h / w) : width / 2;
			holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(section.getImageUrl())));
		}
		if (TextUtils.isEmpty(section.getText())) {
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(section.getText());
		}
		return convertView;
	}

	static class SectionHolder {
		SimpleDraweeView image;
		TextView text;
	}
}
