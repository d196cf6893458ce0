/*
 * Base fragment that inflates the layout a subclass names, runs the subclass setup hooks once, and
 * can tie the fragment to the default EventBus. The lifecycle drives it: onAttach keeps the host
 * as a BaseActivity, onCreate registers with the bus when isEventBusEnabled returns true,
 * onViewCreated calls initViews, initData and onPostInit in that order, and onDestroy unregisters.
 * Subclasses supply getLayoutId, initViews and initData.
 */
package swirl.dl.music.archive.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;
    private boolean initialized;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other Activity makes this cast throw.
        this.activity = (BaseActivity) activity;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }


    @LayoutRes
    protected abstract int getLayoutId();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (initialized) {
            getUserVisibleHint();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The flag is set only after all three hooks return, so they run for the first view this
        // instance creates and are skipped for any later one.
        if (!initialized) {
            initViews(view);
            initData();
            getUserVisibleHint();
            onPostInit();
            initialized = true;
        }
    }


    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }


    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected void onPostInit() {
        // empty
    }

    /************************************* EventBus **********************************************/

    protected boolean isEventBusEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BaseEvent event) {
        // empty
    }
}
