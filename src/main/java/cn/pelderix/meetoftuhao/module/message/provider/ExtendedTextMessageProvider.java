/*
 * Decorates text-message bubbles using JSON carried in the message's extra field, then hands
 * rendering to the base text provider. bindView may first mark the current user's own sent message
 * as READ once it is over 30 seconds old. It then runs applyExtraSpans, and only after that calls
 * super.bindView, so every span edit is in place before the base class binds. All helpers edit the
 * same SpannableStringBuilder returned by UIMessage.getTextMessageContent, so edits stay with the
 * message across repeated binds; this is why the call-icon helpers check for their text before
 * adding it. getContentSummary builds the conversation-list preview separately from the bubble.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.BitmapUtils2;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: ExtendedTextMessageProvider <br>
 * Description: append different kinds of extra to TextMessage <br>
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class ExtendedTextMessageProvider extends TextMessageItemProvider {
    private static final String TAG = ExtendedTextMessageProvider.class.getSimpleName();

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        // This boolean resource switches the read-receipt handling below on or off.
        boolean isVisibleReadReceipt = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);

        // 消息阅读回执
        long timeDiff = System.currentTimeMillis() - message.getSentTime();
        // Only the current user's own messages still in SENT state qualify, and the user id is
        // turned into a string for the comparison. Example: a message sent 45000 ms ago gives
        // timeDiff 45000 > 30000, so its status becomes READ; at 20000 ms it stays SENT. The
        // change is made on the UIMessage object passed in.
        if (isVisibleReadReceipt && message.getSentStatus() == Message.SentStatus.SENT
                && TextUtils.equals(message.getSenderUserId(), "" + MyApplication.getCurrentUserId())
                && timeDiff > 30000) {
            message.setSentStatus(Message.SentStatus.READ);
        }

        // Spans must be applied before super.bindView so the base binding works on the decorated
        // text.
        applyExtraSpans(v, content, message);

        super.bindView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        // A null message yields a null summary.
        if (data == null)
            return null;
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Long text is cut to its first 100 characters (250 characters become characters 0 to
            // 99) before AndroidEmoji.ensure processes emoji for display.
            if(content.length() > 100){
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        }else {
            // With empty text, the summary comes from the extra. If a decoded key is present, a
            // fixed decoded label is returned; malformed JSON is logged and the method falls
            // through to null.
            String extra = data.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    if (!extraJson.isNull(StringDecoder.decode(""))) {
                        return new SpannableString(StringDecoder.decode(""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Runs only when the extra passes CommonUtils.isValidJson. The four checks are independent, so
     * one message can get highlighting, a video icon, an audio icon and an image, in that order.
     * isNull and optString do not throw, so a JSONException can only come from the constructor,
     * and then nothing is applied.
     */
    private void applyExtraSpans(View v, TextMessage content, UIMessage message) {
        if (CommonUtils.isValidJson(content.getExtra())) {
            try {
                JSONObject extra = new JSONObject(content.getExtra());
                if (!extra.isNull(StringDecoder.decode(""))) {
                    String key_word = extra.optString(StringDecoder.decode(""));
                    // This decoded default colour is used when the extra has no colour key.
                    String color = StringDecoder.decode("");
                    if (!extra.isNull(StringDecoder.decode(""))) {
                        color = extra.optString(StringDecoder.decode(""));
                    }

                    highlightKeywords(key_word, color, message);
                }
                if (!extra.isNull(StringDecoder.decode(""))) {
                    String videoCallText = extra.optString(StringDecoder.decode(""));
                    addVideoCallIcon(videoCallText, message, v.getContext());
                }
                if (!extra.isNull(StringDecoder.decode(""))) {
                    String audioCallText = extra.optString(StringDecoder.decode(""));
                    addAudioCallIcon(audioCallText, message, v.getContext());
                }
                if (!extra.isNull(StringDecoder.decode(""))) {
                    String iconUrl = extra.optString(StringDecoder.decode(""));
                    appendImageSpan(iconUrl, message, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colours every literal occurrence of keyWords in the message text. Matcher.find resumes after
     * the previous match, so matches never overlap: keyword "ab" in "abxab" gives starts 0 and 3,
     * and spans [0,2) and [3,5). Each span parses the colour string again with Color.parseColor.
     */
    private void highlightKeywords(String keyWords, String color, UIMessage message) {
        SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
        String msg = spannableStringBuilder.toString();
        // The contains test skips the matcher entirely when the keyword is absent.
        if (msg.contains(keyWords)) {
            List<Integer> keyWordsIndex = new ArrayList<>();

            // the keyword is matched literally, not as a regular expression
            Pattern p = Pattern.compile(Pattern.quote(keyWords));
            Matcher m = p.matcher(msg);
            while (m.find()) {
                keyWordsIndex.add(m.start());
            }

            if (keyWordsIndex.size() > 0) {
                for (int i = 0; i < keyWordsIndex.size(); i++) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                            keyWordsIndex.get(i), keyWordsIndex.get(i) + keyWords.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Adds the video-call text if the message does not already contain it: appended for sent
     * messages, inserted at index 0 otherwise. An ImageSpan then draws the left or right video
     * icon over exactly that text, replacing its characters on screen. Example: a 4-character text
     * and a received body "hello" give text plus "hello", with the span on [0,4). The contains
     * check stops a rebind from adding the text twice.
     */
    private void addVideoCallIcon(String videoCallText, UIMessage message, Context appContext) {
        SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
        if (!spannableStringBuilder.toString().contains(videoCallText)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannableStringBuilder.append(videoCallText);
            } else {
                spannableStringBuilder.insert(0, videoCallText);
            }
        }
        // startsWith is tested first, so if the text sits at both ends, only the left icon is
        // used.
        String msg = spannableStringBuilder.toString();
        if (msg.startsWith(videoCallText)) {
            ImageSpan imageSpan = new ImageSpan(appContext, R.drawable.icon_video_call_left);
            spannableStringBuilder.setSpan(imageSpan, 0, videoCallText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (msg.endsWith(videoCallText)) {
            ImageSpan imageSpan = new ImageSpan(appContext, R.drawable.icon_video_call_right);
            spannableStringBuilder.setSpan(imageSpan, msg.length() - videoCallText.length(), msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Follows the same flow as addVideoCallIcon, but a tab separates the call text from the body,
     * so the call text still lies at the very start or end and the span covers only it. Example:
     * sent body "hi" with a 4-character text gives "hi", a tab, then the text, for length 7 and a
     * span on [3,7).
     */
    private void addAudioCallIcon(String audioCallText, UIMessage message, Context appContext) {
        SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
        if (!spannableStringBuilder.toString().contains(audioCallText)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannableStringBuilder.append("\t" + audioCallText);
            } else {
                spannableStringBuilder.insert(0, audioCallText + "\t");
            }
        }
        String msg = spannableStringBuilder.toString();
        if (msg.startsWith(audioCallText)) {
            ImageSpan imageSpan = new ImageSpan(appContext, R.drawable.rc_voip_audio_left_cancel);
            spannableStringBuilder.setSpan(imageSpan, 0, audioCallText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (msg.endsWith(audioCallText)) {
            ImageSpan imageSpan = new ImageSpan(appContext, R.drawable.rc_voip_audio_right_cancel);
            spannableStringBuilder.setSpan(imageSpan, msg.length() - audioCallText.length(), msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Runs only when the message text is empty. It appends a decoded label chosen by direction
     * (nothing for other directions), then looks for a bitmap in three steps: an app resource
     * named after iconUrl's last path segment cut at a decoded separator, then the cache at 150 by
     * 150, then a decoded fallback resource. Failures in the first and last steps are only logged.
     */
    private void appendImageSpan(String iconUrl, UIMessage message, View v) {
        SpannableStringBuilder spannableStringBuilder = message.getTextMessageContent();
        if (TextUtils.isEmpty(spannableStringBuilder)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannableStringBuilder.append(StringDecoder.decode(""));
            } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                spannableStringBuilder.append(StringDecoder.decode(""));
            }
            Bitmap cacheFile = null;
            // v must be a TextView, and this cast sits outside the try. getTextSize returns
            // pixels, and that value becomes the target icon size.
            int dp = (int) ((TextView) v).getTextSize();

            try {
                if (!TextUtils.isEmpty(iconUrl)) {
                    Uri uri = Uri.parse(iconUrl);
                    List<String> segments = uri.getPathSegments();
                    // If the URL has no path segments, get throws; if the file name lacks the
                    // separator, indexOf gives -1 and substring throws. Either way the exception
                    // is logged and the cache lookup takes over.
                    String fileName = segments.get(segments.size() - 1);
                    String resourceName = fileName.substring(0, fileName.indexOf(StringDecoder.decode("")));
                    cacheFile = BitmapUtils2.loadFromResources(resourceName, v.getContext());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            if (null == cacheFile)
                cacheFile = BitmapUtils2.loadFromCache(iconUrl, 150, 150);
            if (null == cacheFile) {
                try {
                    cacheFile = BitmapUtils2.loadFromResources(StringDecoder.decode(""), v.getContext());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            // When all three lookups fail, only the label is appended and no image is added.
            if (null != cacheFile) {
                Drawable drawable = new BitmapDrawable(cacheFile);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                // small icons are scaled up to the text size, keeping their aspect ratio
                if (width < dp && height < dp) {
                    // Icons are enlarged only when both sides are below dp, and then by the
                    // smaller zoom factor. Example with dp 42 and a 21 by 14 bitmap: widthZoom is
                    // 2.0 and heightZoom is 3.0, so the result is width 42 and height 28. Larger
                    // icons keep their intrinsic size.
                    float widthZoom = 1.0f * dp / width;
                    float heightZoom = 1.0f * dp / height;
                    if (widthZoom < heightZoom) {
                        width = dp;
                        height = (int) (height * widthZoom);
                    } else {
                        width = (int) (width * heightZoom);
                        height = dp;
                    }
                }
                drawable.setBounds(0, 0, width, height);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // Three spaces are appended and the span covers only the last one, so the image
                // replaces the third space and the first two separate it from the label.
                spannableStringBuilder.append("   ");
                spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - 1,
                        spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
