/*
 * Runs the chat screen: one ViewPager page and one tab per chat room, plus a shared message field
 * and send button. The presenter drives it through the ChatView callbacks: rooms loaded or
 * updated, connection and login changes, room open/close, user counts and user events. Each tab's
 * tag holds its ChatRoom, and callbacks find a room's tab by comparing roomId. Room and message
 * choices from the intent are kept in fields and applied once the first room list has built the
 * adapter and tabs. Clicking a message shows an action menu built from moderator status, sender
 * and attached program. Open dialogs and the sound pool are released as the activity leaves the
 * foreground.
 */
package it.ixnenex.sgtv.ui.chat;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.chat.ChatMessageProgram;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.ChatRoom;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppLog;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ChatMessage;
import unnamed.ChatMessageEvent;
import unnamed.ChatNotifications;
import unnamed.ChatPresenter;
import unnamed.ChatRoomsAdapter;
import unnamed.ChatService;
import unnamed.ChatUserManager;
import unnamed.ChatView;
import androidx.core.view.MenuItemCompat;
import unnamed.MessageAction;
import unnamed.NetworkUtils;
import androidx.appcompat.app.AlertDialog;
import unnamed.PresenterActivity;
import unnamed.ProgramService;
import rx.functions.Action1;
import unnamed.AppScreen;
import unnamed.UiHelper;
import unnamed.UiSchedulers;
import unnamed.UserEvent;

/**
 * The activity is its own ChatView and its own adapter listener, so the presenter and the
 * ChatRoomsAdapter both call back into it.
 */
public class NewChatActivity extends PresenterActivity<ChatPresenter, ChatView> implements ChatRoomsAdapter.Listener, ChatView {

    private static final String TAG = NewChatActivity.class.getSimpleName();

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.et_write_message)
    EditText etWriteMessage;
    @BindView(R.id.send_message_btn)
    Button sendMessageButton;

    @BindView(R.id.tv_welcome)
    TextView welcomeTv;

    /**
     * Set in createPresenter and read by the send button and several callbacks, so those depend on
     * createPresenter having run first.
     */
    private ChatPresenter presenter;
    private ChatRoomsAdapter chatAdapter;

    /**
     * Non-null only while a ban dialog exists; cleared by its dismiss listener and in onStop.
     */
    private AlertDialog banDialog;

    /**
     * Room to select once tabs exist; set to null after its first match so it is applied once.
     */
    private String pendingRoomId;
    /**
     * Boxed so that null can mean "no message to open", separate from a real id of 0.
     */
    private Long initMessageId = null;

    /**
     * One toast instance, shown when sending while offline and cancelled on connect and in
     * onDestroy.
     */
    private Toast offlineToast;
    /**
     * Filled from user events and used for own-message checks, requestNickname and the welcome
     * text.
     */
    private String nickname;

    /**
     * Created on demand by handleIncomingMessage and released in onPause; soundId is only valid
     * for the pool that loaded it.
     */
    private SoundPool soundPool;
    private int soundId;

    /**
     * Passed to the adapter when it is built in onRoomsLoaded; receives per-room events from the
     * room pages.
     */
    private ChatRoomLayout.ChatRoomListener chatListener = new ChatRoomLayout.ChatRoomListener() {
        @Override
        public void onNicknameChanged(String newNickname) {
            // Input stays disabled while a login is still pending; setSendingMode handles it once
            // login finishes.
            if (!presenter.isLoginPending()) {
                setInputEnabled(true);
            }
            chatAdapter.updateRoom(newNickname, true);

            // Finds the tab whose room's roomId equals newNickname and refreshes its enabled state
            // from room.isJoined(); the loop stops at the first match.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null)
                    continue;
                ChatRoom room = (ChatRoom) tab.getTag();
                if (room == null)
                    continue;
                if (room.roomId.equals(newNickname)) {
                    // This local shadows the tabLayout field; here it is the tab's custom view.
                    View tabLayout = tab.getCustomView();
                    if (tabLayout != null)
                        tabLayout.findViewById(R.id.message_logs_tab_layout).setEnabled(room.isJoined());
                    break;
                }
            }
        }

        @Override
        public void onMessageSelected(ChatMessage message) {
            if (message == null)
                return;
            // The two flags pick the menu: mine comes from hasProgram, same from comparing the
            // sender with the current nickname.
            final boolean mine = ChatUserManager.hasProgram(message);
            final boolean same = ChatUserManager.isOwnMessage(nickname, message);
            final String content = message.content;
            final String clickedMessageNickname = message.user.nickname;
            final int senderId = message.user.id;

            final List<MessageAction> actions = new ArrayList<>();

            // Moderator items come first; the two ban items are only offered for messages from
            // other users.
            if (ChatUserManager.getInstance(NewChatActivity.this).isModerator()) {
                actions.add(new MessageAction(getString(R.string.chat_delete_message), 4));
                if (!same) {
                    actions.add(new MessageAction(getString(R.string.chat_ban_user), 5));
                    actions.add(new MessageAction(getString(R.string.chat_ban_all_devices), 6));
                }
            }


            // Example: a non-moderator clicking another user's message with a program gets info,
            // mention, copy; a moderator clicking an own message without a program gets delete,
            // copy.
            if (same) {
                if (mine) {
                    actions.add(new MessageAction(getString(R.string.chat_info_message), 2));
                    actions.add(new MessageAction(getString(R.string.chat_copy_message_content), 3));
                } else {
                    actions.add(new MessageAction(getString(R.string.chat_copy_message_content), 3));
                }
            } else {
                if (mine) {
                    actions.add(new MessageAction(getString(R.string.chat_info_message), 2));
                    actions.add(new MessageAction(getString(R.string.chat_mention_user), 1));
                    actions.add(new MessageAction(getString(R.string.chat_copy_message_content), 3));
                } else {
                    actions.add(new MessageAction(getString(R.string.chat_mention_user), 1));
                    actions.add(new MessageAction(getString(R.string.chat_copy_message_content), 3));
                }
            }

            // The labels array has the same order as actions, so the dialog's which index maps
            // straight back to its MessageAction.
            final String[] options = new String[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                options[i] = actions.get(i).getLabel();
            }

            // Kept in a field so onStop can dismiss it if the activity stops while it is open.
            messageActionDialog = UiHelper.dialog(NewChatActivity.this)
                    .setItems(options, (dialog, which) -> onMessageActionSelected(actions, senderId, clickedMessageNickname, message, content, dialog, which))
                    .setOnDismissListener(dialog -> onMessageActionDialogDismissed(dialog))
                    .create();
            messageActionDialog.show();
        }

        private void onMessageActionSelected(List<MessageAction> actions, int senderId, String clickedMessageNickname, ChatMessage message, String content, DialogInterface dialog, int which) {
            // The switch uses the action id, not the list position, so the order in which actions
            // were added does not change behavior.
            switch (actions.get(which).getActionId()) {
                case 1:
                    mentionUser(clickedMessageNickname);
                    break;
                case 2:
                    openProgramDetail(message.attributes.getProgram());
                    break;
                case 3:
                    copyToClipboard(content);
                    break;
                case 4:
                    chatAdapter.deleteMessage(message.id);
                    break;
                case 5:
                    showBanDialog(senderId, clickedMessageNickname, false);
                    break;
                case 6:
                    showBanDialog(senderId, clickedMessageNickname, true);
                    break;
                default:
                    AppLog.error(TAG, "Could not find message action.");
                    break;
            }

            // Closing the dialog also fires its dismiss listener, which clears
            // messageActionDialog.
            dialog.dismiss();
        }

        private void onMessageActionDialogDismissed(DialogInterface dialog) {
            messageActionDialog = null;
        }

        @Override
        public void onMessageSent(boolean result) {
            // Input is re-enabled whatever the result, but text is cleared only on success, so a
            // failed message stays in the field for another try.
            setInputEnabled(true);
            if (result) {
                etWriteMessage.getText().clear();
                etWriteMessage.setText("");
            }
        }

        @Override
        public String requestNickname() {
            return nickname;
        }
    };
    private AlertDialog messageActionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_chat);
        ButterKnife.bind(this);

        // Without a network the activity closes before any setup, so later lifecycle methods must
        // tolerate a null adapter and unset fields.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppLog.debug(TAG, "Network unavailable. Not initiating chat..");
            Toast.makeText(this, getString(R.string.error_network_unavailable), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setupToolbar();
        setupActionBar();

        setToolbarTitle(getString(R.string.chat_name));

        // Extras are only stored here; they take effect when the first room list arrives.
        readIntentExtras();

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs clears any "empty message" error left on the input field.
                etWriteMessage.setError(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        offlineToast = Toast.makeText(this, R.string.chat_service_offline, Toast.LENGTH_SHORT);

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text is rejected, but non-empty text is sent as typed, without
                // trimming.
                if (etWriteMessage.getText().toString().trim().length() == 0) {
                    etWriteMessage.setError(getString(R.string.chat_prompt_text));
                } else {
                    if (!presenter.isConnected()) {
                        offlineToast.show();
                    } else {
                        if (chatAdapter != null) {
                            // Input stays disabled until the listener's onMessageSent re-enables
                            // it.
                            setInputEnabled(false);
                            chatAdapter.sendMessage(etWriteMessage.getText().toString());
                        }
                    }
                }
            }
        });

        etWriteMessage.clearFocus();

        // The disclaimer is shown only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null && !AppPreferences.isChatDisclaimerAccepted(this)) {
            Intent intent = new Intent(this, ChatDisclaimerActivity.class);
            intent.putExtra("ANIMATE_IN", true);
            startActivity(intent);
        }
    }

    @Override
    public AppScreen.AppSection getScreen() {
        return AppScreen.AppSection.chat;
    }

    @Override
    public void attachView(ChatPresenter presenter, ChatView view) {
        presenter.attachView(view);
    }

    @Override
    protected ChatPresenter createPresenter() {
        // The presenter is stored in the field as well as returned, because other methods use the
        // field directly.
        presenter = new ChatPresenter(ChatUserManager.getInstance(this), ChatService.getInstance(this));
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        etWriteMessage.clearFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here means the next incoming message builds a new pool and loads the sound
        // again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both dialogs are dismissed and their references dropped when the activity stops, so
        // neither stays attached to a stopped activity.
        if (messageActionDialog != null) {
            if (messageActionDialog.isShowing())
                messageActionDialog.dismiss();
            messageActionDialog = null;
        }
        if (banDialog != null) {
            if (banDialog.isShowing())
                banDialog.dismiss();
            banDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (offlineToast != null) {
            offlineToast.cancel();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem blockedItem;
        // The same item id is used either way; only the label depends on moderator status.
        if (ChatUserManager.getInstance(this).isModerator()) {
            blockedItem = menu.add(0, R.id.blocked_item, 1, getString(R.string.blocked_user));
        } else {
            blockedItem = menu.add(0, R.id.blocked_item, 1, getString(R.string.chat_rules));
        }
        MenuItemCompat.setShowAsAction(blockedItem, 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.blocked_item) {
            // Moderator status is checked again on tap, so the target follows the current role,
            // not the one shown when the menu was built.
            if (!ChatUserManager.getInstance(this).isModerator()) {
                AppUtils.showChatRules(this);
            } else {
                startActivity(new Intent(this, BannedActivity.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserEvent(UserEvent onLoginEvent) {
        // The first event always sets the nickname; after that only NICKNAME_CHANGED events
        // replace it.
        if (nickname != null && onLoginEvent.getLastEvent() != UserEvent.Type.NICKNAME_CHANGED) {
            return;
        }
        nickname = onLoginEvent.getUser().getNickname();
    }

    @Override
    public void onConnected() {
        if (offlineToast != null) {
            offlineToast.cancel();
        }

        // While login is pending, input is disabled and the hint asks to start a topic.
        if (presenter.isLoginPending()) {
            setSendingMode(true);
        }
        onNicknameChangedWelcome();
        if (chatAdapter != null) {
            chatAdapter.setConnected(true);
        }
    }

    @Override
    public void onDisconnected() {
        //disabilitati invio e rooms
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null)
                continue;
            ChatRoom room = (ChatRoom) tab.getTag();
            if (room == null)
                continue;
            // Titles are redrawn from the tag's stored usersCount and each tab is disabled until
            // the rooms are rejoined.
            View tabLayout = tab.getCustomView();
            if (tabLayout != null) {
                ((TextView) tabLayout.findViewById(R.id.message_logs_tab_layout_title)).setText(String.format(Locale.getDefault(), "%s (%d)", room.name, room.usersCount));
                tabLayout.findViewById(R.id.message_logs_tab_layout).setEnabled(false);
            }

        }
        if (chatAdapter != null) {
            chatAdapter.setRoomsEnabled(false);
            chatAdapter.setConnected(false);
        }
    }

    @Override
    public void onRoomsLoaded(List<ChatRoom> rooms) {
        AppLog.debug(TAG, "Found " + rooms.size() + " chat rooms");
        // An empty room list closes the screen, since there would be no page to show.
        if (rooms.size() == 0) {
            AppLog.error(TAG, "Found no chat rooms. Skipping setup.");
            finish();
            return;
        }

        // The first list builds the adapter, tabs and pending selection; later lists only update
        // the existing adapter.
        if (chatAdapter == null) {
            chatAdapter = new ChatRoomsAdapter(this, rooms, this, chatListener);
            viewPager.setAdapter(chatAdapter);
            addTabs(rooms);
            selectPendingRoom();
        } else {
            chatAdapter.updateRooms(rooms);
        }

    }

    @Override
    public void onRoomStateChanged(ChatRoom room, boolean isOpening) {
        // If the room being closed is the selected tab, the pager first moves to page 0, then the
        // adapter updates the room.
        if (!isOpening) {
            TabLayout.Tab currentSelectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
            if (currentSelectedTab != null) {
                ChatRoom currentRoom = (ChatRoom) currentSelectedTab.getTag();
                if (currentRoom != null && currentRoom.roomId.equals(room.roomId)) {
                    viewPager.setCurrentItem(0, true);
                }
            }
        }
        chatAdapter.updateRoomState(room, isOpening);
    }

    @Override
    public void onUsersCountChanged(String roomId, int usersCount) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null)
                continue;
            ChatRoom room = (ChatRoom) tab.getTag();
            if (room == null)
                continue;
            // Only the title of the first matching tab changes; the tab's enabled state is left as
            // it was.
            if (room.roomId.equals(roomId)) {
                View tabLayout = tab.getCustomView();
                if (tabLayout != null)
                    ((TextView) tabLayout.findViewById(R.id.message_logs_tab_layout_title)).setText(String.format(Locale.getDefault(), "%s (%d)", room.name, usersCount));
                break;
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        UiHelper.snackbar(this, findViewById(R.id.message_logs_root_layout), getString(R.string.chat_login_login), 0).show();
        // Success enables input with the normal hint; an error switches back to sending mode, with
        // input disabled.
        setSendingMode(false);
    }

    @Override
    public void onLoginError() {
        UiHelper.snackbar(this, findViewById(R.id.message_logs_root_layout), getString(R.string.chat_login_error), 0).show();
        setSendingMode(true);
    }

    /**
     * Without extras, both fields keep their previous values.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            pendingRoomId = args.getString("arg_room");
            // The key is checked first because getLong would return 0 for a missing key, which
            // would look like a real id.
            if (args.containsKey("arg_init_with_message_id")) {
                initMessageId = args.getLong("arg_init_with_message_id");
            } else {
                initMessageId = null;
            }
        }
    }

    /**
     * There is no break; clearing pendingRoomId after the first match makes later comparisons
     * fail, so only one tab is selected.
     */
    private void selectPendingRoom() {
        if (pendingRoomId != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                //noinspection ConstantConditions
                if (tab != null && tab.getTag() != null && ((ChatRoom) tab.getTag()).roomId.equals(pendingRoomId)) {
                    viewPager.setCurrentItem(i);
                    selectTabOnLayout(i);
                    pendingRoomId = null;
                }
            }
        }
    }

    private void setSendingMode(boolean sending) {
        // true gives the topic hint with input disabled; false gives the normal hint with input
        // enabled.
        int hintResource = sending ? R.string.start_a_topic : R.string.chat_write_message;
        etWriteMessage.setHint(hintResource);
        setInputEnabled(!sending);
    }

    private void setInputEnabled(boolean enabled) {
        etWriteMessage.setEnabled(enabled);
        sendMessageButton.setEnabled(enabled);
    }

    private void addTabs(List<ChatRoom> rooms) {
        // Room i is matched to tab i, so the room order must match the order of the pager pages;
        // getTabAt returns null past the last tab and setupTab skips it.
        for (int i = 0; i < rooms.size(); i++) {
            setupTab(rooms.get(i), tabLayout.getTabAt(i));
        }
    }

    private void setupTab(ChatRoom room, TabLayout.Tab tab) {
        if (tab != null) {
            // The title reads "name (count)", e.g. a room with 12 users shows "<name> (12)"; the
            // tag stores the room so other methods can look it up by roomId.
            View tabLayout = getLayoutInflater().inflate(R.layout.layout_message_tabs, null);
            ((TextView) tabLayout.findViewById(R.id.message_logs_tab_layout_title)).setText(String.format(Locale.getDefault(), "%s (%d)", room.name, room.usersCount));
            tabLayout.findViewById(R.id.message_logs_tab_layout).setEnabled(room.isJoined());
            tab.setCustomView(tabLayout);
            tab.setTag(room);
        }
    }

    private void showBanDialog(final int id, final String nickname, final boolean device) {
        final String msg;
        final String title;
        // The device flag chooses between the user and all-devices message and button text; both
        // include the nickname.
        if (device) {
            msg = String.format("Sei sicuro di voler bannare tutti i dispositivi dell'utente %s?", nickname);
            title = "Banna dispositivi";
        } else {
            msg = String.format("Sei sicuro di voler bannare %s?", nickname);
            title = "Banna utente";
        }
        // Only the positive button carries out the ban; any dismissal clears banDialog.
        banDialog = UiHelper.dialog(NewChatActivity.this)
                .setTitle(R.string.title_confirmation)
                .setMessage(msg)
                .setPositiveButton(title, (dialogInterface, i) -> confirmBan(id, nickname, device, dialogInterface, i))
                .setOnDismissListener(dialogInterface -> dismissBanDialog(dialogInterface))
                .create();
        banDialog.show();
    }

    private void confirmBan(int userId, String nickname, boolean device, DialogInterface dialog, int which) {
        // The dialog arguments are not used; the ban is handed to the adapter with the id,
        // nickname and device flag.
        chatAdapter.banUser(userId, nickname, device);
    }

    private void dismissBanDialog(DialogInterface dialogInterface) {
        banDialog = null;
    }

    protected void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is plain text; its label is a fixed string that does not appear in the pasted
        // content.
        android.content.ClipData clip = android.content.ClipData.newPlainText("label", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    protected void mentionUser(String name) {
        // Any draft is replaced by "@nick " with the cursor at the end, then the keyboard is
        // forced open for typing.
        etWriteMessage.getText().clear();
        etWriteMessage.setText(String.format("@%s ", name));
        etWriteMessage.requestFocus();
        etWriteMessage.setSelection(etWriteMessage.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void openProgramDetail(final ChatMessageProgram message) {
        // Loads the program by id on the main thread, then picks the channel whose id matches the
        // message's channel id, falling back to the first channel.
        ProgramService.getInstance(this)
                .getProgram((int) message.getProgramidentifier())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<Program>() {
                    @Override
                    public void call(Program program) {
                        long channelIdentifier = message.getChannelIdentifier();

                        Channel channel = null;
                        if (program.channels != null && !program.channels.isEmpty()) {
                            for (Channel c : program.channels) {
                                if (c.getId() == channelIdentifier) {
                                    channel = c;
                                    break;
                                }
                            }
                            if (channel == null) {
                                channel = program.channels.get(0);
                            }
                        }
                        // A program with no channels gives a "no data" toast instead of opening
                        // the detail screen.
                        if (channel != null) {
                            ProgramDetailActivity.start(NewChatActivity.this, null, channel, program, 1);
                        } else {
                            Toast.makeText(NewChatActivity.this, R.string.keyword_search_no_data, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the user gets no feedback.
                        AppLog.error(TAG, "programDetail", throwable);
                    }
                });

    }

    /**
     * Slides the welcome text down from -offset to 0 over 500 ms after a 200 ms delay, waits 2000
     * ms, slides it back up over 300 ms, then hides it.
     */
    private void onNicknameChangedWelcome() {
        welcomeTv.setText(String.format(getString(R.string.chat_welcome_you), nickname));

        final int offset = getResources().getDimensionPixelSize(R.dimen.welcomeTvOffset);
        welcomeTv.setTranslationY(-offset);

        final ObjectAnimator animator = ObjectAnimator.ofFloat(welcomeTv, "translationY", -offset, 0).setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setStartDelay(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(welcomeTv, "translationY", 0, -offset).setDuration(300);
                hideAnimator.setInterpolator(new AccelerateInterpolator());
                hideAnimator.setStartDelay(2000);
                hideAnimator.start();

                hideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        welcomeTv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
        // Made visible after start; during the start delay it is still shifted up by the offset
        // set above.
        welcomeTv.setVisibility(View.VISIBLE);
    }

    public void handleIncomingMessage(ChatMessageEvent evt) {
        final TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        ChatRoom currentRoom = null;
        if (currentTab != null && currentTab.getTag() != null) {
            currentRoom = (ChatRoom) currentTab.getTag();
        }

        // A message for another room than the selected one raises a notification; one for the
        // selected room, or when no room is selected, plays a sound.
        if (currentRoom != null && !evt.getMessage().getRoomId().equals(currentRoom.roomId)) {
            ChatNotifications.show(this, evt);
        } else {
            if (soundPool == null) {
                if (AppUtils.isLollipopOrLater()) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    soundPool = new SoundPool.Builder()
                            .setMaxStreams(1)
                            .setAudioAttributes(audioAttributes)
                            .build();

                } else {
                    soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
                }
                // Loading is asynchronous, so the first sound plays from the load-complete
                // listener instead of right away.
                soundId = soundPool.load(this, R.raw.discord_sound, 1);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // The pool may have been released in onPause before loading finished, so
                        // the field is checked before playing.
                        if (NewChatActivity.this.soundPool != null) {
                            NewChatActivity.this.soundPool.play(soundId, 1, 1, 0, 0, 1);
                        }
                    }
                });
            } else {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * A one-shot layout listener waits until the tab layout is laid out, selects the tab, and only
     * then opens the initial message.
     */
    private void selectTabOnLayout(final int position) {
        ViewTreeObserver observer = tabLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.dispatchOnGlobalLayout();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so later layout passes do not select the
                    // tab again.
                    AppUtils.removeOnGlobalLayoutListener(observer, this);
                    final TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                        openInitialMessage();
                    }
                }
            });
        }
    }

    private void openInitialMessage() {
        // One-shot: the id is cleared after use so a later selection does not jump to the same
        // message again.
        if (initMessageId != null) {
            chatAdapter.showMessage(initMessageId);
            initMessageId = null;
        }
    }

    @Override
    public void onRoomsUpdated(List<ChatRoom> rooms) {
        // Rebuilds each tab's custom view and tag from the new list, pairing rooms with tabs by
        // index.
        addTabs(rooms);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only mention intents replace the current intent and reselect a room; any other intent
        // goes to the superclass.
        if (intent.getExtras() != null
                && intent.getExtras().getBoolean("arg_mention", false)) {
            setIntent(intent);
            readIntentExtras();
            selectPendingRoom();
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected ChatView getChatView() {
        return this;
    }
}
