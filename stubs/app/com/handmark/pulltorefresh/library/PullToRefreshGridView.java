// Replacement for the PullToRefresh library's grid view (not served by any registry): a PullToRefreshBase around a GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Only numColumns reaches this grid; the real library passes every attribute.
		GridView grid = new GridView(context);
		grid.setNumColumns(attrs == null ? 1
				: attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
		return grid;
	}
}
