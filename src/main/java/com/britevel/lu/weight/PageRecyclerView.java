package com.britevel.lu.weight;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

/**
 * Horizontally paged grid: each page holds rows x columns cells (filled column by column), a
 * scroll always settles on a whole page, and the PageIndicatorView shows the current page.
 * Adapter positions equal data positions; the last page is padded with empty cells.
 */
public class PageRecyclerView extends RecyclerView {
	private int rows = 1;
	private int columns = 1;
	private int pageMargin;
	private int itemWidth;
	private int pageWidth;
	private int scrollX;
	private int currentPage;
	private PageIndicatorView indicator;

	public PageRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new GridLayoutManager(context, rows, HORIZONTAL, false));
		// Space at the left and right edge of every page.
		addItemDecoration(new ItemDecoration() {
			@Override
			public void getItemOffsets(android.graphics.Rect outRect, android.view.View view,
					RecyclerView parent, State state) {
				int column = getChildAdapterPosition(view) / rows % columns;
				outRect.left = column == 0 ? pageMargin : 0;
				// The last column also takes the pixels the division left over, so a page is exactly
				// as wide as the view.
				outRect.right = column == columns - 1 ? pageWidth - pageMargin - columns * itemWidth : 0;
			}
		});
	}

	public void setIndicator(PageIndicatorView indicator) {
		this.indicator = indicator;
	}

	public void setPageSize(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
		setLayoutManager(new GridLayoutManager(getContext(), rows, HORIZONTAL, false));
	}

	public void setPageMargin(int pageMargin) {
		this.pageMargin = pageMargin;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		pageWidth = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
		itemWidth = (pageWidth - 2 * pageMargin) / columns;
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		scrollX += dx;
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		// A fling turns one page in its direction.
		int page = currentPage + (velocityX > 0 ? 1 : velocityX < 0 ? -1 : 0);
		return scrollToPage(page);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state == SCROLL_STATE_IDLE && pageWidth > 0) {
			int page = Math.round((float) scrollX / pageWidth);
			if (scrollX != page * pageWidth && canScrollHorizontally(page * pageWidth - scrollX)) {
				// A drag that stopped between pages settles on the nearest one.
				scrollToPage(page);
			} else {
				currentPage = page;
				if (indicator != null) {
					indicator.setSelectedPage(page);
				}
			}
		}
	}

	/**
	 * Returns false when already there.
	 */
	private boolean scrollToPage(int page) {
		int pages = getAdapter() == null ? 1 : getAdapter().getItemCount() / (rows * columns);
		page = Math.max(0, Math.min(page, pages - 1));
		int dx = page * pageWidth - scrollX;
		smoothScrollBy(dx, 0);
		return dx != 0;
	}

	/**
	 * Hands cell creation and binding of the data positions to the CallBack.
	 */
	public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<?> dataList;
		private CallBack callBack;

		public PageAdapter(List<?> dataList, CallBack callBack) {
			this.dataList = dataList;
			this.callBack = callBack;
			if (indicator != null) {
				indicator.initIndicator(getItemCount() / (rows * columns));
			}
		}

		@Override
		public int getItemCount() {
			int pageSize = rows * columns;
			return (dataList.size() + pageSize - 1) / pageSize * pageSize;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = callBack.onCreateViewHolder(parent, viewType);
			if (itemWidth > 0) {
				holder.itemView.getLayoutParams().width = itemWidth;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (position < dataList.size()) {
				holder.itemView.setVisibility(VISIBLE);
				callBack.onBindViewHolder(holder, position);
			} else {
				holder.itemView.setVisibility(INVISIBLE);
			}
		}
	}

	public interface CallBack {
		RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
	}
}
