/*
 * Builds a full-screen translucent gray overlay with a 300dp panel pinned to its bottom edge.
 * Tapping tvExample1, tvExample2 or tvExample3 launches an AnimTakeInView burst of ten sprites,
 * which flies from the centre of the tapped view to the centre of tvExample. The first button
 * mixes two images and the other two use one. The view lookup and the listener wiring are deferred
 * with post until the posted message runs on the UI thread. A tap on the overlay itself hides the
 * whole overlay.
 */
package com.vd.game.game;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vd.game.R;
import com.vd.game.view.AnimTakeInView;

public class TreasureBox extends RelativeLayout {
    private Context context;
    private View view;
    private AnimTakeInView animTakeInView;

    public TreasureBox(Context context) {
        super(context);
        init(context);
    }

    public TreasureBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TreasureBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with a null root, so any layout params on the XML root are
        // dropped; the params are set explicitly below.
        view = LayoutInflater.from(context).inflate(R.layout.gm_group_treasure_box_build, null);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(getResources().getColor(R.color.base_trans_gray));

        // The panel's height comes from the dp_300 dimension, and ALIGN_PARENT_BOTTOM anchors it
        // to the overlay's bottom edge while it spans the full width.
        android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_300));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);
        addView(view);

        // tvExample is the shared target of every burst, and the other three views are the
        // sources.
        TextView textView = (TextView) view.findViewById(R.id.tvExample);
        final TextView textView1 = (TextView) view.findViewById(R.id.tvExample1);
        final TextView textView2 = (TextView) view.findViewById(R.id.tvExample2);
        final TextView textView3 = (TextView) view.findViewById(R.id.tvExample3);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // findViewById on this layout also searches the inflated panel. Because it runs
                // inside the posted Runnable, animTakeInView is assigned before any of the
                // listeners below exist.
                animTakeInView = (AnimTakeInView) findViewById(R.id.animTakeInView);
                textView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target centre is computed at click time from getX/getY, which are
                        // relative to the view's parent. For example, getX 40 and width 100 give x
                        // = 90.
                        int x = (int) textView.getX() + textView.getWidth() / 2;
                        int y = (int) textView.getY() + textView.getHeight() / 2;
                        // Ten children start at the centre of tvExample1 and travel to the centre
                        // of tvExample, each one picking either of the two images at random.
                        AnimTakeInView.Config config = new AnimTakeInView.Config(
                                10,
                                new Point((int) textView1.getX() + textView1.getWidth() / 2,
                                        (int) textView1.getY() + textView1.getHeight() / 2),
                                new Point(x, y),
                                R.mipmap.gm_icon_community_parise1, R.mipmap.gm_icon_diamond_big2);
                        animTakeInView.shot(config);
                    }
                });

                textView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int x = (int) textView.getX() + textView.getWidth() / 2;
                        int y = (int) textView.getY() + textView.getHeight() / 2;
                        // Same burst as above, but from tvExample2 with only one image.
                        AnimTakeInView.Config config = new AnimTakeInView.Config(
                                10,
                                new Point((int) textView2.getX() + textView2.getWidth() / 2,
                                        (int) textView2.getY() + textView2.getHeight() / 2),
                                new Point(x, y),
                                R.mipmap.gm_icon_community_parise1);
                        animTakeInView.shot(config);
                    }
                });

                textView3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int x = (int) textView.getX() + textView.getWidth() / 2;
                        int y = (int) textView.getY() + textView.getHeight() / 2;
                        // Same burst again, from tvExample3 with one image.
                        AnimTakeInView.Config config = new AnimTakeInView.Config(
                                10,
                                new Point((int) textView3.getX() + textView3.getWidth() / 2,
                                        (int) textView3.getY() + textView3.getHeight() / 2),
                                new Point(x, y),
                                R.mipmap.gm_icon_community_parise1);
                        animTakeInView.shot(config);
                    }
                });

            }
        });

        // A touch that no child handles lands on the overlay. GONE hides it and also removes it
        // from layout until it is made visible again.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TreasureBox.this.setVisibility(GONE);
            }
        });
    }
}
