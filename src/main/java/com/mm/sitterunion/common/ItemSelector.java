/*
 * Gives the children of one ViewGroup single-choice behaviour, indexed by child position.
 * attachClickListeners puts one shared ItemClickListener on every current child, so a tap reaches
 * selectItem. selectItem sets the selected flag on the new child, clears it on the old one and
 * notifies the listener. Children added later need another attachClickListeners call.
 */
package com.mm.sitterunion.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * 条目选择帮助类，对容器内的每个子组件进行一次编号，实现单选效果
 */
public class ItemSelector {
    public interface OnItemSelectedListener {
        public void onItemSelected(int index);
    }

    private OnItemSelectedListener selectionListener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    private View.OnClickListener clickListener;
    ViewGroup container;

    /**
     * 构造函数
     * @param panel 容器视图
     */
    public ItemSelector(ViewGroup panel) {
        clickListener = new ItemClickListener(this);
        container = panel;
    }

    /**
     * 选中某个条目
     * @param index 条目序号，从0开始
     */
    public void selectItem(int index) {
        // 必须在有效范围内
        if (index >= 0 && index < container.getChildCount() && selectedIndex != index) {
            // Reselecting the current index does nothing, so the listener fires only on a change;
            // for example, selecting 2 while 2 is already selected skips this branch.
            container.getChildAt(index).setSelected(true);
            // 如果之前有选中条目，不再继续选中
            if (selectedIndex != -1)
                container.getChildAt(selectedIndex).setSelected(false);
            selectedIndex = index;
            if (selectionListener != null)
                selectionListener.onItemSelected(selectedIndex);
        } else if (index == -1 && selectedIndex != -1) {
            // Only -1 clears the selection, and it does so without notifying the listener; any
            // other out-of-range index, such as one equal to the child count, is ignored.
            container.getChildAt(selectedIndex).setSelected(false);
            selectedIndex = index;
        }
    }

    /**
     * 当前选中的条目索引
     * @return
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 重新设置条目点击监听事件
     */
    public void attachClickListeners() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++)
            container.getChildAt(i).setOnClickListener(clickListener);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * 设置条目选择事件监听对象
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * 不同条目的可用性
     * @param enableMask 字符形式的bool掩码，"0"表示可用，如00011表示编号0,1,2条目可用，3,4不可用
     */
    public void setEnabledFromMask(String enableMask) {
        // For mask "001", children 0 and 1 are enabled and child 2 is disabled; the mask length,
        // not the child count, sets how many children are touched.
        for (int i = 0; i < enableMask.length(); i++)
            container.getChildAt(i).setEnabled(enableMask.charAt(i) == '0');
    }
}
