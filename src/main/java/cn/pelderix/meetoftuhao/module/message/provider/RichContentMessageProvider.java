/*
 * Renders RichContentMessage bubbles from one inflated layout holding five alternative sections:
 * date, voice call, chess, bookstore and a generic title, content and image block. newView
 * inflates the layout and stores its child views in a ViewHolder set as the view's tag. bindView
 * casts the content and calls bindRichContent, which reads that tag, picks a section through
 * getContentType from a type string in the message's JSON extra, and shows only that section.
 * Clicks go through onItemClick to openRichContent, which starts an in-app activity with the
 * message URL. The conversation-list summary is a fixed string resource from buildSummary.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.call.CallManager;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentMessageProvider extends IContainerItemProvider.MessageProvider {

    /**
     * The casts in this class rely on the ProviderTag annotation binding this provider to
     * RichContentMessage.
     */
    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        RichContentMessage rm = (RichContentMessage) content;
        bindRichContent(v, position, rm, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        RichContentMessage rm = (RichContentMessage) data;
        return buildSummary(rm);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        RichContentMessage rm = (RichContentMessage) content;
        openRichContent(view, position, rm, message);
    }

    /**
     * Inflates without a parent and looks up every child view once, so bindRichContent needs no
     * findViewById per bind. Each id must exist in the layout, or the matching holder field stays
     * null.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        ViewHolder holder = new ViewHolder();
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);

        holder.voiceCallDialBack = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);

        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);

        holder.bookstoreTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookstoreContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookstoreButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookstoreLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);

        holder.title = (TextView) view.findViewById(R.id.rc_title);
        holder.content = (TextView) view.findViewById(R.id.rc_content);
        holder.image = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.layout = (RelativeLayout) view.findViewById(R.id.rc_layout);

        // bindRichContent reads this tag, so any view passed to bindView must have come from
        // newView.
        view.setTag(holder);

        return view;
    }

    /**
     * Builds an implicit intent from a decoded action and passes the message URL under a decoded
     * extra key. setPackage limits resolution to this app's own package. FLAG_ACTIVITY_NEW_TASK
     * lets startActivity work when the view's context is not an Activity.
     */
    public void openRichContent(View view, int position, RichContentMessage model, UIMessage message) {
        String uri = StringDecoder.decode("");
        Intent intent = new Intent(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), model.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * Maps the decoded type string in the extra to 1 through 4 by comparing it with four decoded
     * values in order; the first match wins. A null extra, a missing key or any other value gives
     * 0, which bindRichContent treats as the generic layout. TextUtils.equals also accepts a null
     * string.
     */
    private int getContentType(JSONObject extra) {
        int contentType = 0;

        if (extra != null && !extra.isNull(StringDecoder.decode(""))) {
            String extraContentType = extra.optString(StringDecoder.decode(""));
            if (TextUtils.equals(extraContentType, StringDecoder.decode(""))) {
                contentType = 1;
            } else if (TextUtils.equals(extraContentType, StringDecoder.decode(""))) {
                contentType = 2;
            } else if (TextUtils.equals(extraContentType, StringDecoder.decode(""))) {
                contentType = 3;
            } else if (TextUtils.equals(extraContentType, StringDecoder.decode(""))) {
                contentType = 4;
            }
        }

        return contentType;
    }

    /**
     * A missing or malformed extra leaves extra null, so getContentType returns 0 and the default
     * branch runs. Every branch sets the visibility of all five sections, so a view bound earlier
     * to another type ends up showing only the current one.
     */
    public void bindRichContent(View view, int position, RichContentMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        JSONObject extra = null;
        try {
            if (content.getExtra() != null)
                extra = new JSONObject(content.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int contentType = getContentType(extra);

        switch (contentType) {
            case 1: // 约会
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);

                holder.dateTitle.setText(content.getTitle());
                // With an image URL, the image loads at 55 dp square. Otherwise the icon comes
                // from MyApplication.categoryIcons, keyed by a category id read with optInt, and
                // is shown at 35 dp. The layout params are edited in place on each bind.
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.dateImage.setResource(content.getImgUrl(), 0);
                    holder.dateImage.getLayoutParams().width = MyApplication.deviceInfo
                            .dpToPx(55);
                    holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo
                            .dpToPx(55);
                } else {
                    int categoryId = extra.optInt(StringDecoder.decode(""));
                    holder.dateImage.setResource("", MyApplication.categoryIcons.get(categoryId));
                    holder.dateImage.getLayoutParams().width = MyApplication.deviceInfo
                            .dpToPx(35);
                    holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo
                            .dpToPx(35);
                }
                int rating = extra.optInt(StringDecoder.decode(""));

                // A rating below 1 shows one star; this includes a missing key, which optInt reads
                // as 0. A rating of 3 shows three stars.
                holder.dateRating.setRating(rating > 0 ? rating : 1);
                holder.dateEnd.setText(extra.optString(StringDecoder.decode("")));
                holder.dateCondition.setText(extra.optString(StringDecoder.decode("")));
                // The logo shows the app's own icon from ApplicationInfo.icon.
                holder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);

                // Sent messages get one decoded tip text and the right-side bubble; every other
                // direction gets the other tip and the left bubble. The chess, bookstore and
                // default branches apply the same direction rule to their backgrounds.
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringDecoder.decode(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringDecoder.decode(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            case 2: // 语音通话
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);
                // The user is parsed from the extra at bind time and captured by the listener. The
                // listener is replaced on every bind, so the button acts for the message currently
                // bound. A call starts only for a non-null userId above 10000: an id of 10000 does
                // nothing, 10001 starts a call.
                User user = JsonParser.parseUser(extra);
                holder.voiceCallDialBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getUserId() != null) {
                            if(user.getUserId() > 10000) {
                                CallManager.getInstance().startCall(user);
                            }
                        }
                    }
                });
                break;
            case 3: // 棋社
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);

                // The head image and content image load only for non-empty URLs; with an empty URL
                // the view is left as it is.
                String chessHeadImageUrl = extra.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(chessHeadImageUrl)) {
                    holder.chessHead.setResource(chessHeadImageUrl, 0);
                }
                holder.chessTitle.setText(content.getTitle());
                holder.chessContent.setText(content.getContent());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.chessImage.setResource(content.getImgUrl(), 0);
                }

                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            case 4: // 书店
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.VISIBLE);
                holder.layout.setVisibility(View.GONE);

                // The bookstore section takes its title and content from the message itself rather
                // than from the extra.
                holder.bookstoreTitle.setText(content.getTitle());
                holder.bookstoreContent.setText(content.getContent());

                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            // Type 0 lands here. Unlike the other branches, the image loads whenever the URL is
            // non-null, even if it is empty.
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookstoreLayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);

                holder.title.setText(content.getTitle());
                holder.content.setText(content.getContent());
                if (content.getImgUrl() != null) {
                    holder.image.setResource(content.getImgUrl(), 0);
                }

                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
        }

    }

    /**
     * Ignores content and returns the same rich-text string resource for every message.
     */
    public Spannable buildSummary(RichContentMessage content) {
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    /**
     * Holds the child views found in newView, grouped by section. Each group's layout field is the
     * container whose visibility bindRichContent toggles.
     */
    private static class ViewHolder {
        TextView title;
        TextView content;
        AsyncImageView image;
        RelativeLayout layout;

        // 约会
        TextView dateTitle;
        AsyncImageView dateImage;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView dateTips;
        RelativeLayout dateLayout;

        // 语音通话
        TextView voiceCallDialBack;
        RelativeLayout voiceCallLayout;

        // 棋社
        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;

        // 书店
        TextView bookstoreTitle;
        TextView bookstoreContent;
        LinearLayout bookstoreButton;
        RelativeLayout bookstoreLayout;
    }

}
