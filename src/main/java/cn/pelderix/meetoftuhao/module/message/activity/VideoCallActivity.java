package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics2;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    private static final String RING_ASSET = StringDecoder.decode("");
    private static final String HANGUP_ASSET = StringDecoder.decode("");

    private SimpleDraweeView headerImage;
    private SimpleDraweeView backgroundImage;
    private TextView titleText;
    private TextView tipsText;
    private TextView refuseText;
    private TextView receiveText;
    private CVideoView backgroundVideo;

    private String headerUrl;
    private String displayName;
    private String targetId;
    private int timeoutSeconds;
    private int callType;
    private String extra;
    private String videoPath;

    private MediaPlayer ringPlayer;
    private Timer timer;
    private TimerTask timerTask;

    private int pausedPosition;
    private long pauseTime;

    private long startTime;
    private long currentTime;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 444:
                    currentTime = System.currentTimeMillis();
                    long diff = (currentTime - startTime) / 1000;
                    if (diff >= timeoutSeconds && !backgroundVideo.isPlaying()){
                        hangUp(false, true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);
        readExtras(getIntent());
        initViews();
        bindData();
        startCall(callType, videoPath);
        startTimer();

        registerHangupReceiver();
    }

    private void readExtras(Intent intent){
        headerUrl = intent.getStringExtra(StringDecoder.decode(""));
        displayName = intent.getStringExtra(StringDecoder.decode(""));
        targetId = intent.getStringExtra(StringDecoder.decode(""));
        timeoutSeconds = intent.getIntExtra(StringDecoder.decode(""), 45);
        callType = intent.getIntExtra(StringDecoder.decode(""), 1);
        extra = intent.getStringExtra(StringDecoder.decode(""));
        videoPath = intent.getStringExtra(StringDecoder.decode(""));
    }

    private void initViews(){
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        backgroundVideo = (CVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        titleText = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        tipsText = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseText = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveText = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);
        refuseText.setOnClickListener(new DebouncedClickListener(this, 1500));
        receiveText.setOnClickListener(this);
    }

    private void bindData(){
        headerImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(headerUrl)));
        backgroundImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(headerUrl)));
        titleText.setText(displayName);
    }

    private void startCall(int type, final String videoPath){
        Analytics2.onCallShown();
        tipsText.setVisibility(View.GONE);
        playAsset(RING_ASSET, true, null);

        if (type == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Analytics2.onVideoCallShown();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backgroundVideo.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    startVideo();
                }
            }, 5000);
        }
    }

    private void startVideo(){
        releaseRingPlayer();
        backgroundVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVideo();
                startCall(1, null);
                return false;
            }
        });
        backgroundVideo.setVideoPath(videoPath);
        backgroundVideo.requestFocus();
        backgroundVideo.start();
    }

    private void stopVideo(){
        if (backgroundVideo.isPlaying() || backgroundVideo.canPause()){
            backgroundVideo.stopPlayback();
            backgroundVideo.suspend();
        }
    }

    private void playAsset(String assetName, boolean looping, MediaPlayer.OnCompletionListener listener){
        releaseRingPlayer();
        ringPlayer = new MediaPlayer();
        try {
            AssetManager assetManager = getAssets();
            AssetFileDescriptor assetFd = assetManager.openFd(assetName);
            ringPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            ringPlayer.setLooping(looping);
            ringPlayer.setOnCompletionListener(listener);
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseRingPlayer(){
        if (ringPlayer != null){
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    private void startTimer(){
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(444);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer(){
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yh_conversation_video_call_refuse_tv:
                hangUp(true, true);
                Analytics2.onCallRefused();
                if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Analytics2.onVideoCallRefused();
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                if (!MyApplication.hasPaidMembership()) {
                    // not a member: open the VIP page
                    startActivity2(VipActivity.class);
                    Analytics2.onCallAnswerBlocked();
                    if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Analytics2.onVideoCallAnswerBlocked();
                    }
                    showToast2(StringDecoder.decode(""));
                } else {
                    hangUp(false, false);
                }
                break;
        }
    }

    private void hangUp(boolean nohandle, boolean notify){
        stopVideo();
        if (notify){
            RequestBuilder.buildStringDeleteRequest(targetId).execute(this, 0, StringDecoder.decode(""));
        }
        playAsset(HANGUP_ASSET, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        showToastCentered(nohandle ? StringDecoder.decode("") : StringDecoder.decode(""));
        sendCallMessage(nohandle);
    }

    private void sendCallMessage(boolean nohandle){
        String extra = null;
        try {
            extra = new JSONObject().put(StringDecoder.decode(""), StringDecoder.decode("")).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (nohandle){
            TextMessage message = TextMessage.obtain(StringDecoder.decode(""));
            message.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message, null);
        }else{
            TextMessage message = TextMessage.obtain(StringDecoder.decode(""));
            message.setExtra(extra);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, message, null);
        }
    }

    private void registerHangupReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(hangupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hangupReceiver, filter);
        }
    }

    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringDecoder.decode(""))){
                hangUp(false, false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (backgroundVideo.isPlaying() || backgroundVideo.canPause()){
            pausedPosition = backgroundVideo.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedPosition > 0){
            int diff = (int) (System.currentTimeMillis() - pauseTime);
            backgroundVideo.seekTo(pausedPosition + diff + 1000);
            backgroundVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            backgroundVideo.start();
                            pausedPosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseRingPlayer();
        stopTimer();
        unregisterReceiver(hangupReceiver);
    }
}
