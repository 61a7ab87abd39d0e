/*
 * Lists the mall brands as rows of logo and name. The list is used as given and is never copied,
 * so changes to it show after notifyDataSetChanged, and it must not be null. Row views are
 * recycled without a holder, so the views are looked up again on each bind.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BrandBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The brands of the mall home: logo and name.
 */
public class MallBrandAdapter extends BaseAdapter {

	private Context context;
	private List<BrandBean> brands;

	public MallBrandAdapter(Context context, List<BrandBean> brands) {
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the brands carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, so no parent applies the layout's root params.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_brand_item, null);
		}
		BrandBean brand = brands.get(position);
		SimpleDraweeView logo = (SimpleDraweeView) convertView.findViewById(R.id.mall_brand_item_img);
		// A null or empty logo skips the load, and a recycled row then keeps the logo it showed
		// before.
		if (!TextUtils.isEmpty(brand.getLogo())) {
			logo.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(brand.getLogo())));
		}
		((TextView) convertView.findViewById(R.id.mall_brand_item_tx)).setText(brand.getName());
		return convertView;
	}
}
