/*
 * GridView that is measured at its full content height, so all of its rows are laid out and it
 * does not scroll on its own inside a scrolling parent.
 */
package com.dalmezo.renewal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 그리드 뷰 scroll 기능 비활성화
 */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
        // so the largest size allowed fits in 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
