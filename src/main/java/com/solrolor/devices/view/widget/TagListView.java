/*
 * setTags rebuilds one TextView per Tag. onMeasure and onLayout then walk the children in the same
 * order with the same wrap rule, starting a new row when the next label would pass the right edge,
 * so the measured size and the placement agree. mSpacing is the gap both between labels and
 * between rows.
 */
package com.solrolor.devices.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;

import java.util.List;

/**
 * Shows a list of Tags as small labels laid out left to right, wrapping onto a new line when a
 * row is full. Checked tags are drawn in the accent colour, the others in grey.
 */
public class TagListView extends ViewGroup {
    private final int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = C.dip2px(context, 6);
    }

    /**
     * Replaces the labels shown with one per tag, in list order.
     */
    public void setTags(List<Tag> tags) {
        removeAllViews();
        int padH = C.dip2px(getContext(), 6);
        int padV = C.dip2px(getContext(), 2);
        for (Tag tag : tags) {
            TextView tv = new TextView(getContext());
            // The label's view id is the tag's id, so a caller can find the label for a tag by its
            // id.
            tv.setId(tag.getId());
            tv.setText(tag.getTitle());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(padH, padV, padH, padV);
            tv.setTextColor(getResources().getColor(tag.isChecked() ? R.color.btn_color : R.color.normal_text_color));
            tv.setBackgroundResource(R.color.cf5f5f5);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no edge to wrap at, so all labels stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 puts a label wider than the row alone on its own row, instead of leaving an
            // empty row before it.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // x already includes a trailing gap, so it is taken off: labels 40 and 50 wide with a
            // gap of 6 give x 102 and widest 96.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize fits the wanted size to the spec: EXACTLY gives the spec's size, AT_MOST the
        // smaller of the two.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, which matches onMeasure when this width equals
        // the width spec's size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
