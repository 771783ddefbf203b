/*
 * Binds the five views of a HomePageChatAdapter.ViewHolder. The constructor looks up the room
 * title, user count text, room image, join status view and main container by id in the row's
 * source view and stores them in the holder. unbind releases them.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageChatAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomePageChatAdapter.ViewHolder target;

    @UiThread
    public HomePageChatAdapter$ViewHolder_ViewBinding(HomePageChatAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvRoomTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
        target.tvRoomPersons = ViewFinder.findRequiredViewAsType(source, R.id.tv_room_persons, "field 'tvRoomPersons'", TextView.class);
        target.ivChatRoom = ViewFinder.findRequiredViewAsType(source, R.id.iv_chat_room, "field 'ivChatRoom'", ImageView.class);
        // chatStatus and mainContainer are plain View lookups with no type requested, which
        // matches their View-typed fields.
        target.chatStatus = ViewFinder.findRequiredView(source, R.id.chat_status, "field 'chatStatus'");
        target.mainContainer = ViewFinder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageChatAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is released only
        // once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRoomTitle = null;
        target.tvRoomPersons = null;
        target.ivChatRoom = null;
        target.chatStatus = null;
        target.mainContainer = null;
    }
}
