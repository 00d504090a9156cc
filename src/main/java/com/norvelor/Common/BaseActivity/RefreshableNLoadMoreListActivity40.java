/*
 * Shows a paged list of T rows that network operations load, with the layout given by the
 * ContentView annotation. Subclasses can turn off pull-to-refresh, load-more or the load on create
 * through the is-hooks. They can also change how the adapter is attached by overriding setAdapter.
 * loadDataList picks an offset and a list status, then sends the subclass's operation through the
 * scheduler. LoadDataCallback40 writes the result into mDataArray and mAdapter, which it shares
 * with the activity.
 */
package com.norvelor.Common.BaseActivity;

import android.os.Bundle;
import android.widget.AdapterView;

import com.norvelor.Common.View.CommonListView;
import com.norvelor.Common.View.ListStatus;
import com.norvelor.Common.Widget.RefreshableListView;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.G7Annotation.Adapter.GroupedAdapter;
import com.norvelor.G7Annotation.Annotation.ContentView;
import com.norvelor.HealthCheck.network.Operation;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@ContentView(id=R.layout.activity_refreshable_list_40)
public abstract class RefreshableNLoadMoreListActivity40<T> extends CCSupportNetworkActivity {

	/**
	 * Holds the rows loaded so far. Its size becomes the offset of the next load-more, and any
	 * success that is not a load-more empties it first.
	 */
	protected ArrayList<T> mDataArray = new ArrayList<T>();
	protected GroupedAdapter<T> mAdapter;
	protected CommonListView mCommonListView;

	protected void preProcessData(List<T> dataArray) {
	};

	protected void postProcessData(List<T> dataArray) {
	};

	/**
	 * Used as the request count and as the end-of-data threshold. With 20, a batch of 19 ends
	 * load-more.
	 */
	protected int getBatchSize() {
		return BATCH_SIZE;
	}

	private static final int BATCH_SIZE = 20;

	@Override
	public void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		// When this returns false, nothing loads until the subclass calls loadDataList itself.
		// That call needs mCommonListView already built by onContentViewSet.
		if (isLoadDataOnCreate()) {
			loadDataList(false, false);
		}
	}

	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}
	
	protected AdapterView.OnItemLongClickListener getOnItemLongClickListener(){
		return null;
	}
	
	@Override
	protected void onContentViewSet() {
		// The base class's handling of the content view runs before the list view is built.
		super.onContentViewSet();
		mCommonListView = new CommonListView(RefreshableNLoadMoreListActivity40.this,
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
		mCommonListView.getListView().setRefreshEnabled(isRefreshEnabled());
		// This sets only the starting state. Each success works out load-more again from
		// isLoadMoreEnabled() and the batch size.
		mCommonListView.getListView().setLoadMoreEnabled(isLoadMoreEnabled());

		mCommonListView.getListView().setDividerHeight(0); 
		
		AdapterView.OnItemClickListener listener = getOnItemClickListener();
		if (listener!= null) {
			mCommonListView.getListView().setOnItemClickListener(listener);
		}
		
		AdapterView.OnItemLongClickListener longClick = getOnItemLongClickListener();
		if (longClick != null) {
			mCommonListView.getListView().setOnItemLongClickListener(longClick);
		}

		mAdapter = getListAdapter();
		// Going through setAdapter lets a subclass attach the adapter differently. mAdapter is
		// still kept so the callback can clear and fill it.
		setAdapter(mAdapter);
	}
	
	protected boolean isRefreshEnabled(){
		return true;
	}

	protected boolean isLoadMoreEnabled(){
		return true;
	}
	
	protected void setAdapter(GroupedAdapter<T> adapter){
		mCommonListView.getListView().setAdapter(adapter);
	};
	
	protected boolean isLoadDataOnCreate(){
		return true;
	}
	
	protected abstract GroupedAdapter<T> getListAdapter();

	// Loading more continues after the loaded items; otherwise the list reloads from the start.
	protected void loadDataList(boolean loadMore, boolean isRefresh) {

		int offset = 0;
		// A load-more leaves the status alone. A first load or a retry shows LOADING, and a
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
		// An offset of 0 means a full load, so a load-more on an empty list gets a callback that
		// replaces the rows.
		return new LoadDataCallback40(offset > 0);
	}

	protected class LoadDataCallback40 implements Operation.Callback {

		private boolean mLoadingMore;

		public LoadDataCallback40(boolean loadingMore) {
			mLoadingMore = loadingMore;
		}

		@Override
		public void operationExecutedFailed(Operation operation, Exception e) {
			// A failed full load shows the ERROR state with retry text. A failed load-more keeps
			// the rows and shows a toast, using the exception's text when one is given.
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
			// Both completion calls run, since the callback cannot tell a pull-to-refresh from
			// other full loads.
			mCommonListView.getListView().onRefreshComplete();
			mCommonListView.getListView().onLoadMoreComplete();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void operationExecutedSuccess(Operation operation,
				Operation.OperationResult result) {
			List<T> dataList = (List<T>) result.getData();

			// The pre hook gets only the new batch, before the old rows are dropped; the post hook
			// gets the combined list.
			preProcessData(dataList);
			if (!mLoadingMore) {
				mDataArray.clear();
				mAdapter.clear();
			}

			mDataArray.addAll(dataList);
			postProcessData(mDataArray);
			// The whole accumulated list is passed as one group with an empty title.
			mAdapter.addGroup("", mDataArray);

			// EMPTY needs zero rows in total, so an empty load-more page after earlier rows still
			// shows IDLE.
			if (mDataArray.size() > 0) {
				mCommonListView.setStatus(ListStatus.Status.IDLE);
			} else {
				mCommonListView.setStatus(ListStatus.Status.EMPTY, R.string.no_content);
			}

			// Load-more stays off when the subclass disables it, or when the batch holds fewer
			// than getBatchSize() items.
			mCommonListView.getListView().setLoadMoreEnabled(isLoadMoreEnabled() && dataList.size() >= getBatchSize());

			// Only one completion call runs here, matching the kind of load this callback was
			// created for.
			if (!mLoadingMore) {
				mCommonListView.getListView().onRefreshComplete();
			} else {
				mCommonListView.getListView().onLoadMoreComplete();
			}

			mCommonListView.getListView().requestLayout();
		}
	}
}
