/*
 * A ListView where the user drags a header down from the top to ask for a refresh and drags a
 * footer up from the bottom to ask for more items. onTouchEvent turns finger movement, damped by
 * OFFSET_RADIO, into header height or footer bottom margin, and on release decides whether to call
 * the IXListViewListener. computeScroll then animates the header or footer back through the one
 * shared Scroller, with mScrollBack saying which of them it drives. mPullRefreshing and
 * mPullLoading stay true until the caller invokes stopRefresh or stopLoadMore. The footer is
 * attached only when setAdapter runs and stays hidden until setPullLoadEnable(true).
 */
package com.example.nongchang.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.nongchang.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部（xlistview_header）作为第0行，所以列表条目的位置要减1；底部（xlistview_footer）在设置适配器时加入。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新、加载更多的监听
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	// 回弹的是头部还是底部
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	// 回弹时长（毫秒）
	private static final int SCROLL_DURATION = 400;
	// 底部上拉超过这个距离松手时加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 手指移动距离与拉出距离之比，拉起来有阻力的感觉
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Last raw Y of the finger; -1 means no gesture is tracked, so the next event restarts
	 * measuring from its own position and its delta is 0.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Read by computeScroll on every frame; a new startScroll on the shared Scroller replaces any
	 * running animation, so only one of header and footer springs back at a time.
	 */
	private int mScrollBack;
	/**
	 * Listener given from outside; the list itself stays registered with the superclass and
	 * forwards both callbacks to this one.
	 */
	private AbsListView.OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private HeaderView mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderTimeView;
	/**
	 * True from the release that starts a refresh until stopRefresh; while true, dragging does not
	 * change the header state, and the header settles at its content height instead of closing.
	 */
	private boolean mPullRefreshing = false;

	private FooterView mFooterView;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); it blocks a second
	 * load-more and freezes the footer's hint while loading.
	 */
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Item count from the last onScroll, which includes the header and footer rows; the
	 * bottom-of-list checks compare it with getLastVisiblePosition, and it is 0 before the first
	 * scroll callback.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The decelerating interpolator makes the spring-back slow down towards its end.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// 自己监听滚动，得到条目总数；外部设置的监听在onScroll中转发
		super.setOnScrollListener(this);

		mHeaderView = new HeaderView(context);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 头部、底部不是条目，不可选中
		addHeaderView(mHeaderView, null, false);

		// The footer is only created here; setAdapter attaches it.
		mFooterView = new FooterView(context);
		// 默认不能加载更多，调用setPullLoadEnable(true)后显示底部
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且要在设置适配器之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter so ListView wraps the adapter with the footer already
			// included; the flag keeps a second setAdapter from adding another footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否可以上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling shrinks the footer to zero height and drops the tap handler; enabling also
		// clears mPullLoading, so a load in progress is forgotten and the footer shows its normal
		// hint.
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(FooterView.STATE_NORMAL);
			// 点击底部也加载更多
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; clearing the flag before resetHeaderHeight
		// makes the header close to 0 instead of holding at content height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		// Only the hint changes; any margin left from the drag was already animated away on
		// release.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	/**
	 * 头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Overridden so outside code cannot unregister the list as the real scroll listener; the
		// given listener receives the forwarded calls instead.
		mScrollListener = l;
	}

	// 头部内容的高度，拉出超过它松手即刷新
	private int getHeaderViewHeight() {
		// Natural height of the inflated header content, since BottomFrame measures it
		// unconstrained; it is 0 before the first layout.
		return mHeaderViewContent.getHeight();
	}

	private void updateHeaderHeight(float delta) {
		// delta is cast to int before adding, so a slow drag loses fractions: a 3 px finger move
		// gives 3 / 1.8 = 1.67, which adds 1 px.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		// While refreshing, the header stays REFRESHING whatever its height.
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > getHeaderViewHeight()) {
				mHeaderView.setState(HeaderView.STATE_READY);
			} else {
				mHeaderView.setState(HeaderView.STATE_NORMAL);
			}
		}
		// Keeps position 0, the header, as the first visible row while it grows.
		setSelection(0);
	}

	/**
	 * 松手后头部回弹：刷新中停在头部内容高度，否则收起
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// A refreshing header at or below content height is left where it is.
		if (mPullRefreshing && height <= getHeaderViewHeight()) {
			return;
		}
		int finalHeight = 0;
		// Refreshing and pulled past content height settles at content height, otherwise the
		// header closes; e.g. content 60, pulled to 150 while refreshing, scrolls from 150 by -90
		// over 400 ms.
		if (mPullRefreshing && height > getHeaderViewHeight()) {
			finalHeight = getHeaderViewHeight();
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw triggers computeScroll, which steps the Scroller frame by frame.
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The pull distance is kept as the footer's bottom margin; e.g. margin 30 plus a damped
		// delta of 25 gives 55, above PULL_LOAD_MORE_DELTA (50), so the footer shows READY.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(FooterView.STATE_READY);
			} else {
				mFooterView.setState(FooterView.STATE_NORMAL);
			}
		}
		// A negative result is ignored by setBottomMargin, so the margin keeps its previous value.
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Only a positive margin needs animating back to 0.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// The flag is set before the listener runs, so a stopLoadMore called from inside
		// onLoadMore still returns the footer to normal.
		mPullLoading = true;
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was recorded, measurement starts at this event.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down since the previous event.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header is partly open, movement either way resizes it, so dragging back up
			// closes it; a closed header only opens on downward movement. The footer branch works
			// the same with the sign flipped: upward movement grows the margin.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部往下拉，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部往上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
		default:
			// 松手
			mLastY = -1;
			// mPullRefreshing must be set before resetHeaderHeight, which would otherwise close
			// the header; e.g. content 60, visible 80 starts a refresh and the header springs back
			// to 60.
			if (getFirstVisiblePosition() == 0) {
				if (mHeaderView.getVisiableHeight() > getHeaderViewHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(HeaderView.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// On release, load-more starts only when enabled, not already loading and pulled
				// beyond 50 px; tapping the footer is the other way to start it.
				if (mEnablePullLoad && !mPullLoading
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current Y to the view mScrollBack names, and
		// postInvalidate asks for the next frame until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding so the bottom-of-list checks in onTouchEvent see the current
		// count.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 列表头部：箭头、提示文字、刷新时间、进度条。可见高度由拉动距离决定，内容贴着底边显示
	 */
	private static class HeaderView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;
		private static final int ROTATE_ANIM_DURATION = 180;

		// 高度随拉动变化的容器
		private FrameLayout mContainer;
		private ImageView mArrowImageView;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		/**
		 * Last state applied; setState compares it with the new state to choose the arrow
		 * animation.
		 */
		private int mState = STATE_NORMAL;
		private Animation mRotateUpAnim;
		private Animation mRotateDownAnim;

		HeaderView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			mContainer = new BottomFrame(context);
			View content = LayoutInflater.from(context).inflate(R.layout.xlistview_header, mContainer, false);
			// Content keeps its own height and is aligned to the container's bottom, so its lower
			// part appears first as the header opens.
			FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			mContainer.addView(content, contentParams);
			// The container starts at height 0, so the header takes no space until pulled.
			addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

			mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
			mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
			mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

			// The arrow turns half a turn around its centre in 180 ms, and setFillAfter keeps the
			// final angle once the animation ends.
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);
		}

		void setState(int state) {
			// Repeating the current state returns at once, so the calls made on every drag event
			// do not restart animations.
			if (state == mState) {
				return;
			}
			if (state == STATE_REFRESHING) {
				// 刷新中：隐藏箭头，显示进度条
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mArrowImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
			}
			switch (state) {
			case STATE_NORMAL:
				// Dropping back from READY turns the arrow back; coming from REFRESHING clears any
				// rotation it kept.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				}
				if (mState == STATE_REFRESHING) {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (mState != STATE_READY) {
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(mRotateUpAnim);
					mHintTextView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
			}
			mState = state;
		}

		void setVisiableHeight(int height) {
			// Negative heights, as from dragging up past closed, are clamped to 0; e.g. visible 5
			// with a delta of -10 becomes 0.
			if (height < 0) {
				height = 0;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		int getVisiableHeight() {
			// Read from the layout params, so it returns the last value set even before the next
			// layout pass.
			return mContainer.getLayoutParams().height;
		}
	}

	/**
	 * 头部的容器：内容按自身高度测量，不受容器高度限制，贴着容器底边摆放
	 */
	private static class BottomFrame extends FrameLayout {

		BottomFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Children get an UNSPECIFIED height and keep their full size however small the frame
			// is, while the frame takes exactly the size it is given; the child's bottom gravity
			// then places it at the bottom edge.
			for (int i = 0; i < getChildCount(); i++) {
				measureChild(getChildAt(i), widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
		}
	}

	/**
	 * 列表底部：提示文字和进度条。上拉的距离用底边距表示
	 */
	private static class FooterView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private View mMoreView;
		private View mContentView;
		private View mProgressBar;
		private TextView mHintView;

		FooterView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			// mMoreView holds all footer content; its layout params carry both the pull distance
			// (bottom margin) and the hidden or shown height.
			mMoreView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
			addView(mMoreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			mContentView = findViewById(R.id.xlistview_footer_content);
			mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		}

		void setState(int state) {
			// Both views are hidden first, then the one for the state is shown: READY and NORMAL
			// show the hint with their text, LOADING shows only the progress bar, and any other
			// value is handled as NORMAL.
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mHintView.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}

		void setBottomMargin(int height) {
			// Unlike the header, a negative value is not clamped: the call is ignored and the old
			// margin stays.
			if (height < 0) {
				return;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMoreView.getLayoutParams();
			lp.bottomMargin = height;
			mMoreView.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LinearLayout.LayoutParams) mMoreView.getLayoutParams()).bottomMargin;
		}

		/**
		 * 隐藏底部（不能加载更多时）
		 */
		void hide() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMoreView.getLayoutParams();
			// Height 0 removes the footer's space while it stays in the list; show() gives it back
			// with WRAP_CONTENT.
			lp.height = 0;
			mMoreView.setLayoutParams(lp);
			mContentView.setVisibility(View.GONE);
		}

		void show() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMoreView.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			mMoreView.setLayoutParams(lp);
			mContentView.setVisibility(View.VISIBLE);
		}
	}
}
