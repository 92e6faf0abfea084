/*
 * Fills a charm-level header and a three-column medal grid from a LevelEntity.DataBean that a
 * caller passes to refreshView. initView only looks up the views, so nothing is drawn until
 * refreshView runs. refreshView returns false when the data or views are not ready, which lets a
 * caller try again later. The charm next-level experience value decides whether the header is
 * hidden, shows normal progress or shows maximum level. Each call builds a new grid adapter from
 * the charm medal list.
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

public class CharmFragment extends BaseFragment{
    private RecyclerView recyclerView1;
    private ProgressBar progressBar;
    private TextView tvName, tvLevel1, tvLevel2, tvLevelTip;
    private ImageView imgPortrait;
    private View layoutLevelTip,layoutLevel;
    /**
     * Holds the most recent data given to refreshView; it is only read within that same call.
     */
    private LevelEntity.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charm;
    }

    @Override
    protected void initView() {
        recyclerView1 = view.findViewById(R.id.recyclerView1);
        progressBar = view.findViewById(R.id.progressBar);
        imgPortrait = view.findViewById(R.id.imgPortrait);
        tvName = view.findViewById(R.id.tvName);
        tvLevel1 = view.findViewById(R.id.tvLevel1);
        tvLevel2 = view.findViewById(R.id.tvLevel2);
        tvLevelTip = view.findViewById(R.id.tvLevelTip);
        layoutLevelTip = view.findViewById(R.id.layoutLevelTip);
        layoutLevel = view.findViewById(R.id.layoutLevel);

    }

    @Override
    protected void onEventBus(String type) {

    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Returns false and changes nothing when the data is null or initView has not yet bound the
     * views; returns true once the header and grid are filled.
     */
    public boolean refreshView(LevelEntity.DataBean dataBean){
        if (dataBean == null || view == null || recyclerView1 == null || tvName  == null){
            return false;
        }

        this.dataBean = dataBean;


        if (!TextUtils.isEmpty(this.dataBean.getAvatarUrl())){
            Global.setGlideCirImg(context,imgPortrait,this.dataBean.getAvatarUrl());
        }
        // CharmNextLevelEx works as a switch: 0 hides the whole level block, -1 means maximum
        // level, and any other value is the experience total needed for the next level.
        layoutLevel.setVisibility(this.dataBean.getCharmNextLevelEx()==0?View.GONE:View.VISIBLE);
        if (this.dataBean.getCharmNextLevelEx()!=0){
            tvName.setText(this.dataBean.getNickname());
            tvLevel1.setText("LV"+this.dataBean.getCharmLevel());
            tvLevel2.setText(this.dataBean.getCharmNextLevelEx()==-1?"MAX":"LV"+this.dataBean.getCharmNextLevel());
            // Shows the remaining experience, for example next level 500 minus current 320 gives
            // "180"; at maximum level it shows "MAX" instead.
            tvLevelTip.setText(this.dataBean.getCharmNextLevelEx()!=-1?(this.dataBean.getCharmNextLevelEx() - this.dataBean.getCharmExperience()
            ) + "":"MAX");
            layoutLevelTip.setVisibility(this.dataBean.getCharmNextLevelEx()==-1?View.GONE:View.VISIBLE);
            // At maximum level the bar's max equals the current experience, so it draws full;
            // otherwise, for example, max 500 with progress 320 fills 64%.
            progressBar.setMax(this.dataBean.getCharmNextLevelEx()==-1?this.dataBean.getCharmExperience():this.dataBean.getCharmNextLevelEx());
            progressBar.setProgress(this.dataBean.getCharmExperience());
        }
        // The grid is built even when the level block is hidden; initRecyclerView returns early on
        // a null medal list.
        initRecyclerView(dataBean.getAchievement().getCharm());

        return true;
    }



    /**
     * Each call creates a new adapter and a new GridLayoutManager and replaces the ones already
     * set on recyclerView1.
     */
    private void initRecyclerView(final List<LevelEntity.DataBean.Achievement.Dio> list){
        if (list == null){
            return;
        }
        BaseRecyclerAdapter1<LevelEntity.DataBean.Achievement.Dio> adapter = new BaseRecyclerAdapter1<LevelEntity.DataBean.Achievement.Dio>(context,R.layout.item_wealth_list,list) {
            @Override
            protected void setView(final View v, final LevelEntity.DataBean.Achievement.Dio dio) {
                if (dio == null){
                    return;
                }
                ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                TextView tvName = v.findViewById(R.id.tvName);
                // The image is set only when the gray image URL is non-empty; an earned medal
                // shows its big image and an unearned one shows the gray version.
                if (!TextUtils.isEmpty(dio.getBigGrayImg())){
                    Global.setGlideImgNone(context,imgPortrait,dio.isIsGet()?dio.getBigImg():dio.getBigGrayImg());
                }
                tvName.setText(dio.getMedalName());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the same earned or gray image choice as the grid cell,
                        // plus the medal's name, description and earned flag.
                        WealthCharmActivity.showWealthCharmDialog(context
                                ,dio.isIsGet()?dio.getBigImg():dio.getBigGrayImg(),dio.getMedalName()
                                ,dio.getMedalDesc(),dio.isIsGet());
                    }
                });


            }
        };
        recyclerView1.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView1.setAdapter(adapter);
    }

}
