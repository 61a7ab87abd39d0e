/*
 * Shows a paged list of goods as a two-column grid in which each list row carries two goods: the
 * left one at index position*2 and the right one at position*2+1. The constructor works out one
 * square cell size from the screen width, and getView applies it to both cells on every bind.
 * getView then fills each cell's name, image, prices, gender icon and tag icon, and sets click
 * listeners that post the tapped goods to the supplied Handler. refresh clears every item's
 * selected flag before redrawing. The cache key and item key methods supply keys to the
 * PageListAdapter base class.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;

import java.text.DecimalFormat;
import java.util.Iterator;

@TargetApi(Build.VERSION_CODES.FROYO)
public class GoodsGridAdapter extends PageListAdapter<Goods> {

	private Context context ;
	private Handler handler ;
	private int itemSize ;
	
	/**
	 * The handler is kept so that cell clicks can hand the tapped goods back to its owner as
	 * messages.
	 */
	public GoodsGridAdapter(Context context, PageList<Goods> pageList,Handler handler) {
		super(context, pageList);
		this.context = context ;
		this.handler = handler ;
		
		ScreenInfo screenInfo =MyApplication.deviceInfo; 
		int othersSize = screenInfo.dipToPx(24);
		// Each cell is half the screen width less 24dp, and the same size is used for width and
		// height. For example, with a 1080px screen and dipToPx(24) returning 72, itemSize = 540 -
		// 72 = 468.
		itemSize =(screenInfo.screenWidth /2) -othersSize;
		Logger.log("",StringDecoder.decode("")+itemSize);
	}

	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a row for the last item: 5 goods give (5+1)/2 = 3
		// rows, the third holding only a left cell; 0 goods give 0 rows.
		return (pageList.size() +1)/2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		
		// Inflates and looks up every child view only once per row view, then caches them in the
		// tag. A reused row keeps the visibility, images and listeners from its last goods, so the
		// binding below must reset each of them.
		if (convertView==null) {
			holder = new GridViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_detail_item, null);
			holder.leftBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
			holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
			holder.leftRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
			holder.leftHornImage =(ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
			holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
			holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
			holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
			holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
			holder.leftFcoinText = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
			holder.leftCoinLayout =(LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
			holder.leftCoinText = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
			holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
			holder.rightRelative=(RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
			holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
			holder.rightImage =(SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
			holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
			holder.rightNameText =(TextView) convertView.findViewById(R.id.detail_item_right_name_text);
			holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
			holder.rightFcoinText = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
			holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
			holder.rightCoinText = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
			convertView.setTag(holder); 
		}else {
			holder = (GridViewHolder) convertView.getTag(); 
		}
			
			// Declared final so the click listeners below can capture it; each row's left cell is
			// the even index.
			final Goods goods =getPageItem(position*2);
			// Layout params are set on every bind, not only after inflating, so reused rows get
			// the same square size.
			holder.leftRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			holder.rightRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			
			holder.leftNameText.setText(""+goods.getName());
			// Both price blocks are hidden first and shown again only for a nonzero price. Without
			// this, a recycled row would keep showing a price from the goods it displayed before.
			holder.leftCoinLayout.setVisibility(View.GONE);
			holder.leftFcoinLayout.setVisibility(View.GONE);
			holder.leftImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(goods.getImageUrl())));
			// The bottom area and the image both post a message with what = 111 and the goods as
			// obj, so a tap on either part of the cell is handled the same way on the handler's
			// thread.
			holder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(111, goods).sendToTarget();
				}
			});
			holder.leftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, goods).sendToTarget();
			}
		});
			
			if (goods.getCoinPrice()!=0) {
				holder.leftCoinLayout.setVisibility(View.VISIBLE);
				
				holder.leftCoinText.setText(formatPrice(goods.getCoinPrice())+StringDecoder.decode(""));
			}
			if (goods.getFcoinPrice() !=0) {
				holder.leftFcoinLayout.setVisibility(View.VISIBLE);
				holder.leftFcoinText.setText(formatPrice(goods.getFcoinPrice())+StringDecoder.decode(""));
			}
			
			//性别：
			if (goods.getForMan()!=0 && goods.getForWoman()!=0){
					holder.leftHornImage.setVisibility(View.GONE);
			}else if (goods.getForMan()!=0) {
					holder.leftHornImage.setVisibility(View.VISIBLE);
					holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
			}else if (goods.getForWoman()!=0) {
				holder.leftHornImage.setVisibility(View.VISIBLE);
				holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
			}
			
			//显示鞭炮，推荐等图标
			if (goods.getTagType()!=null) {
				holder.leftTagImage.setVisibility(View.VISIBLE);
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				switch (goods.getTagType()) {
				case 0: //上架
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
					break;
				case 1: //无
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					holder.leftTagImage.setVisibility(View.GONE);
					break;
				case 2: //爆
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
					break;
				case 3: //热卖
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
					break;
				case 4: //限量
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
					break;
				case 5: //新品
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
					break;
				case 6: //促销
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
					break;
				case 7: //下架
					holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
					break;
				default:
					holder.leftTagImage.setVisibility(View.GONE);
					break;
				}
			}else {
				holder.leftTagImage.setVisibility(View.GONE);
			}
			
			// With an odd count the last row has no right goods. For 5 goods, row 2 gives index 5
			// >= 5, so the whole right column is hidden. The else branch makes it visible again,
			// because the row view may be recycled from a row where it was hidden.
			if (position*2+1 >=pageList.size()) {
				holder.rightLayout.setVisibility(View.GONE);
			}else {
				holder.rightLayout.setVisibility(View.VISIBLE);
				
				// Final so the right cell's listeners capture this goods rather than the left one.
				final Goods rightGoods =pageList.get(position*2+1);
				
				//显示鞭炮，推荐等图标
				if (rightGoods.getTagType()!=null) {
					holder.rightTagImage.setVisibility(View.VISIBLE);
					
					switch (rightGoods.getTagType()) {
					case 0: //上架
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
						break;
					case 1: //无
						holder.rightTagImage.setVisibility(View.GONE);
						break;
					case 2: //爆
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
						break;
					case 3: //热卖
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
						break;
					case 4: //限量
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
						break;
					case 5: //新品
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
						break;
					case 6: //促销
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
						break;
					case 7: //下架
						holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
						break;
					default:
						holder.rightTagImage.setVisibility(View.GONE);
						break;
					}
				}else {
					holder.rightTagImage.setVisibility(View.GONE);
				}
				
				holder.rightNameText.setText(""+rightGoods.getName());
				// Same reset-then-show rule as the left prices, so a recycled right cell drops old
				// prices.
				holder.rightCoinLayout.setVisibility(View.GONE);
				holder.rightFcoinLayout.setVisibility(View.GONE);
				
				if (rightGoods.getCoinPrice()!=0) {
					holder.rightCoinLayout.setVisibility(View.VISIBLE);
					
					holder.rightCoinText.setText(formatPrice(rightGoods.getCoinPrice())+StringDecoder.decode(""));
				}
				if (rightGoods.getFcoinPrice() !=0) {
					holder.rightFcoinLayout.setVisibility(View.VISIBLE);
					holder.rightFcoinText.setText(formatPrice(rightGoods.getFcoinPrice())+StringDecoder.decode(""));
				}
				//性别：
				if (rightGoods.getForMan()!=0 && rightGoods.getForWoman()!=0){
					holder.rightHornImage.setVisibility(View.GONE);
				}else if (rightGoods.getForMan()!=0) {
					holder.rightHornImage.setVisibility(View.VISIBLE);
					holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
				}else if (rightGoods.getForWoman()!=0) {
					holder.rightHornImage.setVisibility(View.VISIBLE);
					holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
				}
			
				
				
				// Mirrors the left cell: both the bottom area and the image send message 111 with
				// the right goods.
				holder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(111, rightGoods).sendToTarget();
					}
				});
				
				holder.rightImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(111, rightGoods).sendToTarget();
					}
				});
				holder.rightImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(rightGoods.getImageUrl())));
			}
		return convertView;
	}

	/**
	 * Walks the whole backing list, not only the visible rows, and sets every goods' selected flag
	 * to false.
	 */
	public void clearSelection() {
		Iterator<Goods> grids =pageList.getList().iterator();
		
		
		while (grids.hasNext()) {
			Goods adic = grids.next();
			adic.selected = false;
		}
	}
	
	/**
	 * Selection is cleared before notifyDataSetChanged so the redraw already sees the reset flags.
	 */
	public void refresh(){
		clearSelection();
		notifyDataSetChanged();
	}
	
	class GridViewHolder {

		LinearLayout leftLayout;
		
		RelativeLayout leftRelative;
		ImageView leftHornImage;
		SimpleDraweeView leftImage;
		ImageView  leftTagImage;
		TextView   leftNameText;
		LinearLayout leftFcoinLayout;
		TextView   leftFcoinText;
		LinearLayout leftCoinLayout;
		TextView   leftCoinText;
		LinearLayout rightLayout;
		LinearLayout  leftBottomLayout;
		LinearLayout  rightBottomLayout;
		
		RelativeLayout rightRelative;
		ImageView rightHornImage;
		SimpleDraweeView rightImage;
		ImageView  rightTagImage;
		TextView   rightNameText;
		LinearLayout rightFcoinLayout;
		TextView   rightFcoinText;
		LinearLayout rightCoinLayout;
		TextView   rightCoinText;
		
	}

	/**
	 * Prices of 10000 or more are divided by 10000 and joined with a suffix as a raw double, so
	 * 25000 gives "2.5" and 12345 gives "1.2345" before the suffix. Smaller prices go through
	 * decimalFormat instead.
	 */
	public String formatPrice(double price){
		DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(""));//格式化设置  
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		if (price >=10000 ) {
			return ""+price/10000.0+StringDecoder.decode("");//返回的是String类型的  
		}else {
			return decimalFormat.format(price); //返回的是String类型的  
		}
		
	}
	
	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}
	 
	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}
	 
	@Override
	public String getItemKey(Goods item) {
		return ""+item.getId();
	}
	
}
