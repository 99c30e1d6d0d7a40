/*
 * Wraps each row from the caller's adapter in a MenuRow: the caller's view sits on the left and a
 * hidden button strip on the right. setAdapter installs a forwarding adapter that builds or
 * recycles MenuRows. dispatchTouchEvent watches every gesture: a horizontal drag beyond the touch
 * slop cancels the list's own handling, and lifting the finger opens the row's strip after a
 * leftward drag or closes it otherwise. setMenuCreator must be called before the first row is
 * built, because MenuRow's constructor calls the creator. Only the most recently opened row is
 * tracked, and opening another row closes it.
 */
package com.miterio.carmaintain.widget.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 可侧滑的列表：每行右边带一个菜单（由 SwipeMenuCreator 生成），左滑一行打开它的菜单，
 * 右滑关闭；点菜单项回调 onMenuItemClick(行, 菜单, 第几项)。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	/**
	 * Touch slop in pixels. A drag must exceed it horizontally before it counts as a swipe.
	 */
	private final int mSlop;
	private float mDownX, mDownY;
	/**
	 * The adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when the touch
	 * falls outside every row.
	 */
	private int mTouchPosition;
	/**
	 * True from the moment a drag is judged horizontal until the next ACTION_DOWN. While it is
	 * true, events stop reaching ListView.
	 */
	private boolean mSwiping;
	private MenuRow mOpenRow; // 菜单打开着的行

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// ListView never receives the caller's adapter. This anonymous adapter forwards counts,
		// items, ids and view types to it and wraps its views.
		super.setAdapter(new BaseAdapter() {
			{
				// Relays change and invalidation notices from the caller's adapter, so calling
				// notifyDataSetChanged on that adapter still refreshes this list.
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}

			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			// Forwarding view types lets ListView recycle MenuRows per type, so a convertView
			// handed back here holds content of the same type.
			@Override
			public int getItemViewType(int position) {
				return adapter.getItemViewType(position);
			}

			@Override
			public int getViewTypeCount() {
				return adapter.getViewTypeCount();
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A convertView, when given, is a MenuRow built here earlier, so the cast holds. A
				// new row calls the menu creator.
				MenuRow row = convertView == null ? new MenuRow(parent.getContext()) : (MenuRow) convertView;
				// The strip is always a child, so a row with more than one child has the caller's
				// content at index 0. A fresh row has only the strip and passes null.
				View old = row.getChildCount() > 1 ? row.getChildAt(0) : null;
				// Handing the old content back lets the caller's adapter reuse it.
				View content = adapter.getView(position, old, parent);
				// The swap only happens when the adapter returned a different view; an unchanged
				// view is already in place.
				if (content != old) {
					row.removeView(old);
					ViewGroup.LayoutParams lp = content.getLayoutParams();
					// Inserted at index 0 with width 0 and weight 1, so the content takes all the
					// width the strip leaves. Its height follows the content's own layout params,
					// or wrap_content if it has none.
					row.addView(content, 0, new LinearLayout.LayoutParams(0,
							lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
				}
				// Stored on every bind, so a button click reports the row's current position after
				// recycling.
				row.position = position;
				// A recycled row may have shown its strip for another position; closing it here
				// keeps a reused row from appearing open.
				row.close();
				return row;
			}
		});
	}

	/** 横向滑动一行时取消列表自己的点击/滚动，松手时开关这一行的菜单 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Measured from the last ACTION_DOWN and used by the MOVE and UP branches. For example,
		// down at x=300 and up at x=180 gives dx=-120, a leftward swipe.
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe needs a row under the first touch, and horizontal travel that is both beyond
			// the slop and larger than the vertical travel. With a slop of 16, dx=-20 and dy=5
			// starts a swipe; dx=-20 and dy=30 does not.
			if (!mSwiping && mTouchPosition != INVALID_POSITION && Math.abs(dx) > mSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				// A copy of this event with action CANCEL tells ListView to drop any pending
				// press, click or scroll for the gesture. The copy is recycled because obtain()
				// took it from the pool.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchPosition);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				// Positions are adapter positions, so subtracting the first visible position gives
				// the child index. If the row has scrolled off, getChildAt returns null and the
				// instanceof check skips it.
				View row = getChildAt(mTouchPosition - getFirstVisiblePosition());
				if (row instanceof MenuRow) {
					// Any non-negative dx closes the strip, including no movement at all.
					if (dx < 0) {
						((MenuRow) row).open();
					} else {
						((MenuRow) row).close();
					}
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
			}
			break;
		}
		// Once swiping has started, ListView receives none of the gesture's remaining events and
		// true is returned.
		return mSwiping || super.dispatchTouchEvent(ev);
	}

	/** 一行：调用者的行视图，右边是菜单（平时隐藏） */
	private class MenuRow extends LinearLayout {
		int position;
		/**
		 * The creator fills a separate SwipeMenu for each row.
		 */
		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuView;

		MenuRow(Context context) {
			super(context);
			// Called with no null check, so rows can only be built after setMenuCreator.
			mMenuCreator.create(menu);
			menuView = new LinearLayout(context);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				// A copy of the loop index, so each button's listener reports its own index.
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setBackground(item.background);
				// The icon is drawn above the title.
				view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
				view.setText(item.title);
				view.setTextSize(item.titleSize);
				view.setTextColor(item.titleColor);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The strip is hidden before the listener runs.
						close();
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				// Width comes from SwipeMenuItem.width in pixels; height fills the row.
				menuView.addView(view, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			// Hidden until open(). GONE also takes away its width, so the content spans the whole
			// row.
			menuView.setVisibility(GONE);
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void open() {
			// Only the row held in mOpenRow is closed, and it points at the most recently opened
			// row.
			if (mOpenRow != null && mOpenRow != this) {
				mOpenRow.close();
			}
			mOpenRow = this;
			menuView.setVisibility(VISIBLE);
		}

		void close() {
			menuView.setVisibility(GONE);
		}
	}
}
