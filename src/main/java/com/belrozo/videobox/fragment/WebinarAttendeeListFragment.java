/*
 * Adds a host-only action menu to a webinar attendee list and carries out the chosen action:
 * promote to panelist, expel, open a chat, or lower a raised hand. Subclasses supply the rows
 * through getItemAtPosition and drop a promoted row through onRemoveItem. They must call
 * enableAttendeeItemPopMenu to hook up item clicks and the conference listener. Promotion is
 * asynchronous: the promoting jid and name are kept while a waiting dialog shows, and a status
 * event with code 81 delivers the result. When the meeting is locked, the attendee is parked in
 * mAttendeePendingPromote and command 45 is sent; a later code-3 event reporting the meeting
 * unlocked resumes the promotion.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.view.WebinarAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public abstract class WebinarAttendeeListFragment extends ZMDialogFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = WebinarAttendeeListFragment.class.getSimpleName();

    /**
     * Action ids given to the menu items built in onItemClick and matched again in
     * onSelectContextMenuItem.
     */
    public static final int MENU_ITEM_PROMOTE_TO_PANELIST = 0;
    public static final int MENU_ITEM_EXPEL = 1;
    public static final int MENU_ITEM_LOWERHAND = 2;
    public static final int MENU_ITEM_CHAT = 3;

    /**
     * Created on the first enableAttendeeItemPopMenu call and reused after that; onDestroy removes
     * it from ConfUI.
     */
    private ConfUI.IConfUIListener mConfUIListener;

    /**
     * Jid and display name of the attendee whose promotion request ConfMgr accepted and whose
     * result is still awaited; both are null when no promotion is in flight.
     */
    private String mPromotingJid;
    private String mPromotingName;

    /**
     * Attendee to promote once the meeting reports itself unlocked; it is set only when the user
     * accepts the unlock prompt, and it survives recreation through the saved state.
     */
    private WebinarAttendeeItem mAttendeePendingPromote;

    /**
     * Routes list clicks to onItemClick and registers a status listener: code 81 goes to
     * onPromotePanelistResult and code 3 to onConfLockStatusChanged, and every other code is
     * ignored.
     */
    protected void enableAttendeeItemPopMenu(ListView listView) {
        listView.setOnItemClickListener(this);

        if (mConfUIListener == null) {
            mConfUIListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int cmd, final long ret) {
                    // The handling goes through the event task manager instead of running here.
                    // When the action runs, its UI element is cast back to this fragment to reach
                    // the private handlers. With no manager, the event is dropped.
                    final EventTaskManager eventTaskMgr = getEventTaskManager();
                    if (eventTaskMgr != null) {
                        if (cmd == 81) {
                            eventTaskMgr.pushLater("onPromotePanelistResult",
                                    new EventAction("onPromotePanelistResult") {
                                        @Override
                                        public void run(IUIElement ui) {
                                            WebinarAttendeeListFragment f = (WebinarAttendeeListFragment) ui;
                                            // ret arrives as a long and is narrowed to int;
                                            // onPromotePanelistResult treats zero as success.
                                            f.onPromotePanelistResult((int)ret);
                                        }
                            });
                        } else if (cmd == 3) {
                            eventTaskMgr
                                    .pushLater("onConfLockStatusChanged", new EventAction("onConfLockStatusChanged") {

                                        @Override
                                        public void run(IUIElement ui) {
                                            WebinarAttendeeListFragment f = (WebinarAttendeeListFragment) ui;
                                            f.onConfLockStatusChanged();
                                        }
                                    });
                        }
                    }
                    // Returns true for every command, whether handled or not.
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(mConfUIListener);
    }

    @Override
    public void onDestroy() {
        // Undoes the addListener from enableAttendeeItemPopMenu; nothing was registered if that
        // method was never called.
        if (mConfUIListener != null) {
            ConfUI.getInstance().removeListener(mConfUIListener);
        }
        super.onDestroy();
    }

    /**
     * Takes the result code of the request sent in promotePanelist. The waiting dialog is
     * dismissed in every case, a nonzero code shows an error dialog, and zero removes the promoted
     * row and shows a rejoin toast.
     */
    private void onPromotePanelistResult(int error) {
        dismissWaitingDialog();
        if (error != 0) {
            showErrorPromotePanelistMessage(error);
        } else if (mPromotingJid != null) {
            onRemoveItem(mPromotingJid);
            showPromoteRejoinMessage(mPromotingName);
        }

        // Cleared on every result, so a later result cannot act on this attendee again.
        mPromotingJid = null;
        mPromotingName = null;
    }

    /**
     * Shows a one-button dialog whose title depends on the code; nothing is shown once the
     * fragment is detached.
     */
    private void showErrorPromotePanelistMessage(int error) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        String message;
        switch (error) {
        // Code 3035 gets a message carrying the conference's participant limit, or 0 when there is
        // no conference context; any other code is shown with the number itself.
        case 3035:
            int panelistLimit = 0;
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null) {
                panelistLimit = confContext.getParticipantLimit();
            }
            message = getString(R.string.zm_webinar_msg_failed_to_promote_max_panelists, panelistLimit);
            break;
        default:
            message = getString(R.string.zm_webinar_msg_failed_to_promote_panelist, error);
            break;
        }

        final ZMAlertDialog dlg = new ZMAlertDialog.Builder(context)
            .setTitle(message)
            .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .create();
        dlg.show();
    }

    /**
     * Runs for status code 3. It resumes a parked promotion only when the status object exists and
     * reports the meeting unlocked, so an event reporting a lock leaves the parked attendee in
     * place.
     */
    private void onConfLockStatusChanged() {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus != null && !confStatus.isConfLocked()) {
            checkContinuePromoteAttendee();
        }
    }

    /**
     * A null name, which is the case when no promotion was tracked, or a detached fragment shows
     * nothing.
     */
    private void showPromoteRejoinMessage(String userName) {
        if (userName == null) {
            return;
        }

        Context context = getActivity();
        if (context == null) {
            return;
        }
        String message = getString(R.string.zm_webinar_msg_user_will_rejoin_as_panelist, userName);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Dispatches the action id of the tapped menu item; an id outside the four constants does
     * nothing.
     */
    private void onSelectContextMenuItem(int menuItem, final WebinarAttendeeItem attendeeItem) {
        switch (menuItem) {
            case MENU_ITEM_PROMOTE_TO_PANELIST:
                promotePanelist(attendeeItem);
                break;
            case MENU_ITEM_EXPEL:
                expelAttendee(attendeeItem);
                break;
            case MENU_ITEM_LOWERHAND:
                lowerAttendeeHand(attendeeItem);
                break;
            case MENU_ITEM_CHAT:
                Activity activity = getActivity();
                // The chat screen opens only when the host activity is a ZMActivity; otherwise the
                // choice is ignored.
                if (activity instanceof ZMActivity) {
                    WebinarChatFragment.showAsActivity((ZMActivity)activity, 0, attendeeItem);
                }
                break;
        }
    }

    /**
     * Restores the promotion state that onSaveInstanceState wrote, using the same keys, when a
     * saved bundle is passed in.
     */
    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        if (savedInstanceState != null) {
            mPromotingJid = savedInstanceState.getString("mPromotingJid");
            mPromotingName = savedInstanceState.getString("mPromotingName");
            mAttendeePendingPromote = (WebinarAttendeeItem) savedInstanceState.getSerializable("mAttendeePendingPromote");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPromotingJid", mPromotingJid);
            outState.putString("mPromotingName", mPromotingName);
            // The pending attendee is stored as a Serializable, so a promotion that waits on an
            // unlock survives recreation.
            outState.putSerializable("mAttendeePendingPromote", mAttendeePendingPromote);
        }
    }

    /**
     * Shows a cancelable waiting dialog under a fixed tag; dismissWaitingDialog looks it up by
     * that tag, so the two tags must match.
     */
    public void showWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        ZMDialogFragment dialog = new WaitingDialog(R.string.zm_msg_waiting);
        dialog.setCancelable(true);
        dialog.show(fm, "FreshWaitingDialog");
    }

    public void dismissWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        ZMDialogFragment fragment = (ZMDialogFragment)fm.findFragmentByTag("FreshWaitingDialog");
        if (fragment != null) {
            // Dismissing with state loss allowed lets this run even after the activity has saved
            // its state.
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Starts a promotion, or does nothing when there is no status object. A locked meeting first
     * asks to unlock. Otherwise the request is sent, and only if ConfMgr accepts it is the
     * attendee tracked and the waiting dialog shown until the code-81 result arrives.
     */
    private void promotePanelist(WebinarAttendeeItem attendeeItem) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }

        if (confStatus.isConfLocked()) {
            confirmToUnlockMeetingForPromoteAttendee(attendeeItem);
        } else {
            if (ConfMgr.getInstance().promotePanelist(attendeeItem.jid)) {
                mPromotingJid = attendeeItem.jid;
                mPromotingName = attendeeItem.name;
                showWaitingDialog();
            }
        }
    }

    /**
     * Asks the raise-hand API to lower this attendee's hand; a missing API object makes this a
     * no-op.
     */
    private void lowerAttendeeHand(WebinarAttendeeItem attendeeItem) {
        ZoomRaiseHandInWebinar raiseHandInWebinar = ConfMgr.getInstance().getRaiseHandAPIObj();
        if (raiseHandInWebinar == null) {
            return;
        }

        if (!raiseHandInWebinar.lowerHand(attendeeItem.jid)) {
        }
    }

    /**
     * The positive button parks the attendee and sends the command; cancel leaves all state as it
     * is.
     */
    private void confirmToUnlockMeetingForPromoteAttendee(final WebinarAttendeeItem item) {
        ZMActivity activity = (ZMActivity)getActivity();
        if (activity == null) {
            return;
        }

        final ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_webinar_msg_change_role_on_meeting_locked)
                .setPositiveButton(R.string.zm_mi_unlock_meeting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockMeetingToPromoteAttendee(item);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    	dialog.show();
    }

    /**
     * The attendee is stored before command 45 is sent, so that a later code-3 event reporting the
     * meeting unlocked can find it in checkContinuePromoteAttendee.
     */
    private void unlockMeetingToPromoteAttendee(WebinarAttendeeItem item) {
        mAttendeePendingPromote = item;
        ConfMgr.getInstance().handleConfCmd(45);
    }

    /**
     * Retries the parked promotion once. The field is cleared after the call, so a retry that
     * fails or is declined is not repeated on the next lock-status event.
     */
    private void checkContinuePromoteAttendee() {
        if (mAttendeePendingPromote != null) {
            promotePanelist(mAttendeePendingPromote);
            mAttendeePendingPromote = null;
        }
    }

    /**
     * Asks for a yes/no confirmation that names the attendee. Only yes proceeds, and cancelling
     * the dialog acts like no.
     */
    private void expelAttendee(final WebinarAttendeeItem attendeeItem) {
        String message = getActivity().getString(R.string.zm_alert_expel_user_confirm, attendeeItem.name);
        ZMAlertDialog dlg = new ZMAlertDialog.Builder(getActivity())
        .setTitle(message)
        .setCancelable(true)
        .setNegativeButton(R.string.zm_btn_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        })
        .setPositiveButton(R.string.zm_btn_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExpelAttendee(attendeeItem);
            }
        }).create();
        dlg.show();
    }

    private void doExpelAttendee(final WebinarAttendeeItem attendeeItem) {
        // An attendee with an empty or null jid is skipped, so no expel request is sent.
        if (!StringUtil.isEmptyOrNull(attendeeItem.jid)) {
            ConfMgr.getInstance().expelAttendee(attendeeItem.jid);
        }
    }

    /**
     * Builds the per-attendee action menu. It appears only when the fragment is attached, the row
     * resolves to an item and the local user is host or co-host; for anyone else a tap does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        final WebinarAttendeeItem attendeeItem = getItemAtPosition(position);
        if (attendeeItem == null) {
            return;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null || (!myself.isHost() && !myself.isCoHost())) {
            return;
        }

        final ZMMenuAdapter<ZMSimpleMenuItem> menuAdapter = new ZMMenuAdapter<ZMSimpleMenuItem>(context, false);

        ZMSimpleMenuItem item = new ZMSimpleMenuItem(MENU_ITEM_PROMOTE_TO_PANELIST, context.getString(R.string.zm_webinar_mi_promote_to_panelist));
        menuAdapter.addItem(item);

        item = new ZMSimpleMenuItem(MENU_ITEM_EXPEL, context.getString(R.string.zm_mi_expel));
        menuAdapter.addItem(item);

        item = new ZMSimpleMenuItem(MENU_ITEM_CHAT, context.getString(R.string.zm_mi_chat));
        menuAdapter.addItem(item);

        // Lower hand is offered only while the attendee's hand is raised; promote, expel and chat
        // are always listed.
        if (attendeeItem.isHaisedHand()) {
            item = new ZMSimpleMenuItem(MENU_ITEM_LOWERHAND, context.getString(R.string.zm_btn_lower_hand));
            menuAdapter.addItem(item);
        }

        final ZMAlertDialog dlg = new ZMAlertDialog.Builder(context).setTheme(R.style.ZMDialog_Material)
                .setListDividerHeight(0)
                .setTitleView(DialogUtils.createAvatarDialogTitleView(getActivity(), attendeeItem.name, null))
                .setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a row index, not an action id. Because chat (id 3) is added before
                // lower hand (id 2), tapping the fourth row (which = 3) must yield id 2, so the id
                // is read from the item itself.
                ZMSimpleMenuItem item = menuAdapter.getItem(which);
                if (item != null) {
                    onSelectContextMenuItem(item.getAction(), attendeeItem);
                }
            }
        }).create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

    }

    /**
     * Maps a clicked list position to its attendee; returning null makes the click do nothing.
     */
    public abstract WebinarAttendeeItem getItemAtPosition(int position);
    /**
     * Called with the promoted attendee's jid after a successful promotion so the subclass can
     * drop that row.
     */
    protected abstract void onRemoveItem(String jid);
}
