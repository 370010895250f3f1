/*
 * Plays the fall-down layout animation on a RecyclerView's children the next time it lays them
 * out.
 */
package cn.brirador.edu.utils;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import cn.brirador.edu.R;

/**
 * Description: RecyclerView的加载动画设置
 */

public class ListLoadAnimationHelper {

    /**
     * 入场的时候从上到下轻微的上下摆动，切理容易觉察到变化
     *
     * @param recyclerView 要设置动画的RecyclerView
     */
    public static void fallDownAnimation(RecyclerView recyclerView) {
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animationController);
        // Forces a relayout so the animation replays on items already on screen. The adapter must
        // be set before this call, because getAdapter() is dereferenced here.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

}
