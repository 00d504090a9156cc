/*
 * Shows a paged list of T rows that network operations load. On create it reads the intent, sets
 * the subclass's layout, builds a CommonListView with retry, pull-to-refresh and load-more hooks,
 * and then starts the first load. loadDataList picks an offset and a list status, then sends the
 * subclass's operation through the scheduler. LoadDataCallback writes the result into mDataArray
 * and mAdapter, which it shares with the activity. It turns load-more off when a batch comes back
 * smaller than getBatchSize().
 */
package com.norvelor.Common.BaseActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;

import com.norvelor.Common.View.CommonListView;
import com.norvelor.Common.View.ListStatus;
import com.norvelor.Common.Widget.RefreshableListView;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Adapter.GroupedAdapter;
import com.norvelor.HealthCheck.network.Operation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class RefreshableNLoadMoreListActivity<T> extends CCSupportNetworkActivity {

	/**
	 * Holds every row loaded so far. Its size is the offset of the next load-more request, and any
	 * success that is not a load-more empties it before adding the new batch.
	 */
	protected ArrayList<T> mDataArray = new ArrayList<T>();
	/**
	 * getListAdapter() creates this in onContentViewSet. Each success adds the whole mDataArray to
	 * it again as one group with an empty title.
	 */
	protected GroupedAdapter<T> mAdapter;
	protected CommonListView mCommonListView;

	protected void processIntent(Intent intent) {

	}

	protected void preProcessData(List<T> dataArray) {
	};

	protected void postProcessData(List<T> dataArray) {
	};

	/**
	 * Used both as the count sent with each request and as the end-of-data threshold. With 20, a
	 * batch of 12 turns load-more off and a batch of 20 leaves it on.
	 */
	protected int getBatchSize() {
		return BATCH_SIZE;
	}

	private static final int BATCH_SIZE = 20;

	@Override
	public void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		processIntent(getIntent());
		// The layout must be set before onContentViewSet builds the list view. loadDataList runs
		// last because it sets a status on mCommonListView, which is null until then.
		setContentView(getLayoutResource());
		onContentViewSet();
		loadDataList(false, false);
	}

	protected abstract int getLayoutResource();

	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
	
	protected AdapterView.OnItemLongClickListener getOnItemLongClickListener(){
		return null;
	}
	
	protected int getDividerHeight(){
		return 0;
	}
	
	protected Drawable getDividerDrawable(){
		return null;
	}

	@Override
	protected void onContentViewSet() {
		// Retry and pull-to-refresh both reload from offset 0; only onLoadMore continues from the
		// current row count.
		mCommonListView = new CommonListView(RefreshableNLoadMoreListActivity.this,
				new ListStatus.RetryListener() {

					@Override
					public void retryLoadingList() {
						loadDataList(false, false);
					}
				}, new RefreshableListView.RefreshListener() {

					@Override
					public void onRefresh() {
						loadDataList(false, true);
					}

					@Override
					public void onLoadMore() {
						loadDataList(true, false);
					}
				});
		mCommonListView.getListView().setRefreshEnabled(true);
		mCommonListView.getListView().setLoadMoreEnabled(true);

		mCommonListView.getListView().setDivider(getDividerDrawable()); 
		mCommonListView.getListView().setDividerHeight(getDividerHeight());
		
		AdapterView.OnItemClickListener listener = getOnItemClickListener();
		if (listener!= null) {
			mCommonListView.getListView().setOnItemClickListener(listener);
		}
		
		AdapterView.OnItemLongClickListener longClick = getOnItemLongClickListener();
		if (longClick != null) {
			mCommonListView.getListView().setOnItemLongClickListener(longClick);
		}

		// The adapter is kept in mAdapter so the callback can clear and fill it.
		mAdapter = getListAdapter();
		mCommonListView.getListView().setAdapter(mAdapter);
	}

	protected abstract GroupedAdapter<T> getListAdapter();

	// Loading more continues after the loaded items; otherwise the list reloads from the start.
	protected void loadDataList(boolean loadMore, boolean isRefresh) {

		int offset = 0;
		// A load-more leaves the list status alone. A first load or a retry shows LOADING, and a
		// pull-to-refresh shows REFRESH with its label.
		if (loadMore) {
			offset = mDataArray.size();
		} else if (!isRefresh) {
			mCommonListView.setStatus(ListStatus.Status.LOADING);
		} else {
			mCommonListView.setStatus(ListStatus.Status.REFRESH,
					R.string.pull_to_refresh_refreshing_label);
		}
		getScheduler()
				.sendOperation(getLoadDataWebOperation(offset, getBatchSize()));
	}

	protected abstract Operation getLoadDataWebOperation(final int offset,
			final int count);

	protected Operation.Callback getWebOperationCallback(int offset) {
		// An offset of 0 marks a full load. A load-more sent while mDataArray is empty therefore
		// also gets a callback that replaces the list.
		return new LoadDataCallback(offset > 0);
	}

	protected class LoadDataCallback implements Operation.Callback {

		/**
		 * True when the result is appended rather than replacing the list. It also chooses the
		 * failure message and the completion call.
		 */
		private boolean mLoadingMore;

		public LoadDataCallback(boolean loadingMore) {
			mLoadingMore = loadingMore;
		}

		@Override
		public void operationExecutedFailed(Operation operation, Exception e) {
			// A failed full load puts the list in the ERROR state with retry text. A failed
			// load-more keeps the rows on screen and only shows a toast, using the exception's
			// text when there is one.
			if (!mLoadingMore) {
				mCommonListView.setStatus(ListStatus.Status.ERROR,
						R.string.listview_load_data_failed_and_retry);
			} else {
				if (e == null) {
					showToast(R.string.listview_load_data_failed);
				} else {
					showToast(e.toString());
				}
			}
			// Both completion calls run, since the callback does not know whether a full load came
			// from pull-to-refresh.
			mCommonListView.getListView().onRefreshComplete();
			mCommonListView.getListView().onLoadMoreComplete();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void operationExecutedSuccess(Operation operation,
				Operation.OperationResult result) {
			List<T> dataList = (List<T>) result.getData();

			// preProcessData sees only the new batch, before the old rows are dropped;
			// postProcessData then sees the whole combined list.
			preProcessData(dataList);
			if (!mLoadingMore) {
				mDataArray.clear();
				mAdapter.clear();
			}

			mDataArray.addAll(dataList);
			postProcessData(mDataArray);
			mAdapter.addGroup("", mDataArray);

			if (mDataArray.size() > 0) {
				mCommonListView.setStatus(ListStatus.Status.IDLE);
			} else {
				mCommonListView.setStatus(ListStatus.Status.EMPTY, R.string.no_content);
			}

			// This compares the new batch, not the total, so a full page always leaves load-more
			// on.
			if (dataList.size() < getBatchSize()) {
				mCommonListView.getListView().setLoadMoreEnabled(false);
			} else {
				mCommonListView.getListView().setLoadMoreEnabled(true);
			}

			if (!mLoadingMore) {
				mCommonListView.getListView().onRefreshComplete();
			} else {
				mCommonListView.getListView().onLoadMoreComplete();
			}

			mCommonListView.getListView().requestLayout();
		}
	}
}
