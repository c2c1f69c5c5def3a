package com.galvivo.vivecrime.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galvivo.vivecrime.entity.SongEntity;

import java.util.List;

/**
 * ListView que pide más datos al llegar al final. The listener is asked when a scroll stops on
 * the last row, not on layout passes, so a list that fits the screen does not ask again and again.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

	public interface EndlessListener {
		void loadData();
	}

	private View footer;
	private boolean isLoading;
	private EndlessListener listener;
	private EndlessAdapter adapter;

	public EndlessListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setLoadingView(int layout) {
		footer = LayoutInflater.from(getContext()).inflate(layout, null);
	}

	public void setListener(EndlessListener listener) {
		this.listener = listener;
	}

	public void setAdapter(EndlessAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	public void addNewData(List<SongEntity> data) {
		removeFooterView(footer);
		adapter.addAll(data);
		isLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && adapter != null && adapter.getCount() > 0
				&& getLastVisiblePosition() >= adapter.getCount() - 1) {
			isLoading = true;
			addFooterView(footer);
			listener.loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
