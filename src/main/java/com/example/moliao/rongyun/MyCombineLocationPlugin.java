package com.example.moliao.rongyun;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.moliao.activity.MyAddressActivity;
import com.example.moliao.bean.AddressBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.feature.location.plugin.CombineLocationPlugin;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 位置: picks a place with the app's MyAddressActivity and sends it as a LocationMessage through
 * RongIM, so it goes through the send interceptor like the other messages.
 */
public class MyCombineLocationPlugin extends CombineLocationPlugin {
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        Intent intent = new Intent(currentFragment.getActivity(), MyAddressActivity.class);
        currentFragment.startActivityForResult(intent, MyAddressActivity.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MyAddressActivity answers with its REQUEST_CODE as the result code when a place is picked.
        if (requestCode != MyAddressActivity.REQUEST_CODE || resultCode != MyAddressActivity.REQUEST_CODE || data == null
                || targetId == null) {
            return;
        }
        AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
        if (addressBean == null) {
            return;
        }
        LocationMessage content = LocationMessage.obtain(addressBean.getLat(), addressBean.getLon(), addressBean.getName());
        RongIM.getInstance().sendLocationMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }
}
