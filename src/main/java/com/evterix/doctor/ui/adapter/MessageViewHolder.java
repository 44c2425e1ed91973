/*
 * Renders one chat message row and wires its taps. The sender type picks a side ("1" left, "2"
 * right), and the message type picks the bubble panels: voice, text and picture for type "0", a
 * prescription card for type "3" on the right, and a notice in the time line for type "6" on the
 * left or "5" on the right. All voice bubbles drive the MediaPlayer and ObjHolder passed to init,
 * so one clip plays at a time. The holder records the playing clip's path and speaker animation so
 * that a tap elsewhere can stop it.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evterix.doctor.R;
import com.evterix.doctor.annotation.InjectView;
import com.evterix.doctor.entity.net.Message;
import com.evterix.doctor.ui.activity.CFActivity;
import com.evterix.doctor.ui.activity.ViewImage2Activity;
import com.evterix.doctor.util.ImageUtil;
import com.evterix.doctor.util.ToastUtil;

import java.io.IOException;

class MessageViewHolder extends ViewHolder {

    /**
     * init shows llLeft for sender "1" and llRight for sender "2"; tvTime is a single line reused
     * both for the time and for notices.
     */
    @InjectView(id = R.id.llRight)
    private LinearLayout llRight;
    @InjectView(id = R.id.tvTime)
    private TextView tvTime;
    @InjectView(id = R.id.llLeft)
    private LinearLayout llLeft;

    /**
     * Left-side panels for sender "1": linear_11 is the text bubble, linear_22 the picture bubble
     * and linear_33 the voice bubble, each with its own avatar and name views. linear_111,
     * linear_222 and linear_333 are the right-side counterparts for sender "2".
     */
    @InjectView(id = R.id.linear_11)
    private LinearLayout linear_11;
    @InjectView(id = R.id.ivAvatar11)
    private ImageView ivAvatar11;
    @InjectView(id = R.id.tvName11)
    private TextView tvName11;
    @InjectView(id = R.id.linear_111)
    private LinearLayout linear_111;
    @InjectView(id = R.id.ivAvatar111)
    private ImageView ivAvatar111;
    @InjectView(id = R.id.tvName111)
    private TextView tvName111;

    @InjectView(id = R.id.linear_22)
    private LinearLayout linear_22;
    @InjectView(id = R.id.ivAvatar12)
    private ImageView ivAvatar12;
    @InjectView(id = R.id.tvName12)
    private TextView tvName12;
    @InjectView(id = R.id.linear_222)
    private LinearLayout linear_222;
    @InjectView(id = R.id.ivAvatar122)
    private ImageView ivAvatar122;
    @InjectView(id = R.id.tvName122)
    private TextView tvName122;

    @InjectView(id = R.id.linear_33)
    private LinearLayout linear_33;
    @InjectView(id = R.id.ivAvatar13)
    private ImageView ivAvatar13;
    @InjectView(id = R.id.tvName13)
    private TextView tvName13;
    @InjectView(id = R.id.linear_333)
    private LinearLayout linear_333;
    @InjectView(id = R.id.ivAvatar133)
    private ImageView ivAvatar133;
    @InjectView(id = R.id.tvName133)
    private TextView tvName133;

    /**
     * Prescription card for sender "2", type "3"; tvDetail holds the message content, and a tap
     * opens CFActivity.
     */
    @InjectView(id = R.id.linear_444)
    private LinearLayout linear_444;
    @InjectView(id = R.id.ivAvatar144)
    private ImageView ivAvatar144;
    @InjectView(id = R.id.tvName144)
    private TextView tvName144;
    @InjectView(id = R.id.tvDetail)
    private TextView tvDetail;


    /**
     * Text bodies for the left and right text bubbles.
     */
    @InjectView(id = R.id.tvContent)
    private TextView tvContent;
    @InjectView(id = R.id.tvContent1)
    private TextView tvContent1;
    /**
     * tvPlay and tvPlay1 show the clip length and carry the speaker animation as their left
     * compound drawable; llPlay and llPlay1 take the play taps.
     */
    @InjectView(id = R.id.tvPlay)
    private TextView tvPlay;
    @InjectView(id = R.id.llPlay)
    private LinearLayout llPlay;

    @InjectView(id = R.id.tvPlay1)
    private TextView tvPlay1;
    @InjectView(id = R.id.llPlay1)
    private LinearLayout llPlay1;

    /**
     * Picture containers, emptied and refilled with one inflated image on each bind.
     */
    @InjectView(id = R.id.llPic)
    private LinearLayout llPic;
    @InjectView(id = R.id.llPic1)
    private LinearLayout llPic1;

    public MessageViewHolder(View rootView) {
        super(rootView);
    }

    /**
     * Expects a non-null item. context is used to inflate the picture layout, show toasts and
     * start activities. player and holder are shared with every other row, and each listener set
     * below captures the item and animation of this bind.
     */
    public void init(final Message item, final Context context, final MediaPlayer player, final ObjHolder holder) {
        // Every call starts with all seven bubble panels hidden, so only the panels the current
        // message turns on are visible, and a view reused for another message keeps none of the
        // previous message's panels.
        linear_11.setVisibility(View.GONE);
        linear_22.setVisibility(View.GONE);
        linear_33.setVisibility(View.GONE);

        linear_111.setVisibility(View.GONE);
        linear_222.setVisibility(View.GONE);
        linear_333.setVisibility(View.GONE);

        linear_444.setVisibility(View.GONE);


        // Sender types other than "1" and "2", and message types without a branch, end with all
        // panels hidden.
        if ("1".equals(item.getUserType())) {
            llLeft.setVisibility(View.VISIBLE);

//			聊天类型 6：发起开始问诊 5：发起结束问诊 3：发送处方 0：语音
            if ("6".equals(item.getAdrType())) {
                // Type "6" shows the message content in the time line as a notice; no bubble panel
                // is turned on for it.
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getContent());
            }

//语音
            if ("0".equals(item.getAdrType())) {
                // A left voice bubble needs an audio path. The text and picture checks below also
                // sit inside this type "0" branch, so one type "0" message can show voice, text
                // and picture bubbles together, and other types never show them.
                if (item.getAudio() == null) {
                    linear_33.setVisibility(View.GONE);
                } else {
                    linear_33.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns whatever getTime returns into text; a null
                    // becomes the text "null".
                    tvTime.setText(item.getTime() + "");

                    // Length label; for example, an audio time of 12 shows as "12s".
                    tvPlay.setText(item.getAudioTime() + "s");

                    // Tap handling, traced: with nothing playing, the clip starts. Tapping the
                    // bubble that is playing pauses and rewinds it, which acts as stop. Tapping
                    // while another clip plays stops that clip and starts this one.
                    llPlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Set on every tap because the player is shared and another bubble may
                            // have replaced its listeners. prepareAsync below ends in this
                            // callback, which starts playback.
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            // isPlaying is false while the player is idle, paused, finished or
                            // still preparing, and each of these cases starts this bubble's clip
                            // afresh.
                            if (!player.isPlaying()) {
                                // reset returns the player to the idle state, since calling
                                // setDataSource on a player that already has a source throws
                                // IllegalStateException.
                                player.reset();

                                // Index 0 is the left compound drawable; the cast holds only if
                                // the layout puts an AnimationDrawable there.
                                @SuppressWarnings("deprecation") final AnimationDrawable ad = (AnimationDrawable) tvPlay
                                        .getCompoundDrawables()[0];
                                // Looping keeps the speaker frames cycling until a completion or
                                // seek-complete callback stops them.
                                ad.setOneShot(false);
                                ad.start();
                                try {
                                    player.setDataSource(item.getAudio());

                                    // When the clip ends on its own, the icon goes back to its
                                    // first frame and stops.
                                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            ad.selectDrawable(0);
                                            ad.stop();
                                        }
                                    });
                                    // Fires after seekTo(0) in the stop path or in the adapter's
                                    // pausePlaying, so a stopped clip also stops its icon.
                                    player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                                        @Override
                                        public void onSeekComplete(MediaPlayer mp) {
                                            ad.selectDrawable(0);
                                            ad.stop();
                                        }
                                    });
                                    // prepareAsync returns at once and the prepared listener
                                    // starts the clip; a failure stops the animation.
                                    player.prepareAsync();

                                    // Recorded only after setDataSource and prepareAsync return
                                    // without throwing, so a failed start leaves the holder
                                    // pointing at the previous clip and animation.
                                    holder.setAudioPath(item.getAudio());
                                    holder.setAnimation(ad);
                                } catch (IllegalArgumentException | SecurityException
                                        | IllegalStateException | IOException e) {
                                    // setDataSource or prepareAsync failed, for example on an
                                    // unreadable path or a wrong player state; the icon is reset
                                    // and a short failure toast is shown.
                                    ad.selectDrawable(0);
                                    ad.stop();
                                    ToastUtil.showShortToast(context, "语音播放失败");
                                }
                            } else {
                                // Playing branch: pause and rewind first. The rewind fires the
                                // playing clip's seek-complete listener, which stops its icon.
                                player.pause();
                                player.seekTo(0);
                                // The holder's path tells whether the tap was on the playing
                                // bubble. On an equal path nothing more runs, so the clip stays
                                // stopped.
                                if (!item.getAudio().equals(holder.getAudioPath())) {
                                    // The previous clip's icon may belong to another row, so it is
                                    // stopped through the holder's reference rather than through
                                    // this row's drawable.
                                    holder.getAnimation().selectDrawable(0);
                                    holder.getAnimation().stop();

                                    // From here, the same start sequence as in the idle branch
                                    // runs for this bubble's clip.
                                    player.reset();

                                    @SuppressWarnings("deprecation") final AnimationDrawable ad = (AnimationDrawable) tvPlay
                                            .getCompoundDrawables()[0];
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
                                    } catch (IllegalArgumentException | SecurityException
                                            | IllegalStateException | IOException e) {
                                        ad.selectDrawable(0);
                                        ad.stop();
                                        ToastUtil.showShortToast(context, "语音播放失败");
                                    }
                                }
                            }
                        }
                    });
                    // Only null selects the default head image; any other value, including empty
                    // text, goes to ImageLoader with the avatar display options.
                    if (item.getUserPic() == null) {
                        ivAvatar13.setImageResource(R.drawable.default_head_image);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                item.getUserPic(), ivAvatar13, ImageUtil.getOptions_avater());
                    }
                    tvName13.setText(item.getUserName());
                }

//                            content
                if (item.getContent() == null || "".equals(item.getContent())) {
                    // Null or empty content hides the text bubble; any other text, including
                    // whitespace, shows it.
                    linear_11.setVisibility(View.GONE);
                } else {
                    linear_11.setVisibility(View.VISIBLE);
                    // Each visible panel writes the same time into tvTime, so the order of the
                    // panel checks does not change it.
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getTime() + "");
                    tvContent.setText(item.getContent() + "");
                    if (item.getUserPic() == null) {
                        ivAvatar11.setImageResource(R.drawable.default_head_image);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                item.getUserPic(), ivAvatar11, ImageUtil.getOptions_avater());
                    }
                    tvName11.setText(item.getUserName());
                }
//                            加载pic
                if (item.getPic() == null) {
                    linear_22.setVisibility(View.GONE);
                } else {
                    linear_22.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getTime() + "");
                    // Emptying first keeps exactly one image in the container when this view is
                    // bound again.
                    llPic.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated without attaching so that llPic's layout parameters are used;
                    // addView below attaches the view.
                    View v = inflater.inflate(R.layout.layout_image2, llPic, false);
                    ImageView iv = v.findViewById(R.id.iv);
                    // No options are passed, so the loader's default display options apply here,
                    // unlike in the avatar calls.
                    ImageLoader.getInstance().displayImage(item.getPic(),
                            iv);
                    // The viewer gets a one-element path array and position 0, so it opens on this
                    // picture alone.
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ViewImage2Activity.class);
                            intent.putExtra(ViewImage2Activity.PATHS,
                                    new String[]{item.getPic()});
                            intent.putExtra(ViewImage2Activity.POSITION, 0);
                            context.startActivity(intent);
                        }
                    });
                    llPic.addView(v);
                }

                // Filled for every left type "0" message, even when the picture bubble stays
                // hidden, because this sits outside the picture check.
                if (item.getUserPic() == null) {
                    ivAvatar12.setImageResource(R.drawable.default_head_image);
                } else {
                    ImageLoader.getInstance().displayImage(
                            item.getUserPic(), ivAvatar12, ImageUtil.getOptions_avater());
                }
                tvName12.setText(item.getUserName());

            }
        } else if ("2".equals(item.getUserType())) {

//            发送处方
            if ("3".equals(item.getAdrType())) {
                // Right-side prescription card: the content goes into tvDetail and the time into
                // tvTime.
                linear_444.setVisibility(View.VISIBLE);
                llRight.setVisibility(View.VISIBLE);

                tvDetail.setText(item.getContent() + "");
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getTime() + "");

                if (item.getUserPic() == null) {
                    ivAvatar144.setImageResource(R.drawable.default_head_image);
                } else {
                    ImageLoader.getInstance().displayImage(
                            item.getUserPic(), ivAvatar144, ImageUtil.getOptions_avater());
                }
                tvName144.setText(item.getUserName());

                // The message's related info is passed to CFActivity as the "prescribeId" extra.
                linear_444.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CFActivity.class);
                        intent.putExtra("prescribeId",item.getRelInfo());
                        context.startActivity(intent);
                    }
                });

            }

//            发起结束问诊
            if ("5".equals(item.getAdrType())) {
                // Type "5" from the right shows a fixed notice in the time line instead of the
                // message content; no bubble is shown.
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("您已发起结束问诊");
            }

//语音
            if ("0".equals(item.getAdrType())) {

                // The right container is shown for every type "0" message from sender "2", even
                // when its voice, text and picture bubbles all stay hidden.
                llRight.setVisibility(View.VISIBLE);

                if (item.getAudio() == null) {
                    linear_333.setVisibility(View.GONE);
                } else {
                    linear_333.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getTime() + "");

                    tvPlay1.setText(item.getAudioTime() + "s");

                    // Same tap logic as the left voice bubble, using tvPlay1's animation. Both
                    // sides share one player and holder, so a right clip stops a left one and the
                    // reverse.
                    llPlay1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            if (!player.isPlaying()) {
                                player.reset();

                                @SuppressWarnings("deprecation") final AnimationDrawable ad = (AnimationDrawable) tvPlay1
                                        .getCompoundDrawables()[0];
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
                                } catch (IllegalArgumentException | SecurityException
                                        | IllegalStateException | IOException e) {
                                    ad.selectDrawable(0);
                                    ad.stop();
                                    ToastUtil.showShortToast(context, "语音播放失败");
                                }
                            } else {
                                player.pause();
                                player.seekTo(0);
                                // Same-clip check as on the left: equal paths mean the tap only
                                // stopped playback.
                                if (!item.getAudio().equals(holder.getAudioPath())) {
                                    holder.getAnimation().selectDrawable(0);
                                    holder.getAnimation().stop();

                                    player.reset();

                                    @SuppressWarnings("deprecation") final AnimationDrawable ad = (AnimationDrawable) tvPlay1
                                            .getCompoundDrawables()[0];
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
                                    } catch (IllegalArgumentException | SecurityException
                                            | IllegalStateException | IOException e) {
                                        ad.selectDrawable(0);
                                        ad.stop();
                                        ToastUtil.showShortToast(context, "语音播放失败");
                                    }
                                }
                            }
                        }
                    });
                    // Avatar for the right voice bubble; null picks the default image.
                    if (item.getUserPic() == null) {
                        ivAvatar133.setImageResource(R.drawable.default_head_image);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                item.getUserPic(), ivAvatar133, ImageUtil.getOptions_avater());
                    }
                    tvName133.setText(item.getUserName());

                }

//                            content
                if (item.getContent() == null || "".equals(item.getContent())) {
                    // Right text bubble, with the same null-or-empty rule as the left one.
                    linear_111.setVisibility(View.GONE);
                } else {
                    linear_111.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getTime());
                    tvContent1.setText(item.getContent() + "");
                    if (item.getUserPic() == null) {
                        ivAvatar111.setImageResource(R.drawable.default_head_image);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                item.getUserPic(), ivAvatar111, ImageUtil.getOptions_avater());
                    }
                    tvName111.setText(item.getUserName());
                }
//                            加载pic
                if (item.getPic() == null) {
                    linear_222.setVisibility(View.GONE);
                } else {
                    linear_222.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.getTime() + "");
                    // Same refill and viewer launch as the left picture bubble, but into llPic1.
                    llPic1.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View v = inflater.inflate(R.layout.layout_image2, llPic1, false);
                    ImageView iv = v.findViewById(R.id.iv);
                    ImageLoader.getInstance().displayImage(item.getPic(),
                            iv);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ViewImage2Activity.class);
                            intent.putExtra(ViewImage2Activity.PATHS,
                                    new String[]{item.getPic()});
                            intent.putExtra(ViewImage2Activity.POSITION, 0);
                            context.startActivity(intent);
                        }
                    });
                    llPic1.addView(v);
                }

                // As on the left, filled for every right type "0" message whatever the picture
                // check decided.
                if (item.getUserPic() == null) {
                    ivAvatar122.setImageResource(R.drawable.default_head_image);
                } else {
                    ImageLoader.getInstance().displayImage(
                            item.getUserPic(), ivAvatar122, ImageUtil.getOptions_avater());
                }
                tvName122.setText(item.getUserName());

            }
        }
    }

}
