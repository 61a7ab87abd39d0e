/*
 * Opens from an Intent that carries a target id, a message text and a flag. The flag makes the
 * window show over the lock screen and turn the screen on. The open button starts a private RongIM
 * chat with the target, the close button does not, and both then finish the activity.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * Shows a newly arrived message (over the lock screen when the device is locked); its open button goes to the chat.
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {

    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra keys come from StringDecoder, and a missing extra leaves targetId null.
        targetId = getIntent().getStringExtra(StringDecoder.decode(""));
        String message = getIntent().getStringExtra(StringDecoder.decode(""));
        // The window flags are added before setContentView. A missing flag defaults to false,
        // which adds no flags.
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.yh_message_recall);
        ((TextView) findViewById(R.id.yh_message_recall_content_tx)).setText(message);
        findViewById(R.id.yh_message_recall_open_btn).setOnClickListener(this);
        findViewById(R.id.yh_message_recall_close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yh_message_recall_open_btn) {
            // The chat is started with an empty title.
            RongIM.getInstance().startPrivateChat(this, targetId, "");
        }
        // Runs for both buttons, so the activity closes whether or not a chat opened.
        finish();
    }
}
