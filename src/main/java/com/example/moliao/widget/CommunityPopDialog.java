/*
 * Shows a bottom-sliding dialog fragment with two pages, a talk list and a praise list, held in a
 * ViewFlipper and switched by two tab views. initViews reads the starting page and two ids from
 * the arguments and builds both holders with those ids. Each tab sets pageIndex and calls
 * checkNav, which keeps the selected tab and the shown page in step. The cancel view and dismiss
 * close the dialog only while its Activity is not finishing.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.example.moliao.R;
import com.example.moliao.holder.CommunityPraiseHolder;
import com.example.moliao.holder.CommunityTalkHolder;
import com.vd.baselibrary.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityPopDialog extends BaseDialogFragment {

    private String targetId;
    private View tvCancel;

    private Context context;
    /**
     * Index into both navList and the flipper's children: 0 is the talk page and 1 the praise
     * page, taken from the "flag" argument.
     */
    private int pageIndex = 0;

    private ViewFlipper viewFlipper;
    private List<View> holders = new ArrayList<>();
    private List<View> navList = new ArrayList<>();
    private CommunityTalkHolder talkHolder;
    private CommunityPraiseHolder praiseHolder;

    private String userStatusId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        context = getContext();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.anim_dialog_slide);
        }
        // The arguments are read before initPageView because the holders are built with targetId
        // and userStatusId; without arguments both ids are null and the talk page shows.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("flag");
            targetId = getArguments().getString("targetId");
            userStatusId = getArguments().getString("userStatusId");
        }
        tvCancel = view.findViewById(R.id.tvCancel);
        initPageView(view);
        // Gives the cancel view its default action of only dismissing.
        setCancelButton(null);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_community_talk_parise;
    }

    private void initPageView(View view) {
        viewFlipper = view.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(context, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_left);
        navList.add(view.findViewById(R.id.tvTalk));
        navList.add(view.findViewById(R.id.tvPraise));

        talkHolder = new CommunityTalkHolder(context, targetId, userStatusId);
        praiseHolder = new CommunityPraiseHolder(context, targetId, userStatusId);
        holders.add(talkHolder.getView());
        holders.add(praiseHolder.getView());

        // Pages are added in the same order as navList, so tab i shows child i.
        for (int i = 0; i < holders.size(); i++) {
            viewFlipper.addView(holders.get(i));
        }
        checkNav();
        for (int i = 0; i < navList.size(); i++) {
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageIndex = finalI;
                    checkNav();
                }
            });
        }
    }

    private void checkNav() {
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
        }
        viewFlipper.setDisplayedChild(pageIndex);
    }

    public void dismiss() {
        // Closes only when the context is an Activity that is not finishing; otherwise the call
        // does nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    public CommunityPopDialog setCancelButton(final View.OnClickListener listener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

}
