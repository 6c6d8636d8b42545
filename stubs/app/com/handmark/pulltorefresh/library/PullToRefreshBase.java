// Replacement for the PullToRefresh library's base view (not served by any registry): wraps a scrolling view; a pull down at its top or up at its bottom calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private boolean mHeaderShown;
	private float mDownY;
	private boolean mReadyStart, mReadyEnd;

	/**
	 * ptrMode and other layout attributes are not read here, unlike the real library, so the mode
	 * changes only through setMode.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
	}

	/** True when the running refresh came from a pull at the top. */
	public final boolean isHeaderShown() {
		return mHeaderShown;
	}

	/**
	 * Empty here; the real library's call ends refreshing and hides its loading view.
	 */
	public final void onRefreshComplete() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mReadyStart = mMode != Mode.PULL_FROM_END && atStart();
			mReadyEnd = mMode != Mode.PULL_FROM_START && atEnd();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - mDownY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
			if (dy > slop && mReadyStart) {
				refresh(true);
			} else if (-dy > slop && mReadyEnd) {
				refresh(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void refresh(boolean start) {
		mHeaderShown = start;
		if (mListener2 != null) {
			if (start) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		}
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	private boolean atStart() {
		T v = mRefreshableView;
		if (v.getCount() == 0 || v.getChildCount() == 0) {
			return true;
		}
		return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
	}

	private boolean atEnd() {
		T v = mRefreshableView;
		if (v.getCount() == 0 || v.getChildCount() == 0) {
			return true;
		}
		return v.getLastVisiblePosition() == v.getCount() - 1
				&& v.getChildAt(v.getChildCount() - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}
}
