/*
 * An AutoCompleteTextView subclass with no behaviour of its own; its attribute-taking constructor
 * is what lets layout XML inflate it.
 */
package com.dalsatra.hdvideoplayer.widgets1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The toolbar's search box.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {
    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
