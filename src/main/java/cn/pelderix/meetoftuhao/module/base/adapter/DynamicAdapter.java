/*
 * Binds a list of posts, each with its author, into list rows. Each row shows an optional image
 * sized to keep its aspect ratio, optional text with topic substitution, like and comment counts,
 * and avatar, name, VIP badge and location. getView recycles rows through a holder in the view
 * tag, so every branch resets the views it touches. The fields indented and controller are
 * overwritten on each bind. Row clicks and say-hello clicks are posted to the caller's Handler as
 * messages carrying the row position. setDynamics swaps the backing list and triggers a redraw.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DeviceInfo;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;
import frame.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {

	private Context context;
	private List<Dynamic> dynamics;
	// 判断一下是否带话题
	private boolean indented;
	private DeviceInfo config;
	private int maxImageHeight;
	private int imageWidth;
	private Handler handler;
	/**
	 * Holds only the most recently built Fresco controller; each image bind replaces it.
	 */
	private DraweeController controller ;
	
	public DynamicAdapter(Context context, Handler handler,List<Dynamic> list) {
		this.dynamics = list;
		this.handler = handler;
		this.context = context;
		config = MyApplication.deviceInfo;
		// Tallest image allowed: screen height minus 104dp. For example, 1920px with dip2px(104) =
		// 312 gives 1608px.
		maxImageHeight = config.screenHeight - config.dip2px(104);
		// Two columns after 24dp of padding. For example, 1080px with dip2px(24) = 72 gives (1080
		// - 72) / 2 = 504px.
		imageWidth = (config.screenWidth - config.dip2px(24)) / 2;
	}
	
	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dynamics.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Uses the post's own id rather than the position.
		return dynamics.get(arg0).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
	DynamicItemHolder dynamicItemHolder ;
		if (null == convertView) {
			convertView = LayoutInflater.from(arg2.getContext()).inflate(R.layout.infos_list, null);
			dynamicItemHolder = new DynamicItemHolder();
			
			dynamicItemHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_img);
			dynamicItemHolder.titleText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_tx);
			dynamicItemHolder.themeImage = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_theme_img);
			dynamicItemHolder.zanCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
			dynamicItemHolder.commentCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
			dynamicItemHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_home_dynamics_item_head_img);
			dynamicItemHolder.nameText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_name_tx);
			dynamicItemHolder.cityText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_city_tx);
			dynamicItemHolder.videoImage = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_video_img);
			dynamicItemHolder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_img_rl);
			dynamicItemHolder.multiImageContainer = (RelativeLayout) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
			dynamicItemHolder.multiImageCountText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
			dynamicItemHolder.vipIcon = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
			dynamicItemHolder.sayHelloButton = (LinearLayout) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
			dynamicItemHolder.sayHelloText = (TextView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
			dynamicItemHolder.sayHelloImage = (ImageView) convertView.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
			
			convertView.setTag(dynamicItemHolder);
		} else dynamicItemHolder = (DynamicItemHolder) convertView.getTag();
		final Dynamic dyn = dynamics.get(position);
		// The author is dereferenced with no null check, so every Dynamic must carry a User.
		User user = dyn.getUser() ;
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+user.getCanSayHello());
		//是否可以打招呼状态标识：1和空允许 ，0不允许 
		if(user.getCanSayHello() != null && user.getCanSayHello() == 0) {
			dynamicItemHolder.sayHelloImage.setVisibility(View.GONE);
			dynamicItemHolder.sayHelloText.setText(StringDecoder.decode(""));
			dynamicItemHolder.sayHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			dynamicItemHolder.sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
			// A disabled view does not deliver clicks, so a listener left from an earlier bind of
			// this recycled row cannot fire.
			dynamicItemHolder.sayHelloButton.setEnabled(false);


		}else{
			dynamicItemHolder.sayHelloImage.setVisibility(View.VISIBLE);
			dynamicItemHolder.sayHelloText.setText(StringDecoder.decode(""));
			dynamicItemHolder.sayHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			dynamicItemHolder.sayHelloButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			dynamicItemHolder.sayHelloButton.setEnabled(true);
			//设置打招呼按钮点击事件
			dynamicItemHolder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Posts 703 with the row position as obj, so the Handler looks up the post in
					// its own list.
					handler.obtainMessage(703, position).sendToTarget();
					
						
					
				}
			}) ;
		}
		int width = 0, height = 0;
		String url = "";
		indented = false;
		
		// Hidden on every bind so a recycled row never keeps a stale count; only picType 1 with
		// more than one image shows it again.
		dynamicItemHolder.multiImageContainer.setVisibility(View.GONE);
		if(dyn.getPicType() != null) {
			switch (dyn.getPicType()) {
//		视频
			case 0:
				dynamicItemHolder.imageContainer.setVisibility(View.VISIBLE);
				dynamicItemHolder.videoImage.setVisibility(View.VISIBLE);
				dynamicItemHolder.themeImage.setVisibility(View.GONE);
				// Prefers the image URL and its dimensions, falling back to the cover's. If both
				// are empty, url stays "" and width stays 0.
				if(!TextUtils.isEmpty(dyn.getImageUrl())){
					width = dyn.getImageWidth();
					height = dyn.getImageHeight();
					url = dyn.getImageUrl();
				} else if(!TextUtils.isEmpty(dyn.getCoverUrl())) {
					width = Double.valueOf(dyn.getCoverWidth()).intValue();
					height = Double.valueOf(dyn.getCoverHeight()).intValue();
					url = dyn.getCoverUrl();
				}
				
				// The height scales with the image's aspect ratio. For example, an 800x1200 image
				// at imageWidth 504 gives 1200*504/800 = 756px, which is then capped at
				// maxImageHeight. A width of 0 falls back to a square.
				int displayHeight = width > 0 ? height * imageWidth / width : imageWidth;
				displayHeight = displayHeight > maxImageHeight ? maxImageHeight : displayHeight;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, displayHeight);
					dynamicItemHolder.image.setLayoutParams(params);
					
					// Decodes at half the display size in each dimension.
					controller = FrescoHelper.buildController(dynamicItemHolder.image, 
							Uri.parse(CommonUtils.normalizeProtocol(url)), imageWidth/2 , displayHeight/2);
					dynamicItemHolder.image.setController(controller);
				break;
//		普通图片
			case 1:
				dynamicItemHolder.imageContainer.setVisibility(View.VISIBLE);
				dynamicItemHolder.videoImage.setVisibility(View.GONE);
				dynamicItemHolder.themeImage.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(dyn.getImageUrl())){
					width = dyn.getImageWidth();
					height = dyn.getImageHeight();
					url = dyn.getImageUrl();
				} else if(!TextUtils.isEmpty(dyn.getCoverUrl())) {
					width = Double.valueOf(dyn.getCoverWidth()).intValue();
					height = Double.valueOf(dyn.getCoverHeight()).intValue();
					url = dyn.getCoverUrl();
				}
					// Same aspect-ratio formula as the video case, with the factors in a different
					// order; integer division gives the same result.
					int displayHeight1 = width > 0 ? imageWidth * height / width : imageWidth;
					displayHeight1 = displayHeight1 > maxImageHeight ? maxImageHeight : displayHeight1;
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+width+StringDecoder.decode("")+height+StringDecoder.decode("")+displayHeight1+StringDecoder.decode("")+imageWidth);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageWidth, displayHeight1);
					dynamicItemHolder.image.setLayoutParams(params1);
					
					controller = FrescoHelper.buildController(dynamicItemHolder.image, 
							Uri.parse(CommonUtils.normalizeProtocol(url)), imageWidth/2 , displayHeight1/2);
					dynamicItemHolder.image.setController(controller);
					Logger.log(StringDecoder.decode(""), ""+url);
				//有多图的标识
				if(dyn.getImageCount() > 1){
					dynamicItemHolder.multiImageContainer.setVisibility(View.VISIBLE);
					dynamicItemHolder.multiImageCountText.setText(""+dyn.getImageCount());
					
				}
				
				break;
//		文本话题
			case 2:
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				// Text-only posts hide the whole image area.
				dynamicItemHolder.imageContainer.setVisibility(View.GONE);
				dynamicItemHolder.themeImage.setVisibility(View.GONE);
				
					break;
				
//		带话题标签的
			case -2:
				// Sets the indent flag for the text below and shows the theme icon over the image.
				indented = true;
				dynamicItemHolder.imageContainer.setVisibility(View.VISIBLE);
				dynamicItemHolder.videoImage.setVisibility(View.GONE);
				dynamicItemHolder.themeImage.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(dyn.getImageUrl())){
					width = dyn.getImageWidth();
					height = dyn.getImageHeight();
					url = dyn.getImageUrl();
				} else if(!TextUtils.isEmpty(dyn.getCoverUrl())) {
					width = Double.valueOf(dyn.getCoverWidth()).intValue();
					height = Double.valueOf(dyn.getCoverHeight()).intValue();
					url = dyn.getCoverUrl();
				}
				
				int displayHeight2 = width > 0 ? height * imageWidth / width : imageWidth;
				displayHeight2 = displayHeight2 > maxImageHeight ? maxImageHeight : displayHeight2;
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(imageWidth, displayHeight2);
				dynamicItemHolder.image.setLayoutParams(params2);
				
			
				controller = FrescoHelper.buildController(dynamicItemHolder.image, 
						Uri.parse(CommonUtils.normalizeProtocol(url)), imageWidth/2 , displayHeight2/2);
				dynamicItemHolder.image.setController(controller);
				break;

			default:
				break;
			}
		}
		
		String content = dyn.getContent() ;
		if(TextUtils.isEmpty(content)){
			// Empty or null content hides the text view entirely.
			dynamicItemHolder.titleText.setVisibility(View.GONE);
		}else{
			dynamicItemHolder.titleText.setVisibility(View.VISIBLE);
			//有话题主题，
			if(dyn.getTopic() != null && !dyn.getTopic().equals("")){
						String text = content;
						// 配置标签的识别公式
						String reg = StringDecoder.decode("");
						List<Integer> success = new ArrayList<Integer>();
						Pattern pattern = Pattern.compile(reg);
						Matcher matcher = pattern.matcher(text);
							// 对标签进行匹配，并记录成功匹配的标签到success中
						while (matcher.find()) {
							success.add(matcher.start());
						}
	
						if (0 < success.size()) {
								// When the pattern matched at least once, every occurrence of the
								// decoded literal is replaced with the topic text. String.replace
								// is literal, not regex.
								content = text.replace  (StringDecoder.decode(""), dyn.getTopic());
								if(indented){
									// Seven leading spaces are added only for topic-tagged rows,
									// the only rows where themeImage is shown.
									dynamicItemHolder.titleText.setText("       "+content);
								}else{
									dynamicItemHolder.titleText.setText(content);
								}
								
								
						}else{
							if(indented){
								dynamicItemHolder.titleText.setText("       "+content);
							}else{
								dynamicItemHolder.titleText.setText(content);
							}
							
						}
					}else{
						if(indented){
							dynamicItemHolder.titleText.setText("       "+content);
						}else{
							dynamicItemHolder.titleText.setText(content);
						}
						
					}
				}
		
		
		// Counts are turned into text with string concatenation, so a null Integer shows as
		// "null".
		dynamicItemHolder.zanCountText.setText(""+dyn.getZanCount());
		dynamicItemHolder.commentCountText.setText(""+dyn.getCommentCount());
		
		dynamicItemHolder.headImage.setImageURI(Uri.parse(CommonUtils.
				normalizeProtocol(user.getAvatar())));
		
		dynamicItemHolder.nameText.setText(user.getNickname());
		
		Integer vipLevel = user.getVipLevel();
		// A null or non-positive VIP level hides the badge.
		if(null != vipLevel && vipLevel > 0){
			dynamicItemHolder.vipIcon.setVisibility(View.VISIBLE);
			dynamicItemHolder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
		}else dynamicItemHolder.vipIcon.setVisibility(View.GONE);
			String city = user.getCity();	
			String province = user.getProvince();
			// When both fields equal the decoded values, they are replaced with what
			// MyApplication.getUserAvatar() and getUserNickname() return.
			if(TextUtils.equals(city, StringDecoder.decode("")) && TextUtils.equals(province, StringDecoder.decode(""))) {
				city = MyApplication.getUserAvatar();
				province = MyApplication.getUserNickname();
			}
	
		
		// The place is joined only when both parts are non-null; otherwise the text is cleared so
		// a recycled row does not show an old city.
		if(city != null && province != null) {
			String cityname = CommonUtils.joinPlaceName(province, city);
			dynamicItemHolder.cityText.setText(cityname);
			}else dynamicItemHolder.cityText.setText("");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts 701 with the row position as obj.
				handler.obtainMessage(701, position).sendToTarget();
				
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class DynamicItemHolder {
		SimpleDraweeView image;
		TextView titleText;
		ImageView themeImage;
		TextView zanCountText;
		TextView commentCountText;
		SimpleDraweeView headImage;
		TextView nameText;
		TextView cityText;
		ImageView videoImage;
		RelativeLayout imageContainer;
		RelativeLayout multiImageContainer;
		TextView multiImageCountText;
		ImageView vipIcon;
		LinearLayout sayHelloButton;
		TextView sayHelloText;
		ImageView sayHelloImage;
	}
	
	/**
	 * Replaces the backing list by reference, then calls notifyDataSetChanged so the list queries
	 * getCount and getView again.
	 */
	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
		//通知改变了
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		notifyDataSetChanged();
		
		
	}
		
	

}
