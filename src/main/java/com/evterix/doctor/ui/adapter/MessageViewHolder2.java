/*
 * Binds one Message into a list row that shows either a notification layout or a chat-message
 * layout, chosen in init from the user type number. The message branch fills the avatar, name,
 * title, time, a horizontal strip of thumbnails that open a full-screen image viewer, the text
 * content, a voice clip player and a warning marker. Voice clips play through a MediaPlayer and an
 * ObjHolder passed in by the caller, so rows can share one player. The holder remembers the audio
 * path and animation that are current, which lets a tap on another row stop the previous row's
 * animation.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Message;
import com.evterix.doctor.entity.net.Surgery;
import com.evterix.doctor.ui.activity.ViewImage2Activity;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 消息和通知窗口
 */
class MessageViewHolder2 extends MessageViewHolder {
    @InjectView(id = R.id.llPic)
    private ViewGroup llPic;
    @InjectView(id = R.id.hsl)
    private View hsl;
    @InjectView(id = R.id.tvTitle)
    private TextView tvTitle;
    @InjectView(id = R.id.llMessage)
    private View llMessage;
    @InjectView(id = R.id.llNotification)
    private View llNotification;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.tvTime2)
    private TextView tvTime2;
    @InjectView(id = R.id.llPlay)
    private View llPlay;
    @InjectView(id = R.id.tvPlay)
    private TextView tvPlay;
    @InjectView(id = R.id.tvContent2)
    private TextView tvContent2;
    @InjectView(id = R.id.llContent)
    private View llContent;
    @InjectView(id = R.id.tvContent)
    private TextView tvContent;
    @InjectView(id = R.id.tvName)
    private TextView tvName;
    @InjectView(id = R.id.ivAvatar)
    private ImageView ivAvatar;
    @InjectView(id = R.id.tvWarn)
    private View tvWarn;

    /**
     * Only the root view reaches the base class. The context and surgery arguments are not kept,
     * and init receives its context on each call.
     */
    public MessageViewHolder2(View root, Context context, Surgery surgery) {
        super(root);
    }


    @Override
    public void init(Message item, Context context, MediaPlayer player, ObjHolder holder) {
        // User type numbers above 3 use the notification layout, so 4 and up show llNotification
        // and 3 and below show llMessage. Both containers get their visibility set in each branch
        // because a holder may be bound again to an item of the other kind.
        if (item.getUserTypeInt() > 3) {//通知
            llMessage.setVisibility(View.GONE);
            llNotification.setVisibility(View.VISIBLE);
            initNotification(item, context);
        } else {//消息
            llMessage.setVisibility(View.VISIBLE);
            llNotification.setVisibility(View.GONE);
            initMessage(item, context, player, holder);
        }
    }


    public void initMessage(final Message item, final Context context, final MediaPlayer player, final ObjHolder holder) {
        // A null picture URL falls back to the default head image. Setting it explicitly also
        // replaces an avatar left over from a previous item.
        if (item.getUserPic() == null) {
            ivAvatar.setImageResource(R.drawable.default_head_image);
        } else {
            ImageLoader.getInstance().displayImage(item.getUserPic(), ivAvatar, ImageUtil.getOptions_avater());
        }
        // The name reads "我" ("me") when the sender id equals the logged-in user's id from
        // DataCache, and the sender's name otherwise. Since equals is called on the message's user
        // id, that id must not be null.
        tvName.setText(item.getUserId().equals(DataCache.getUser().getId()) ? "我" : item.getUserName());
        if (item.getTitle() == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }
        tvTime.setText(item.getTime());
        List<String> list = item.getPics();
        // A null list hides the scroller. An empty list shows it with no thumbnails.
        if (list == null) {
            hsl.setVisibility(View.GONE);
        } else {
            hsl.setVisibility(View.VISIBLE);
            // Old thumbnails are removed first so pictures from a previously bound message do not
            // pile up.
            llPic.removeAllViews();
            // All click listeners in this row share this one array, so the viewer always gets the
            // whole set, and index captures the loop position. For example, tapping the third
            // thumbnail sends POSITION 2 together with every path.
            final String[] paths = list.toArray(new String[list.size()]);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < paths.length; ++i) {
                final int index = i;
                // The view is inflated with attachToRoot false so it takes its layout params from
                // llPic, and addView attaches it afterwards.
                View v = inflater.inflate(R.layout.layout_image2, llPic, false);
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                ImageLoader.getInstance().displayImage(paths[i], iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ViewImage2Activity.class);
                        intent.putExtra(ViewImage2Activity.PATHS, paths);
                        intent.putExtra(ViewImage2Activity.POSITION, index);
                        context.startActivity(intent);
                    }
                });
                llPic.addView(v);
            }
        }
        // Only an exact empty string hides the content block. A null content still shows the
        // block, with empty text.
        if ("".equals(item.getContent())) {
            llContent.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        }
        if (item.getAudio() == null) {
            llPlay.setVisibility(View.GONE);
        } else {
            llPlay.setVisibility(View.VISIBLE);
            // The duration is shown in seconds with an "s" suffix, so 12 becomes "12s".
            tvPlay.setText(item.getAudioTime() + "s");
            llPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The prepared listener is set on every tap, so whichever data source was set
                    // last starts playing as soon as asynchronous preparation finishes.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    if (!player.isPlaying()) {
                        // Reset clears any earlier source, which setDataSource needs before it can
                        // accept a new one.
                        player.reset();
                        // The left compound drawable of tvPlay must be an AnimationDrawable or the
                        // cast throws. setOneShot(false) makes it loop until the completion or
                        // seek listener returns it to frame 0 and stops it.
                        final AnimationDrawable ad = (AnimationDrawable) tvPlay.getCompoundDrawables()[0];
                        ad.setOneShot(false);
                        ad.start();
                        try {
                            player.setDataSource(item.getAudio());
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    ad.selectDrawable(0);
                                    ad.stop();
                                }
                            });
                            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                @Override
                                public void onSeekComplete(MediaPlayer mp) {
                                    ad.selectDrawable(0);
                                    ad.stop();
                                }
                            });
                            // prepareAsync returns at once, and playback begins in the prepared
                            // listener. The path and animation are stored in the shared holder
                            // only after setup succeeds, so the holder refers to the clip being
                            // prepared.
                            player.prepareAsync();
                            holder.setAudioPath(item.getAudio());
                            holder.setAnimation(ad);
                        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                            ad.selectDrawable(0);
                            ad.stop();
                            ToastUtil.showShortToast(context, "语音播放失败");
                        }
                    } else {
                        // While something is playing, any tap stops it by pausing and rewinding to
                        // 0. The rewind fires the seek-complete listener of the playing clip,
                        // which stops that clip's animation. If the tapped clip is the one
                        // playing, nothing more happens, so a second tap on the same row acts as
                        // stop.
                        player.pause();
                        player.seekTo(0);
                        // For a different clip, the animation recorded in the holder is stopped
                        // explicitly because it may belong to another row. The same reset, animate
                        // and prepare steps as the idle branch then run for this row's clip.
                        if (!item.getAudio().equals(holder.getAudioPath())) {
                            holder.getAnimation().selectDrawable(0);
                            holder.getAnimation().stop();
                            player.reset();
                            final AnimationDrawable ad = (AnimationDrawable) tvPlay.getCompoundDrawables()[0];
                            ad.setOneShot(false);
                            ad.start();
                            try {
                                player.setDataSource(item.getAudio());
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        ad.selectDrawable(0);
                                        ad.stop();
                                    }
                                });
                                player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                    @Override
                                    public void onSeekComplete(MediaPlayer mp) {
                                        ad.selectDrawable(0);
                                        ad.stop();
                                    }
                                });
                                player.prepareAsync();
                                holder.setAudioPath(item.getAudio());
                                holder.setAnimation(ad);
                            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                                ad.selectDrawable(0);
                                ad.stop();
                                ToastUtil.showShortToast(context, "语音播放失败");
                            }
                        }
                    }
                }
            });
        }
        // The warning marker shows only for user type strings "2" and "3". A null type hides it.
        if ("2".equals(item.getUserType()) || "3".equals(item.getUserType())) {
            tvWarn.setVisibility(View.VISIBLE);
        } else {
            tvWarn.setVisibility(View.GONE);
        }
    }

    public void initNotification(Message item, Context context) {
        // The notification layout shows only the time and the content.
        tvTime2.setText(item.getTime());
        tvContent2.setText(item.getContent());
        switch (item.getUserTypeInt()) {
            case 5:

                break;
        }
    }
}
