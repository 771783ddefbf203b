/*
 * Lets the user write a chat message about a program and send it. newInstance packs the
 * ChatMessageProgram and the mode into the arguments, and onCreate unpacks them. onCreateView
 * binds the cover image and the text field through ButterKnife. onViewCreated loads the cover,
 * pre-fills the text with a prefix chosen by the mode and forces the keyboard open. The send menu
 * item wraps the text in a ChatMessage for the program's RoomResource, sends it to "baseRoom" and
 * handles the result on the main thread, where success opens NewChatActivity and finishes the
 * host.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.chat.ChatMessageProgram;
import it.ixnenex.sgtv.ui.chat.NewChatActivity;

import rx.functions.Action1;
import unnamed.AppLog;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ChatMessage;
import unnamed.ChatService;
import unnamed.ImageLoader;
import unnamed.RoomResource;
import unnamed.UiSchedulers;

public class ChatDetailFragment extends BaseFragment {

    private static final String logTag = ChatDetailFragment.class.getName();

    private ChatMessageProgram chatProgram;
    private int mode;

    /**
     * Kept in a field so that the asynchronous result callbacks can enable the item again. It
     * stays null until the first send.
     */
    private MenuItem sendMenuItem;
    /**
     * Only assigned when the host is a BaseActivity, which is why both callbacks check it for
     * null.
     */
    private Snackbar snackbar;

    private Unbinder unbinder;

    /**
     * These fields are filled in by ChatDetailFragment_ViewBinding when ButterKnife.bind runs, and
     * are set back to null by unbind in onDestroyView.
     */
    @BindView(2131296534)
    ImageView coverProgram;
    @BindView(2131296617)
    EditText etMessage;

    /**
     * mode must not be null, because putInt unboxes it and a null value throws
     * NullPointerException.
     */
    public static ChatDetailFragment newInstance(ChatMessageProgram mp, Integer mode) {
        ChatDetailFragment fragment = new ChatDetailFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putParcelable("chatMessageProgram", mp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These reads rely on the arguments set by newInstance. A fragment created any other way
        // has null arguments and fails here.
        chatProgram = getArguments().getParcelable("chatMessageProgram");
        mode = getArguments().getInt("mode");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This callback runs only because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(2131558408, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and is attached by the fragment machinery. The
        // Unbinder kept here is released in onDestroyView.
        View view = inflater.inflate(2131492992, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected, so the send item would not work.
        setHasOptionsMenu(true);

        // The cover size comes from a dimension resource in pixels and is passed to buildUrl,
        // which allows the image to be requested at the size it is displayed.
        Integer coverSize = getResources().getDimensionPixelSize(2131165429);
        ImageLoader.with(getActivity())
                .load(ImageUrlBuilder.buildUrl(5, chatProgram.getMovieIdentifier(), coverSize))
                .into(coverProgram);

        if (mode == 0) {
            // The "%s " format appends one space to the mode's prefix string, so the user's text
            // begins after a separator.
            etMessage.setText(String.format("%s ", getString(2131821052)));
        } else {
            etMessage.setText(String.format("%s ", getString(2131821053)));
        }
        // Places the cursor after the prefix so that typing continues from the end.
        etMessage.setSelection(etMessage.getText().length());
        etMessage.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though focus was requested in code rather than by a
        // touch.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == 2131296332) {
            ChatService chatService = ChatService.getInstance(getActivity());
            // getInstance can return null. In that case nothing is sent, but the item is still
            // reported as handled.
            if (chatService != null) {
                RoomResource roomResource = new RoomResource();
                roomResource.setProgram(chatProgram);
                ChatMessage message = new ChatMessage(etMessage.getText().toString(), roomResource);
                // The send item stays disabled while the request is in flight so repeated taps
                // cannot send the same text twice. Both result paths enable it again.
                sendMenuItem = item;
                sendMenuItem.setEnabled(false);
                hideKeyboard();

                if (getActivity() instanceof BaseActivity) {
                    snackbar = ((BaseActivity) getActivity()).showSnackbar(getString(2131821176), Snackbar.LENGTH_INDEFINITE);
                }

                // The result is observed on the main thread because both callbacks change the menu
                // item, the snackbar and the activity.
                chatService.sendMessage("baseRoom", message)
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(new Action1<ChatMessage>() {
                            @Override
                            public void call(ChatMessage message) {
                                onSendSuccess(message);
                            }

                            public void onSendSuccess(ChatMessage message) {
                                if (sendMenuItem != null) {
                                    sendMenuItem.setEnabled(true);
                                    if (snackbar != null) {
                                        snackbar.dismiss();
                                    }
                                    // getActivity() is null if the fragment was detached while the
                                    // request was pending, and then the navigation step is
                                    // skipped.
                                    if (getActivity() != null) {
                                        getActivity().startActivity(new Intent(getActivity(), NewChatActivity.class));

                                        // Finishing the host removes this screen, so going back
                                        // from NewChatActivity does not return to the compose
                                        // form.
                                        getActivity().finish();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSendError(throwable);
                            }

                            public void onSendError(Throwable throwable) {
                                // Errors are logged, the snackbar is dismissed and the send item
                                // is enabled again so the user can retry.
                                AppLog.error(logTag, "send suggestion/question error", throwable);
                                if (sendMenuItem != null) {
                                    sendMenuItem.setEnabled(true);
                                }
                                if (snackbar != null) {
                                    snackbar.dismiss();
                                }
                            }
                        });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The binding throws IllegalStateException if unbind is
        // called a second time.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        // Returns the same layout resource that onCreateView inflates.
        return 2131492992;
    }
}
