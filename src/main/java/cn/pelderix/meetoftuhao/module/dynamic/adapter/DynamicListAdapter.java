/*
 * Binds a paged list of Dynamic feed items to recycled row holders, picking a layout per item type
 * and wiring clicks that either start activities or post message 411 with the row position to a
 * shared Handler. getView first lets bindTopicPush take over type-400 rows, then resets every
 * media view, builds clickable highlight and topic spans for the text, and fills the media area
 * for the video, multi-picture, single-image and processing types. Video playback is driven by
 * per-item autoPlay flags: the play button sets one flag and rebinds, and the next getView for
 * that row starts playback. bindListView tracks the visible range so that an idle scroll stops a
 * video whose row is no longer visible. Several click handlers write values into Prefs under
 * decoded keys before starting an activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemHolder;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Prefs;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Page-list adapter for feed items; one instance owns the scroll state of the list it is bound to
 * and the row holder most recently bound.
 */
@TargetApi(14)
public class DynamicListAdapter extends PageListAdapter<Dynamic> {
    /**
     * Row holder of the row currently being bound; getView sets it before calling bindTopicPush,
     * which reads it instead of taking a parameter.
     */
    private DynamicItemHolder holder;
    /**
     * Visible range from the last scroll callback; both stay 0 until bindListView has been called
     * and the list has scrolled.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    public RefreshListView listView;
    /**
     * Receives the 411 row-click messages and runs the delayed line-count checks.
     */
    private Handler handler;
    private ScreenInfo screenInfo;
    /**
     * Side length in pixels of one thumbnail in the multi-picture strip, fixed at construction
     * from the screen width.
     */
    private int pictureSize;
    /**
     * Topic name of the current topic screen; stays null outside DynamicTopicActivity, so every
     * topic span there gets its Topics object.
     */
    private String topicTag;

    /**
     * The screen size is read once here, so pictureSize does not follow later changes in width.
     */
    public DynamicListAdapter(Context context, Handler handlerl, PageList<Dynamic> dynamicList, String listCacheType) {
        super(context, dynamicList, listCacheType);
        this.handler = handlerl;
        this.screenInfo = MyApplication.deviceInfo;
        // Fits four thumbnails beside a 78 dp margin, then adds 2 dp. If dpToPx(78) returns 234
        // and dpToPx(2) returns 6, a 1080 px screen gives (1080 - 234) / 4 + 6 = 211 + 6 = 217 px,
        // using integer division.
        this.pictureSize = (screenInfo.screenWidth - screenInfo.dpToPx(70 + 8)) / 4 + screenInfo.dpToPx(2);
        if (context instanceof DynamicTopicActivity) {
            topicTag = Prefs.getString(StringDecoder.decode(""));
        }
    }

    /**
     * Must be called once the list view exists; without it the visible range stays 0 and
     * off-screen videos are never stopped on idle.
     */
    public void bindListView(final RefreshListView listView) {
        this.listView = listView;
        listView.setOnMyScroll(new RefreshListView.OnMyScrollListener() {
            @Override
            public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored on each scroll event so the idle-state check below can compare against
                // the latest range.
                DynamicListAdapter.this.firstVisibleItem = firstVisibleItem;
                DynamicListAdapter.this.visibleItemCount = visibleItemCount;
            }
        });
        listView.setOnMyScrollStateChanged(new RefreshListView.OnMyScrollStateChangedListener() {
            @Override
            public void onMyScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling settles, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (VideoCacheLoader.currentVideoView != null && VideoCacheLoader.currentVideoView.isPlaying()) {
                        // The tag is the Integer written during playback setup, position + 1, and
                        // it is compared with the list view's firstVisibleItem as is.
                        int i = (Integer) VideoCacheLoader.currentVideoView.getTag();

                        // With firstVisibleItem 3 and visibleItemCount 4 the visible span is 3 to
                        // 6, so a tag of 8 stops playback and a tag of 5 does not.
                        if (i < firstVisibleItem || i > firstVisibleItem + visibleItemCount - 1) {    //如果播放的卡片不在可视区域
                            VideoCacheLoader.currentVideoView.stopPlayback();
                            // Rebinding resets each visible row, which shows the play button again
                            // for the stopped card.
                            DynamicListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The field is reassigned on every call, so anything that runs later, such as the delayed
        // line check, must capture its own copy.
        holder = null;
        if (convertView != null) {
            holder = (DynamicItemHolder) convertView.getTag();
        } else {
            // A new holder builds its own root view and is stored as the view's tag so that
            // recycled views can recover it.
            holder = new DynamicItemHolder(context);
            convertView = holder.rootView;
            convertView.setTag(holder);

            // Makes the media area square at the screen width; this runs only for newly created
            // rows, and recycled rows keep the height set here.
            holder.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;

        }

        final Dynamic item = getPageItem(position);
        holder.setHandler(handler);
        holder.setPosition(position);
        holder.setDynamic(item);

        // Topic-push rows skip all of the normal binding below, including the resets and click
        // listeners.
        if (bindTopicPush(item)) {
            return convertView;
        }
        holder.bindPraise(item.getPraiseState(), item.getPraiseCount(), item.getUser().getUserId());
        holder.bindActions();

        holder.bindDisplayInfo(item.getDisplayInfo());
        holder.bindUser(item.getUser());
        // Appending "" turns the numeric count into text so setText does not treat it as a
        // resource id.
        holder.commentCountText.setText(item.getCommentCount() + "");
        // The summary line is shown only for a positive count; for 0 it is removed from layout
        // with GONE.
        if (item.getPraiseCount() > 0) {
            holder.praiseSummaryText.setText(item.getPraiseCount() + StringDecoder.decode(""));
            holder.praiseSummaryLayout.setVisibility(View.VISIBLE);
        } else {
            holder.praiseSummaryLayout.setVisibility(View.GONE);
        }
        holder.praiseCountText.setText(item.getPraiseCount() + "");
        holder.timeText.setText(item.getTimeText());
        holder.nicknameText.setText(item.getUser().getNickname());
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.processingLayout.setVisibility(View.GONE);

        // Rows are recycled, so every media view is hidden first and the type switch below shows
        // only the ones its type needs.
        holder.mediaLayout.setVisibility(View.GONE);
        holder.pictureListView.setVisibility(View.GONE);
        holder.imageLayout.setVisibility(View.GONE);
        holder.videoIcon.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.videoStatusText.setVisibility(View.GONE);
        holder.videoLoadingView.setVisibility(View.GONE);
        if (holder.videoView != null) {
            holder.videoView.setVisibility(View.GONE);
        }
        holder.videoStatusText.setText(StringDecoder.decode(""));

        // Each rebind stops any playback in this row; notifyDataSetChanged relies on this to halt
        // a playing video.
        if (holder.videoView != null)
            holder.videoView.stopPlayback();


        // Null and empty content are treated alike and hide the text view.
        if (item.getContent() == null || item.getContent().equals("")) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);

            // Spans are built only when there is non-empty highlight text or a non-null topic
            // list; otherwise the plain content is set.
            if ((item.getHighlightText() != null && !item.getHighlightText().equals("")) || item.getTopics() != null) {

                String content = item.getContent();
                List<Integer> matchStarts = new ArrayList<>();
                // Start offsets are collected from the original content, before any replacement
                // below.
                Matcher matcher2 = Pattern.compile(StringDecoder.decode("")).matcher(content);
                while (matcher2.find()) {
                    matchStarts.add(matcher2.start());
                }

                // Every occurrence of the decoded token is replaced with the highlight text.
                if (item.getHighlightText() != null && item.getHighlightText().length() > 0) {
                    content = item.getContent().replace(StringDecoder.decode(""), item.getHighlightText());
                }

                SpannableString spannableString = new SpannableString(content);
                // Each span starts at an offset from the original content and is as long as the
                // highlight text; for example, matches at 0 and 10 with a 4-char highlight give
                // spans 0 to 4 and 10 to 14.
                if (matchStarts.size() > 0 && item.getHighlightText() != null) {
                    for (int z = 0; z < matchStarts.size(); z++) {
                        spannableString.setSpan(
                                new TopicClickSpan(context, item,
                                        Color.parseColor(StringDecoder.decode("")), null),
                                matchStarts.get(z),
                                matchStarts.get(z) + item.getHighlightText().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Each topic name is searched left to right without overlap; for example, "aa" in
                // "aaaa" is found at 0 and 2.
                for (Topics topic : item.getTopics()) {
                    List<Integer> indexList = new ArrayList<>();
                    String html = topic.getName();
                    int index = 0;

                    while (content.contains(html)) {
                        // The search continues after the end of the previous hit, and the loop
                        // ends once indexOf returns -1.
                        int i = content.indexOf(html, index);
                        if (i < 0) {
                            break;
                        }
                        indexList.add(i);
                        index = i + html.length();
                    }

                    if (indexList.size() > 0) {
                        for (int x = 0; x < indexList.size(); x++) {
                            // On the topic screen, the name of the current topic gets a span with
                            // a null topic, while other topic names carry their Topics object.
                            if (html.equals(topicTag)) {
                                spannableString.setSpan(
                                        new TopicClickSpan(context, item,
                                                context.getResources().getColor(R.color.subject_color), null),
                                        indexList.get(x),
                                        indexList.get(x) + html.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spannableString.setSpan(
                                        new TopicClickSpan(context, item,
                                                context.getResources().getColor(R.color.subject_color), topic),
                                        indexList.get(x),
                                        indexList.get(x) + html.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }

                }
                holder.contentText.setText(spannableString);
            } else {
                holder.contentText.setText(item.getContent());
            }

            //超过6行时显示提示
            final DynamicItemHolder lineHolder = holder;
            // The line count is read after 200 ms, once the text has been laid out, and the
            // captured holder keeps this check on this row even if the field moves on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // More than six lines shows the full-text hint; six or fewer hides it, which
                    // also clears a hint left from a recycled row.
                    if (lineHolder.contentText.getLineCount() > 6) {
                        lineHolder.fullTextHint.setVisibility(View.VISIBLE);
                    } else {
                        lineHolder.fullTextHint.setVisibility(View.GONE);
                    }
                }
            }, 200);

        }

        // The avatar URL goes through normalizeProtocol before parsing, as every image URL in this
        // adapter does.
        holder.avatarImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getUser().getAvatarUrl())));

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Avatar taps do nothing when no user is logged in.
                if (MyApplication.currentUser != null) {
                    Intent intent = new Intent();
                    // The IDs are compared by their string form, so the current user opens
                    // MeHomeActivity.
                    if ((getPageItem(position).getUser().getUserId() + "").equals(MyApplication.currentUser.getUserId() + "")) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        // For another user, that user's ID is written to Prefs before
                        // OthersHomeActivity starts; no Intent extra is used.
                        Prefs.putLong(StringDecoder.decode(""), Long.valueOf(getPageItem(position).getUser().getUserId()));
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Only badge type 1 shows the badge, and every other value hides it.
        holder.badgeView.setVisibility(item.getBadgeType() == 1 ? View.VISIBLE : View.GONE);

        // Clears handlers that a recycled row may have got from a video or multi-picture item;
        // only those types set them again below.
        holder.coverImage.setOnClickListener(null);
        holder.playButton.setOnClickListener(null);

        holder.videoStatusText.setTag(StringDecoder.decode(""));


        // Types with no case here, such as 2, show no media because everything was hidden above.
        switch (item.getType().intValue()) {
            case 0:  //视频
                holder.mediaLayout.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
                if (holder.videoView != null) {
                    // Tapping the video rebinds all rows, and each rebind calls stopPlayback, so
                    // the tap stops the video.
                    holder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyDataSetChanged();
                        }
                    });
                }
                holder.coverImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));

                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MyApplication.currentUser != null) {
                            // Posts what = 411 with the row position as obj to the shared handler,
                            // as the other content taps here do.
                            handler.obtainMessage(411, position).sendToTarget();
                        }
                    }
                });

                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On API below 14 a dialog reporting Build.VERSION.RELEASE is shown
                        // instead of playing.
                        if (Build.VERSION.SDK_INT >= 14) {
                            if (MyApplication.currentUser == null) {
                                ActivityJumper.startActivityIfLoggedInWithFlag(context, HomeActivity.class,
                                        StringDecoder.decode(""), true);
                            } else {
                                // Clears autoPlay on every item so that at most one row starts
                                // when the list rebinds.
                                for (int i = 0; i < pageList.size(); i++) {
                                    Dynamic item = getPageItem(i);
                                    item.autoPlay = false;
                                }
                                // The rebind triggered next reaches the flag check below for this
                                // row and starts playback.
                                getPageItem(position).autoPlay = true;
                                notifyDataSetChanged();
                            }
                        } else {
                            new AlertDialog.Builder(context).setTitle(null)
                                    .setMessage(StringDecoder.decode("") + Build.VERSION
                                            .RELEASE + StringDecoder.decode(""))
                                    .setPositiveButton(StringDecoder.decode(""), null).show();
                        }
                    }
                });


                // The flag is cleared at once so later rebinds of this row do not restart
                // playback.
                if (getPageItem(position).autoPlay && Build.VERSION.SDK_INT >= 14) {
                    getPageItem(position).autoPlay = false;
                    // Tags the view with position + 1, which the idle-scroll check in bindListView
                    // reads.
                    holder.videoView.setTag(position + 1);  //存储position

                    holder.playButton.setVisibility(View.GONE);

                    // The cache key joins the video URL, the row position and a decoded suffix, so
                    // the same video in two rows gets two keys.
                    VideoCacheLoader pictureCacheLoader = new VideoCacheLoader(item.getVideoUrl(), item.getVideoUrl() + position +
                            StringDecoder
                                    .decode(""));
                    pictureCacheLoader.play(holder.videoStatusText, holder.videoView, holder.videoLoadingView);


                }

                break;

            case 1:  //多图
                List<MultiPictureBean> pictures = item.getPictures();

                // A null or empty picture list leaves the media area hidden.
                if (pictures != null && !pictures.isEmpty()) {
                    holder.mediaLayout.setVisibility(View.VISIBLE);
                    holder.pictureListView.setVisibility(View.VISIBLE);

                    int defaultIndex = 0;

                    // A single picture gets no strip: its height and margins are set to 0 and the
                    // cover image alone shows the picture.
                    if (pictures.size() != 1) {
                        // Each thumbnail takes pictureSize plus 8 dp. With 217 px and 24 px per 8
                        // dp, 4 pictures need 964 px and fit on a 1080 px screen, while 5 need
                        // 1205 px, so the width is clamped and scrolling is turned on.
                        int listW = (pictureSize + screenInfo.dpToPx(4 + 4)) * pictures.size();
                        if (listW > screenInfo.screenWidth) {
                            listW = screenInfo.screenWidth;
                            holder.pictureListView.setIsNeedScroll(true);
                        } else {
                            holder.pictureListView.setIsNeedScroll(false);
                        }

                        holder.pictureListView.getLayoutParams().width = listW;
                        holder.pictureListView.getLayoutParams().height = pictureSize;
                        CommonUtils.setViewMargins(holder.pictureListView, 0, screenInfo.dpToPx(9), 0, screenInfo.dpToPx(9));

                        // The first picture already marked selected becomes the default; if none
                        // is marked, index 0 is used.
                        for (int i = 0; i < pictures.size(); i++) {
                            if (pictures.get(i).isSelected()) {
                                defaultIndex = i;
                                break;
                            }
                        }

                    } else {
                        holder.pictureListView.getLayoutParams().height = 0;
                        CommonUtils.setViewMargins(holder.pictureListView, 0, 0, 0, 0);
                    }

                    // Makes sure the default picture is marked selected, including the
                    // single-picture case at index 0.
                    pictures.get(defaultIndex).setSelected(true);

                    // A new adapter is made on every bind and shares this row's cover image view
                    // with the strip.
                    MultiPictureAdapter pictureAdapter = new MultiPictureAdapter(context, holder.coverImage, pictures,
                            pictureSize);
                    holder.pictureListView.setAdapter(pictureAdapter);
                    // Beyond index 3 the strip scrolls so that two thumbnails stay before the
                    // selection; index 5 with 241 px per slot scrolls by 241 * 3 = 723 px.
                    if (defaultIndex > 3) {
                        holder.pictureListView.scrollToOffset((pictureSize + screenInfo.dpToPx(4 + 4)) * (defaultIndex - 2));
                    }

                    holder.coverImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        }
                    });
                }

                break;
            case 3:  //图文
                // A null or empty image URL leaves the single-image area hidden.
                if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null) {
                                handler.obtainMessage(411, position).sendToTarget();
                            }
                        }
                    });
                }
                break;
            case 4:
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                // Replaces any click handler that a recycled row left on the image with one that
                // does nothing.
                holder.singleImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                break;
            case 5:
                if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    // The tap writes the item's date ID and a decoded value to Prefs, then opens
                    // DetailTestActivitiy; no login check is made here.
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Prefs.putLong(StringDecoder.decode(""),
                                    Long.valueOf(getPageItem(position).getDateId()));
                            Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                            Intent intent = new Intent();
                            intent.setClass(context, DetailTestActivitiy.class);
                            context.startActivity(intent);
                        }
                    });
                    // Both branches load the same image, and only the video icon depends on
                    // whether a video URL is present.
                    if (item.getVideoUrl() != null && !item.getVideoUrl().equals("")) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                        holder.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                    } else {
                        holder.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                    }
                }
                break;
            case 6:
                if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.singleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                    holder.singleImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                }
                break;

            // Swaps the normal content for the processing layout and shows the content text there
            // if it is not null.
            case -2:
                holder.contentLayout.setVisibility(View.GONE);
                holder.processingLayout.setVisibility(View.VISIBLE);

                holder.processingImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(item.getImageUrl())));
                if (item.getContent() != null) {
                    holder.processingText.setText(item.getContent());
                }
                break;
        }


        // The processing area, content area and detail area all post the same 411 message, and
        // only when a user is logged in.
        holder.processingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }

            }
        });


        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });
        holder.detailArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MyApplication.currentUser != null) {
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });

        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // A tap within 500 ms of the last topic-span click is treated as part of that
                // click and ignored, so a topic tap does not also open the detail view.
                if (Math.abs(TopicClickSpan.lastClickTime - time) < 500) {  //此时间段内，是点击textview中某话题后触发的click
                    return;
                } else {
                    if (MyApplication.currentUser != null) {
                        handler.obtainMessage(411, position).sendToTarget();
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * 如果是话题推送item，单独设置，并返回true
     */
    private boolean bindTopicPush(final Dynamic item) {
        // Always resets both layouts to the normal state first, so a recycled row that showed a
        // push card is put back for normal items.
        boolean end = false;

        //非话题推送item，显示
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.topicPushLayout.setVisibility(View.GONE);

        // 400：话题推送
        if (item.getType().intValue() == 400) {
            end = true;

            holder.normalLayout.setVisibility(View.GONE);
            holder.topicPushLayout.setVisibility(View.VISIBLE);

            final DynamicTopicPush push = item.getTopicPush();

            holder.topicImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(push.getImageUrl())));
            // A null title or description leaves the text that a recycled row already showed.
            if (push.getTitle() != null) {
                holder.topicTitleText.setText(push.getTitle());
            }
            if (push.getDescription() != null) {
                holder.topicDescText.setText(push.getDescription());
            }
            holder.topicExtraView.setVisibility(View.GONE);

            // The ask style is chosen only when the action type is not null and the action name
            // equals the decoded constant; any other case gets the release style.
            if (push.getActionType() != null && StringDecoder.decode("").equals(push.getActionName())) {
                holder.topicButton.setBackgroundResource(R.drawable.topic_btn_ask);
                holder.topicButton.setText(StringDecoder.decode(""));
            } else {
                holder.topicButton.setBackgroundResource(R.drawable.topic_btn_release);
                holder.topicButton.setText(StringDecoder.decode(""));
            }

            holder.topicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a logged-in user, HomeActivity is opened through ActivityJumper with
                    // a decoded flag; otherwise PublishDynamicActivity gets a decoded extra and
                    // the push title.
                    if (MyApplication.currentUser == null) {
                        ActivityJumper.startActivityIfLoggedInWithFlag(context, HomeActivity.class,
                                StringDecoder.decode(""), true);
                    } else {
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                        intent.putExtra(StringDecoder.decode(""), push.getTitle());
                        context.startActivity(intent);
                    }
                }
            });

            holder.topicPushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the topic ID and title in Prefs before opening DynamicTopicActivity,
                    // with no login check; the topic ID is unboxed, so it must not be null.
                    Prefs.putLong(StringDecoder.decode(""), push.getTopicId().longValue());
                    Prefs.putString(StringDecoder.decode(""), push.getTitle());
                    Intent intent = new Intent(context, DynamicTopicActivity.class);
                    context.startActivity(intent);

                }
            });
        }

        return end;
    }

    @Override
    public String getItemKey(Dynamic item) {
        // The item ID as a string is used as the item's key within the page list.
        return item.getId() + "";
    }

    @Override
    public String getCacheKeyPrefix() {
        // The cache key prefix is the key of the page list this adapter was built with.
        return getPageList().key;
    }

    @Override
    public String getListName() {
        return StringDecoder.decode("");
    }
}
