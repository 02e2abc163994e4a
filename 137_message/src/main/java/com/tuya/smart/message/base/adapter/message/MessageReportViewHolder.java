/*
 * Binds one report-style message into a list row: a title, a content line built from the formatted
 * time and message text, an optional media preview, and an alarm tag icon. The constructor looks
 * up the child views once and gives the content card a themed shadow, and create inflates the row
 * layout before building the holder. bindView first calls the base binder, then picks one of three
 * content forms by the action URL. It then resets the media area and refills it from videos,
 * audios or pictures, in that order of priority. Each click handler forwards to the adapter
 * listener only when a listener exists and the item is not being edited.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.video.bean.MediaType;

public class MessageReportViewHolder extends MessageBaseViewHolder {

    /**
     * Compared with data.getAlarmType() at the end of bindView to choose the tag icon; any other
     * value leaves mIvTag showing whatever an earlier bind set.
     */
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_ALARM_AUTO = 2;

    private ImageView mIvVideoFlag;
    private DecryptImageView mIvBg;
    private TextView mTvContent;
    private View mRlBg;
    private ImageView mIvTag;
    private TextView mTvTitle;
    private View mViewLine;

    private View mRlAudio;
    private TextView mTvAudioLong;

    public MessageReportViewHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mIvTag = itemView.findViewById(R.id.iv_tag);
        mIvBg = itemView.findViewById(R.id.iv_bg);
        mViewLine = itemView.findViewById(R.id.view_line);
        mIvVideoFlag = itemView.findViewById(R.id.iv_video_flag);
        mRlBg = itemView.findViewById(R.id.rl_bg);
        mRlAudio = itemView.findViewById(R.id.rl_audio);
        mTvAudioLong = itemView.findViewById(R.id.tv_audio_long);

        View llContent = itemView.findViewById(R.id.fl_content);
        Context context = itemView.getContext();

        // The shadow background is applied in the constructor, so it is set once per holder rather
        // than on every bind.
        ShadowDrawable.setShadowDrawable(llContent,
                TyTheme.INSTANCE.getColor(context, R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));

    }

    /**
     * This is not an override, because it takes the extra showLastItemLine flag, and it delegates
     * to the four-argument base bindView. When the flag is true the divider becomes INVISIBLE,
     * which hides it but keeps its layout space.
     */
    public void bindView(final MessageStatusBean bean, final int position,
                         boolean showLastItemLine, boolean isAnim, MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, isAnim, listener);
        final MessageBean data = bean.getData();
        if (showLastItemLine) {
            mViewLine.setVisibility(View.INVISIBLE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }
        mTvTitle.setText(bean.getData().getMsgTypeContent());

        String linkUrl = data.getActionURL();
        Uri linkUri = null;
        // linkUri stays null when there is no action URL, so the executeFail host check below
        // short-circuits safely.
        if (null != linkUrl) {
            linkUri = Uri.parse(linkUrl);
        }
        // The message time is multiplied by 1000L, treating it as seconds and converting to
        // milliseconds (90 becomes 90000). The long literal keeps the product in long arithmetic.
        String time = TimeUtils.format(MicroContext.getApplication(), bean.getData().getTime() * 1000L);
        if (data.getActionURL() == null) {//纯文字无跳转
            mTvContent.setText(time + " | " + data.getMsgContent());
        } else if ((null != linkUri) && (null != linkUri.getHost()) && TextUtils.equals(linkUri.getHost(), "executeFail")) {
            //联动执行失败
            final String action = itemView.getContext().getString(R.string.message_center_execute_fail);
            // This branch is reached only when the action URL host equals executeFail, and it
            // appends the execution-failure string as the link in the m2 theme colour. When the
            // message text is empty, the content is the action text alone and the time is dropped;
            // otherwise it reads time, " | ", message, space, action.
            SpannableString ss = new SpannableString(TextUtils.isEmpty(data.getMsgContent()) ?
                    action : (time + " | " + data.getMsgContent() + " " + action));
            // The span covers only the trailing action text: with a 30-character string and a
            // 6-character action it spans 24 to 30. EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge outside the link.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(TyTheme.INSTANCE.getColor(itemView.getContext(), R.color.ty_theme_color_m2));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // Taps are ignored while the list is in edit mode or when no listener was
                    // passed. The position and bean are the ones captured at bind time.
                    if (listener != null && !bean.isEdit()) {
                        listener.onGoNextClick(widget, position, bean);
                    }
                }
            }, ss.length() - action.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(ss);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod;
            // without this the link would be drawn but do nothing.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Any other non-null action URL, including one whose host parses to null, gets the
            // generic detail link coloured m4 through ContextCompat.
            final String action = itemView.getContext().getString(R.string.message_center_detail);
            SpannableString ss = new SpannableString(TextUtils.isEmpty(data.getMsgContent()) ?
                    action : (time + " | " + data.getMsgContent() + " " + action));
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.ty_theme_color_m4));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null && !bean.isEdit()) {
                        listener.onGoNextClick(widget, position, bean);
                    }
                }
            }, ss.length() - action.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(ss);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The content description is set after all three branches, so every bound row carries it
        // regardless of which content form was used.
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
        // Both media containers are hidden first so a recycled row does not keep the previous
        // item's preview; the branches below re-show only what applies.
        mRlBg.setVisibility(View.GONE);
        mRlAudio.setVisibility(View.GONE);
        // Videos take priority over audios and pictures. The preview image comes from attachPics,
        // and a tap opens the first video as an encrypted video.
        if (bean.getData().getAttachVideos() != null && bean.getData().getAttachVideos().size() > 0) {
            mRlBg.setVisibility(View.VISIBLE);
            mIvBg.setVisibility(View.VISIBLE);
            mIvVideoFlag.setVisibility(View.VISIBLE);
            // A null picture string becomes empty; splitting it yields a single element, so the
            // one-argument setImageURI path is taken.
            String picUrl = bean.getData().getAttachPics() == null ? "" : bean.getData().getAttachPics();
            // The text before the first '@' is the image address and the text after it is handed
            // to DecryptImageView as bytes. For "a@b@c" the parts are a, b and c, and c is
            // ignored.
            String[] parts = picUrl.split("@");
            if (parts.length > 1) {
                mIvBg.setImageURI(parts[0], parts[1].getBytes());
            } else {
                mIvBg.setImageURI(parts[0]);
            }
            mIvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !bean.isEdit()) {
                        listener.onMediaClick(v, MediaType.ENCRYPT_VIDEO, position,
                                bean.getData().getAttachVideos().get(0), bean);
                    }
                }
            });
        } else if (bean.getData().getAttachAudios() != null && bean.getData().getAttachAudios().size() > 0) {
            // Reached only when there are no videos. The duration label is cleared, and a tap
            // opens the first audio.
            mRlAudio.setVisibility(View.VISIBLE);
            mTvAudioLong.setText("");
            mRlAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !bean.isEdit()) {
                        listener.onMediaClick(v, MediaType.AUDIO, position,
                                bean.getData().getAttachAudios().get(0), bean);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(bean.getData().getAttachPics())) {
            // Pictures are used only when there are no videos or audios; makeMediaType decides
            // whether they are plain, encrypted or a video-with-cover pair.
            final MediaType type = makeMediaType(data.getAttachPics());
            switch (type) {
                case ENCRYPT_PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    String picUrl = bean.getData().getAttachPics();
                    String[] parts = picUrl.split("@");
                    // With fewer than two parts, the container is shown but neither an image nor a
                    // click handler is set in this bind.
                    if (parts.length >= 2) {
                        mIvBg.setImageURI(parts[0], parts[1].getBytes());
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && !bean.isEdit()) {
                                    // The full attachPics string, including the part after '@', is
                                    // passed to the listener rather than the split parts.
                                    listener.onMediaClick(v, MediaType.ENCRYPT_PIC, position, bean.getData().getAttachPics(), bean);
                                }
                            }
                        });
                    }
                    break;
                case PIC:
                    mRlBg.setVisibility(View.VISIBLE);
                    mIvVideoFlag.setVisibility(View.GONE);
                    mIvBg.setImageURI(bean.getData().getAttachPics());
                    mIvBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && !bean.isEdit()) {
                                listener.onMediaClick(v, MediaType.PIC, position, bean.getData().getAttachPics(), bean);
                            }
                        }
                    });
                    break;
                case VIDEO:
                    // "video;cover": the cover image is shown, the video is played on click
                    String url = bean.getData().getAttachPics();
                    // Exactly two parts are required. For "v.mp4;c.jpg", c.jpg is shown and v.mp4
                    // is passed on tap with the VIDEO type; any other part count hides the
                    // preview.
                    final String[] videoParts = url.split(";");
                    if (videoParts.length == 2) {
                        mRlBg.setVisibility(View.VISIBLE);
                        mIvBg.setVisibility(View.VISIBLE);
                        mIvVideoFlag.setVisibility(View.VISIBLE);
                        mIvBg.setImageURI(videoParts[1]);
                        mIvBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null && !bean.isEdit()) {
                                    listener.onMediaClick(v, type, position, videoParts[0], bean);
                                }
                            }
                        });
                    } else {
                        mRlBg.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        // Alarm type 1 gets the emergency tag and type 2 the common tag.
        if (data.getAlarmType() == TYPE_ALARM) {
            mIvTag.setImageResource(R.drawable.personal_message_report_emergency);
        } else if (data.getAlarmType() == TYPE_ALARM_AUTO) {
            mIvTag.setImageResource(R.drawable.personal_message_report_common);
        }
    }

    /**
     * The layout is inflated with attachToRoot false because the RecyclerView attaches item views
     * itself; the parent is still used for layout params.
     */
    static MessageReportViewHolder create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.personal_item_message_report, parent, false);
        return new MessageReportViewHolder(itemView);
    }

    /**
     * Classification order matters. A null path gives NA, which falls to the switch default and
     * shows nothing. A path containing ".mp4" gives VIDEO before any '@' check. A URL with no '@'
     * gives PIC, and everything else gives ENCRYPT_PIC. For example, "img.jpg@k" is ENCRYPT_PIC,
     * while "clip.mp4;cover.jpg" is VIDEO.
     */
    private static MediaType makeMediaType(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return MediaType.NA;
        } else if (path.contains(".mp4")) {
            return MediaType.VIDEO;
        } else if (!url.contains("@")) {
            return MediaType.PIC;
        }
        return MediaType.ENCRYPT_PIC;
    }
}
