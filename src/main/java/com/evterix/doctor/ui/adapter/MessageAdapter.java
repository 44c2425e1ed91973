/*
 * Chat message list: each row inflates adapter_message and is bound by MessageViewHolder. One
 * MediaPlayer and one ObjHolder are created per adapter and passed to every row, so all voice
 * bubbles share a single player.
 */
package com.evterix.doctor.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Message;

public class MessageAdapter extends EntityListAdapter<Message, MessageViewHolder> {

    private MediaPlayer player = new MediaPlayer();
    private ObjHolder holder = new ObjHolder();

    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getAdapterRes() {
        return R.layout.adapter_message;
    }

    @Override
    protected MessageViewHolder getViewHolder(View rootView) {
        return new MessageViewHolder(rootView);
    }

    @Override
    protected void initViewHolder(MessageViewHolder vh, int position) {
        vh.init(getItem(position), mContext, player, holder);
    }

    /**
     * Pauses and rewinds the clip that is playing; the rewind fires that bubble's seek-complete
     * listener, which stops its icon. When nothing plays, it does nothing.
     */
    public void pausePlaying() {
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

}
