/*
 * Extends the chat message list adapter to drop some messages before they are listed and to
 * rewrite some text before a row is drawn. Each message passed to add or addMessage has its extra
 * string read by ChatMessageHelper and parsed as JSON; it is skipped when a decoded key holds one
 * of two decoded values. bindView, for one decoded sender id and only while the user has no paid
 * membership, replaces the content of a TextMessage that contains a decoded fragment.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilteredMessageAdapter extends MessageListAdapter {

    @Override
    public void add(Object o) {
        // Every add goes through the filter; the cast means any item that is not a UIMessage
        // throws ClassCastException.
        addMessage((UIMessage) o);
    }

    public FilteredMessageAdapter(Context context) {
        super(context);
    }

    public void addMessage(UIMessage convertor) {
        String extra = ChatMessageHelper.extractMessageExtra(convertor.getMessage());
        if (isFiltered(extra)) {
            // filtered
        } else {
            super.add(convertor);
        }
    }

    private boolean isFiltered(String extra) {
        boolean filtered = false;

        // Null or empty extra leaves the message unfiltered, and malformed JSON is caught and
        // printed, so it is kept too.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject object = new JSONObject(extra);
                // isNull is true both for an absent key and for a JSON null, so either case keeps
                // the message.
                if (!object.isNull(StringDecoder.decode(""))) {
                    String message = object.optString(StringDecoder.decode(""));
                    if (TextUtils.equals(message, StringDecoder.decode("")) || TextUtils.equals(message, StringDecoder.decode("")))
                        filtered = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return filtered;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {

        //非会员 替换特定文本消息的内容
        if (TextUtils.equals(data.getSenderUserId(), StringDecoder.decode("")) && !MyApplication.hasPaidMembership()) {

            MessageContent content = data.getContent();
            // Only plain text messages are rewritten; other content types pass through unchanged.
            if (content instanceof TextMessage) {
                TextMessage mgContent = (TextMessage) content;
                String messageContent = mgContent.getContent();
                if (!TextUtils.isEmpty(messageContent)) {
                    if(messageContent.contains(StringDecoder.decode(""))){
                        mgContent.setContent(StringDecoder.decode(""));
                    }
                }

            }
        }

        // The rewrite happens before the base bindView, so the base draws the replaced text.
        super.bindView(v, position, data);
    }

}
