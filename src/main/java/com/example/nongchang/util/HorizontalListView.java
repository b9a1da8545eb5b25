/*
 * Lays out adapter items side by side and scrolls them horizontally. Touches feed a
 * GestureDetector that moves mNextX or starts the Scroller. Each onLayout clamps mNextX to
 * 0..mMaxX, recycles children that left the view into mRemovedViewQueue, adds adapter views at
 * either end, and shifts every child by the scroll delta. While a fling runs it posts another
 * layout. The children hold positions mLeftViewIndex + 1 through mRightViewIndex - 1.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.example.nongchang.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（首页活动）：左右滑动、惯性滚动、点击条目，条目间可画分隔线
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	// 屏幕上第一个条目之前的位置、最后一个条目之后的位置
	private int mLeftViewIndex = -1;
	/**
	 * Start values -1 and 0 mean no item is shown, so fillListRight begins at position 0 and
	 * fillListLeft adds nothing.
	 */
	private int mRightViewIndex = 0;
	// 当前滚动距离、将要滚动到的距离、最大滚动距离
	private int mCurrentX;
	private int mNextX;
	/**
	 * There is no upper bound until the last adapter item has been added and fillListRight
	 * computes the real limit.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	// 第一个条目左边相对控件左边的偏移
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	// 移出屏幕、可复用的条目
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Set by the observer's onChanged; the next onLayout rebuilds the children but keeps the
	 * scroll position.
	 */
	private boolean mDataChanged = false;
	private Drawable mDivider;
	private int mDividerWidth = 0;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidation drops all children and returns the scroll to 0, unlike onChanged.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		int width = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		if (width == 0 && mDivider != null) {
			width = mDivider.getIntrinsicWidth();
		}
		// A drawable without a size reports -1 as its intrinsic width, so the result is clamped to
		// 0.
		mDividerWidth = Math.max(width, 0);
	}

	private void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// The scroller and gesture detector are made once; later reset calls only zero the indices
		// and offsets.
		if (mScroller == null) {
			mScroller = new Scroller(getContext());
			mGesture = new GestureDetector(getContext(), mOnGesture);
		}
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// The adapter must not be null, because its observer is registered without a check.
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}

	private void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 高度不固定时，按第一个条目的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
				&& mAdapter != null && mAdapter.getCount() > 0) {
			// Borrows a recycled view for position 0 and puts it back in the queue after
			// measuring, so the next fill reuses it.
			View child = mAdapter.getView(0, mRemovedViewQueue.poll(), this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int childHeightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			mRemovedViewQueue.offer(child);
			// Example: a child 120 px tall with 8 px top and bottom padding gives 136, which
			// resolveSize cuts to 100 under an AT_MOST 100 spec.
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without layout params are as wide as their content and as tall as the view.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int widthSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0, params.width);
		int heightSpec = getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
				getPaddingTop() + getPaddingBottom(), params.height);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变化：保留滚动位置，重新填充
			int oldCurrentX = mCurrentX;
			// initView zeroes mCurrentX and mDisplayOffset, so dx becomes minus the old scroll;
			// the list refills from position 0 and positionItems shifts it left by that amount.
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// dx is how far the content moves: going from mCurrentX 100 to mNextX 130 gives -30, so
		// every child shifts 30 px left.
		int dx = mCurrentX - mNextX;
		// Order matters: removing first frees views for reuse and updates the edges that filling
		// reads, and positionItems then applies dx to the final set of children.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		if (!mScroller.isFinished()) {
			// Posting a new layout pass each frame keeps the fling moving until the scroller
			// finishes or is stopped at an edge.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Edges are in the positions from before this pass's shift, which is why dx is added when
		// testing against the width.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			boolean hasPrevious = getChildCount() > 0;
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			// A divider gap is counted only when a child already sits to the left of the new one.
			rightEdge += (hasPrevious ? mDividerWidth : 0) + child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// This is the scroll at which the last item's right edge meets the view's right
				// side: content 500 px wide, from scroll 0, in a 320 px view gives 180; content
				// narrower than the view is clamped to 0 below.
				mMaxX = mCurrentX + rightEdge - getWidth();
			}
			if (mMaxX < 0) {
				mMaxX = 0;
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + mDividerWidth;
			mLeftViewIndex--;
			// mDisplayOffset is the left of the first child, so it moves left by each prepended
			// child plus its gap.
			mDisplayOffset -= child.getMeasuredWidth() + mDividerWidth;
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// Dropping a left child moves the first child's left by its width plus gap and
			// advances mLeftViewIndex, so child i stays at position mLeftViewIndex + 1 + i.
			mDisplayOffset += child.getMeasuredWidth() + mDividerWidth;
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			int top = getPaddingTop();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += childWidth + mDividerWidth;
			}
		}
	}

	/**
	 * 条目之间画分隔线
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				mDivider.setBounds(child.getRight(), getPaddingTop(),
						child.getRight() + mDividerWidth, getHeight() - getPaddingBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the detector; onDown returns true so the rest of the gesture is
		// delivered.
		return mGesture.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// 按下时停止惯性滚动
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is negated because a leftward swipe, with negative velocityX, must raise
			// the scroll; the fling stays within 0 to mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向滑动时不让外层的ScrollView拦截
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the previous x minus the new x, so adding it moves the content with the
			// finger.
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
						&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
					// Example: with mLeftViewIndex 2, the second child (i = 1) is adapter position
					// 4.
					int position = mLeftViewIndex + 1 + i;
					OnItemClickListener listener = getOnItemClickListener();
					if (listener != null) {
						listener.onItemClick(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					break;
				}
			}
			return true;
		}
	};
}
