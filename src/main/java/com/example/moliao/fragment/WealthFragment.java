/*
 * Shows the user's wealth level: avatar, nickname, current and next level, experience progress,
 * and a three-column grid of wealth medals. The base fragment uses getLayoutId and initView to
 * build the view and look up the widgets. Data then arrives from outside through refreshView,
 * which fills the header and builds a new grid adapter on each call. A medal tap opens a dialog
 * through WealthCharmActivity with that medal's image, name, description and earned flag.
 */
package com.example.moliao.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.model.moliao.LevelEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;

import java.util.List;

/**
 * 财富等级
 */
public class WealthFragment extends BaseFragment {

    private RecyclerView recyclerView0;
    private ProgressBar progressBar;
    private ImageView imgPortrait;
    private TextView tvName;
    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevelTip;
    private View layoutLevelTip;
    private View layoutLevel;

    /**
     * Last bean accepted by refreshView.
     */
    private LevelEntity.DataBean dataBean;

    @Override
    protected void initView() {
        recyclerView0 = (RecyclerView) view.findViewById(R.id.recyclerView0);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvLevel1 = (TextView) view.findViewById(R.id.tvLevel1);
        tvLevel2 = (TextView) view.findViewById(R.id.tvLevel2);
        tvLevelTip = (TextView) view.findViewById(R.id.tvLevelTip);
        layoutLevelTip = (View) view.findViewById(R.id.layoutLevelTip);
        layoutLevel = (View) view.findViewById(R.id.layoutLevel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wealth;
    }

    @Override
    protected void onEventBus(String EventName) {

    }

    @Override
    public void refresh() {
        super.refresh();

    }

    /**
     * Returns false without changing anything when the data is null or the widgets are not looked
     * up yet (before initView), so the caller can tell whether the view was filled. Returns true
     * after binding.
     */
    public boolean refreshView(LevelEntity.DataBean dataBean) {
        if (dataBean == null || view == null || recyclerView0 == null || tvName == null) return false;
        this.dataBean = dataBean;

        if(!TextUtils.isEmpty(this.dataBean.getAvatarUrl())){
            Global.setGlideCirImg(context, imgPortrait, this.dataBean.getAvatarUrl());
        }

        // getWealthNextLevelEx works as a mode: 0 hides the level section and skips the header
        // text, -1 means the top level is reached, and any other value is the experience needed
        // for the next level.
        layoutLevel.setVisibility(this.dataBean.getWealthNextLevelEx() == 0 ? View.GONE : View.VISIBLE);

        if (this.dataBean.getWealthNextLevelEx() != 0) {
            tvName.setText(this.dataBean.getNickname());
            tvLevel1.setText("LV" + this.dataBean.getWealthLevel());
            tvLevel2.setText(this.dataBean.getWealthNextLevelEx() == -1 ? "MAX" : "LV" + this.dataBean.getWealthNextLevel());

            tvLevelTip.setText(this.dataBean.getWealthNextLevelEx() != -1 ? this.dataBean.getWealthNextLevelEx() + "" : "MAX");
            layoutLevelTip.setVisibility(this.dataBean.getWealthNextLevelEx() == -1 ? View.GONE : View.VISIBLE);
            // At the top level the bar's max equals current experience, so the bar shows full.
            // Otherwise experience 300 against a next-level value of 1000 fills 30 percent.
            progressBar.setMax(this.dataBean.getWealthNextLevelEx() == -1 ? this.dataBean.getWealthExperience() : this.dataBean.getWealthNextLevelEx());
            progressBar.setProgress(this.dataBean.getWealthExperience());
        }
        initRecyclerView(this.dataBean.getAchievement().getWealth());
        return true;
    }

    /**
     * Does nothing for a null list, leaving any earlier adapter in place.
     */
    private void initRecyclerView(List<LevelEntity.DataBean.Achievement.Dio> listAll) {
        if (listAll == null) return;
        BaseRecyclerAdapter1 adapter = new BaseRecyclerAdapter1<LevelEntity.DataBean.Achievement.Dio>(context, R.layout.item_wealth_list, listAll) {
            @Override
            protected void setView(View view, LevelEntity.DataBean.Achievement.Dio dio) {
                if (dio == null) return;

                ImageView imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                if (!TextUtils.isEmpty(dio.getBigGrayImg())) {
                    // Earned medals use the colored image and others the gray one. The load is
                    // skipped when the gray URL is empty, even for an earned medal.
                    Global.setGlideImgNone(context, imgPortrait, dio.isIsGet() ? dio.getBigImg() : dio.getBigGrayImg());
                }
                tvName.setText(dio.getMedalName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WealthCharmActivity.showWealthCharmDialog(context, dio.isIsGet() ? dio.getBigImg() : dio.getBigGrayImg(),
                                dio.getMedalName(), dio.getMedalDesc(), dio.isIsGet());
                    }
                });
            }
        };

        recyclerView0.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView0.setAdapter(adapter);
    }
}
