/*
 * A list with a hidden header for pull-to-refresh and a hidden footer for loading more. Both are
 * hidden by a negative top padding equal to their measured height. Dragging down at the top
 * reveals the header, and releasing past its height switches to the refreshing state and calls
 * onRefresh. Stopping at the last row shows the footer and calls onLoadMore. The owner must call
 * onRefreshComplete when either finishes; that hides both and resets the state. Item clicks are
 * shifted so the caller sees positions counted from the first data row.
 */
package com.selrovik.managermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrovik.managermanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新, 滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * While dragging, the state moves from pull to release. On letting go it moves to refreshing,
	 * and it returns to pull only through onRefreshComplete.
	 */
	private static final int STATE_PULL_REFRESH = 0;// 下拉刷新
	private static final int STATE_RELEASE_REFRESH = 1;// 松开刷新
	public static final int STATE_REFRESHING = 2;// 正在刷新

	private View mHeaderView;
	private View mFooterView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	/**
	 * -1 means no drag is in progress; it is set on down and cleared on up.
	 */
	private int startY = -1;
	private int mCurrentState = STATE_PULL_REFRESH;
	/**
	 * Guards onLoadMore so it is called once, until onRefreshComplete clears the flag.
	 */
	private boolean isLoadingMore;

	private TextView tvTitle;
	private TextView tvTime;
	private ImageView ivArrow;
	private ProgressBar pbProgress;

	private OnRefreshListener mListener;
	private OnItemClickListener mItemClickListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView();
		initFooterView();
	}

	private void initHeaderView() {
		mHeaderView = View.inflate(getContext(), R.layout.refresh_head, null);
		tvTitle = (TextView) mHeaderView.findViewById(R.id.tv_title);
		tvTime = (TextView) mHeaderView.findViewById(R.id.tv_time);
		ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arr);
		pbProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_pull_list_header);
		addHeaderView(mHeaderView);
		// measure(0, 0) measures with unspecified size, so the height is known before layout and
		// the header can be hidden by exactly that amount.
		mHeaderView.measure(0, 0);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
	}

	private void initFooterView() {
		mFooterView = View.inflate(getContext(), R.layout.refresh_listview_footer, null);
		addFooterView(mFooterView, null, false);
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
		setOnScrollListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives with no down seen first takes its own position as the start.
			if (startY == -1) {
				startY = (int) ev.getRawY();
			}
			// While refreshing, drags neither move the header nor change the state.
			if (mCurrentState == STATE_REFRESHING) {
				break;
			}
			int dy = (int) ev.getRawY() - startY;
			if (dy > 0 && getFirstVisiblePosition() == 0) {
				// With a header 100 px tall, a finger 150 px below its start gives padding 50: the
				// header is fully out and the state is release. At 60 px the padding is -40, which
				// is still the pull state.
				int padding = dy - mHeaderViewHeight;
				mHeaderView.setPadding(0, padding, 0, 0);
				if (padding > 0 && mCurrentState != STATE_RELEASE_REFRESH) {
					mCurrentState = STATE_RELEASE_REFRESH;
					refreshState();
				} else if (padding <= 0 && mCurrentState != STATE_PULL_REFRESH) {
					mCurrentState = STATE_PULL_REFRESH;
					refreshState();
				}
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			startY = -1;
			// Releasing past the header height starts a refresh with the header fully shown;
			// releasing short of it hides the header again.
			if (mCurrentState == STATE_RELEASE_REFRESH) {
				mCurrentState = STATE_REFRESHING;
				mHeaderView.setPadding(0, 0, 0, 0);
				refreshState();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mCurrentState == STATE_PULL_REFRESH) {
				mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshState() {
		switch (mCurrentState) {
		case STATE_PULL_REFRESH:
			tvTitle.setText("下拉刷新");
			ivArrow.setVisibility(View.VISIBLE);
			pbProgress.setVisibility(View.INVISIBLE);
			break;
		case STATE_RELEASE_REFRESH:
			// Only the title changes here; the arrow and progress keep what the pull state set.
			tvTitle.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			tvTitle.setText("正在刷新...");
			ivArrow.setVisibility(View.INVISIBLE);
			pbProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 刷新或加载结束, 收起头布局和脚布局
	 */
	public void onRefreshComplete(boolean success) {
		if (isLoadingMore) {
			mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
			isLoadingMore = false;
		}
		// The state returns to pull whether a refresh or a load-more has finished, and the time
		// line is updated only on success.
		mCurrentState = STATE_PULL_REFRESH;
		refreshState();
		mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
		if (success) {
			tvTime.setText("最后刷新时间:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
	}

	/**
	 * Exposes the state values 0, 1 and 2 defined above.
	 */
	public int getmCurrentState() {
		return mCurrentState;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer. Reaching it
		// while idle or flinging starts a load, unless one is already running.
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
			isLoadingMore = true;
			mFooterView.setPadding(0, 0, 0, 0);
			// Selecting the last position scrolls the newly shown footer into view.
			setSelection(getCount() - 1);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// The list always reports clicks to itself and forwards them to the stored listener
		// through onItemClick.
		super.setOnItemClickListener(this);
		mItemClickListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mItemClickListener != null) {
			// Subtracting the header count makes the first data row position 0; a click on the
			// header arrives as -1.
			mItemClickListener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
		}
	}
}
