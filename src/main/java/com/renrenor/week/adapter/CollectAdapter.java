/*
 * Shows the user's saved lessons as swipeable rows, each with a delete menu. Binding a row
 * attaches a click listener to that menu, and the listener opens a confirmation dialog. Confirming
 * calls deleteItem, which checks connectivity, shows the loading dialog and sends a
 * cancel-favourite request whose handle is registered with the hosting activity. The response
 * callback reads items, dataCache, userId, emptyView and loadingHelper directly from this adapter
 * to update the list, the cache and the empty state.
 */
package com.renrenor.week.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.swipview.SwipeLayout;
import com.renrenor.week.activity.NetworkActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.bean.Week;
import com.renrenor.week.util.LoadingDialog;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的收藏
 */
public class CollectAdapter extends BaseListAdapter<Week> {
    private int type;

    /**
     * Made visible by the response callback once the last item has been removed.
     */
    View emptyView;
    /**
     * Joined with the suffix "collect" to form the cache key that the callback rewrites after each
     * successful deletion.
     */
    String userId;
    /**
     * 数据缓存操作类, 用于缓存json数据
     */
    DataCache dataCache;

	private ApiClient collectRequester;

	/**
	 * 加载进度处理类
	 */
	protected LoadingDialog loadingHelper;

	/**
	 * The context must be a NetworkActivity, because deleteItem and the callback cast it to that
	 * type.
	 */
	public CollectAdapter(Context context, int type, String userId,View emptyView) {
		super(context);
        this.type = type;
        this.userId =userId;
        this.emptyView = emptyView;
		dataCache = DataCache.getInstance(this.context);
		collectRequester = ApiClient.getInstance(context);
		loadingHelper = new LoadingDialog(context, new Handler());
	}

	@Override
	public int getSwipeViewId(int position) {
		return R.id.swipe;
	}

	@Override
	public View createItemView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_collect, parent, false);
	}

	/**
	 * When no network is available, nothing is sent; isNetworkAvailable has already shown a toast.
	 * The position and swipe layout are passed through so the callback can remove that row and
	 * close its menu.
	 */
	final void deleteItem(int lessonId,final int position,final SwipeLayout swipeLayout) {
		if (isNetworkAvailable(false)) {
            loadingHelper.show();
            // The handle is added to the activity's requestHandles list. The cast fails if the
            // context is any other activity type.
            RequestHandle handle = collectRequester.cancelFavorite(lessonId, new CollectCallback(this, (NetworkActivity) context, position, swipeLayout, lessonId));
            ((NetworkActivity) context).requestHandles.add(handle);
		}
	}

	@Override
	public void bindItemView(final int position,View itemView) {
		Week  week = items.get(position);
		ImageView iconView = (ImageView) itemView.findViewById(R.id.item_collect_Iv);
		TextView curriculumNameView = (TextView) itemView.findViewById(R.id.item_collect_curriculumNameTv);
		TextView synthesisScoreView = (TextView) itemView.findViewById(R.id.item_collect_synthesisScoreTv);
		TextView studyCountView = (TextView) itemView.findViewById(R.id.item_collect_studyCountTv);
		TextView unitNameView = (TextView) itemView.findViewById(R.id.item_collect_unitNameTv);
		TextView userNameView = (TextView) itemView.findViewById(R.id.item_collect_userNameTv);

		final SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(getSwipeViewId(position));
		swipeLayout.addSwipeListener(new SwipeListenerAdapter(this));

        swipeLayout.setOnDoubleClickListener(new CollectDoubleClickListener(this));

        // The listener captures the row's position at bind time. The confirm step later uses that
        // position both to look up the lesson id and to pick the item to remove.
        itemView.findViewById(R.id.ll_menu).setOnClickListener(new CollectDeleteClickListener(this,position,swipeLayout));
        curriculumNameView.setText(week.getCurriculumName());
		synthesisScoreView.setText(week.getSynthesisScore()+"");
		studyCountView.setText(week.getStudyCount()+"");
		unitNameView.setText(week.getUnitName());
		userNameView.setText(week.getUserName());
		// Loads the course icon asynchronously into the row, with display options built from the
		// launcher icon.
		ImageLoader.getInstance().displayImage(items.get(position).getCurriculumIcon(),iconView , getImageOptions(R.drawable.ic_launcher),null);

	}

	/**
	 * Returns true when either the Wi-Fi or the mobile network is connected or connecting.
	 * Otherwise it shows a toast and returns false.
	 */
	public boolean isNetworkAvailable(final boolean showTipTopToast){
		boolean isAvailbel = true;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkState;// 获取网络状态: GPRS or WiFi
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The non-short-circuit | evaluates both sides, but each side is null-guarded, so the
		// result equals a logical OR. For example, Wi-Fi off and mobile connecting gives true.
		networkState  =  (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) |
				(mobileInfo != null && mobileInfo.isConnectedOrConnecting());

		if (!networkState){
			ToastUtil.show(context,"无网络连接，请检测网络");
			isAvailbel = false;
		}
		return isAvailbel;
	}

}
