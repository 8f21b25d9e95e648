/*
 * Base screen for the app. onCreate sets up an RxManager and the optional full-screen flag.
 * setContentView, setRefreshView and setScrollView all end in setContent, which builds the
 * title-bar root, puts the screen's layout and an empty view in one frame and hands both to
 * LoadingHelper. Subclasses override the BaseActivityListener hooks, such as onClickRight,
 * onDownRefresh or setFullScreen, and call the show and hide methods to switch between the
 * content, empty and error views. onDestroy clears every RxBus listener registered through
 * mRxManager.
 */
package com.quatavio.game.yuewan.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatavio.game.yuewan.R;
import com.quatavio.game.yuewan.base.listener.BaseActivityListener;
import com.quatavio.game.yuewan.common.baserx.RxManager;
import com.quatavio.game.yuewan.util.LoadingHelper;

/**
 * Describe: activity基类. Every layout set through setContentView, setRefreshView or setScrollView
 * is shown under the app's own title bar (left back button, title, right button) with an empty
 * view beside it, which the BaseListener methods switch to.
 */
public class BaseActivity extends AppCompatActivity implements BaseActivityListener, View.OnClickListener {
    /**
     * These views stay null until a layout is set through one of the three content methods.
     * showActionBar checks for that.
     */
    private View actionBarView;
    private TextView left;
    private TextView title_view;
    private TextView right;
    private View contentView;
    private View emptyView;
    /**
     * Null unless setRefreshView was used, in which case endDownRefresh does nothing.
     */
    private SwipeRefreshLayout refreshView;
    private LoadingHelper loadingHelper = new LoadingHelper();
    /**
     * Subclasses register RxBus events here, and onDestroy unregisters all of them.
     */
    public RxManager mRxManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxManager = new RxManager();
        // Subclasses turn this on by overriding setFullScreen. It is read only here, when the
        // screen is created.
        if (setFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so its root's own layout params are dropped.
        // setContent gives it match-parent params instead.
        setContent(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setRefreshView(int view) {
        refreshView = new SwipeRefreshLayout(this);
        // A swipe calls onDownRefresh, and the subclass ends the spinner with endDownRefresh.
        refreshView.setColorSchemeResources(R.color.color_main);
        refreshView.addView(getLayoutInflater().inflate(view, null));
        refreshView.setOnRefreshListener(this::onDownRefresh);
        setContent(refreshView);
    }

    @Override
    public void setScrollView(int view) {
        NestedScrollView scrollView = new NestedScrollView(this);
        scrollView.addView(getLayoutInflater().inflate(view, null));
        setContent(scrollView);
    }

    private void setContent(View content) {
        // Each call builds a new root, so the title-bar views and their listeners are replaced as
        // well.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        actionBarView = root.findViewById(R.id.action_bar);
        left = root.findViewById(R.id.left);
        title_view = root.findViewById(R.id.title_view);
        right = root.findViewById(R.id.right);
        left.setOnClickListener(v -> onClickLeft());
        right.setOnClickListener(v -> onClickRight());
        FrameLayout container = root.findViewById(R.id.base_content);
        contentView = content;
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view is added after the content, so it lies on top of it in the frame.
        emptyView = getLayoutInflater().inflate(R.layout.view_empty, container, false);
        container.addView(emptyView);
        loadingHelper.init(this, emptyView, contentView);
        // root is a View, so this call reaches the platform's setContentView(View), not the int
        // overload above, and does not loop back here.
        setContentView(root);
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    public View getActionBarView() {
        return actionBarView;
    }

    public TextView getLeft() {
        return left;
    }

    public TextView getTitle_view() {
        return title_view;
    }

    public TextView getRight() {
        return right;
    }

    public void hideKeyBoard() {
        View focus = getCurrentFocus();
        // Nothing to do when no view has focus.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Lays the screen out under a transparent status bar.
     */
    public void setStatusBarFullTransparent() {
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE keeps
        // the insets steady while the bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onClickLeft() {
        // The left title button closes the screen unless a subclass overrides this.
        finish();
    }

    @Override
    public void onClickRight() {
    }

    @Override
    public void showActionBar(boolean show) {
        if (actionBarView != null) {
            actionBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setStatusColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void setBgColor(int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }

    @Override
    public boolean setFullScreen() {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDownRefresh() {
    }

    @Override
    public void onUpRefresh() {
    }

    @Override
    public void endDownRefresh() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    @Override
    public void endUpRefresh() {
    }

    @Override
    public void hideEmptyView() {
        // Posted to the UI thread so that it can be called from a background callback.
        runOnUiThread(() -> {
            if (emptyView != null) {
                loadingHelper.showContent();
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Uses the built-in message and icon, and the next overload adds a top margin of dp_75.
        showEmptyView("暂无数据", R.drawable.my_icon);
    }

    @Override
    public void showEmptyView(String msg, int img) {
        showEmptyView(msg, img, R.dimen.dp_75);
    }

    @Override
    public void showEmptyView(String msg, int img, int topMarginRes) {
        // Does nothing when no content has been set yet.
        if (emptyView == null) {
            return;
        }
        // Switches the views directly rather than through LoadingHelper, then sets the text, the
        // icon above it and the text's top margin.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TextView text = emptyView.findViewById(R.id.view_empty_tv);
        text.setText(msg);
        text.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
        ((ViewGroup.MarginLayoutParams) text.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(topMarginRes);
        // This variant keeps the empty view's action control hidden.
        emptyView.findViewById(R.id.view_empty_action).setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        if (emptyView != null) {
            loadingHelper.showNetWorkError();
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the RxBus listeners added through mRxManager.on, so the bus stops calling
        // into the finished screen.
        mRxManager.clear();
    }
}
