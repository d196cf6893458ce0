/*
 * Gives every screen one fixed setup sequence in onCreate plus optional EventBus registration, and
 * subclasses override only the hooks they need. Because the layout is set before bindViews,
 * ButterKnife finds the views. Whether to register is decided by a reflective scan of the subclass
 * chain, and registration is undone in onDestroy before the superclass runs.
 */
package swirl.dl.music.archive.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * onCreate runs the hooks in order: initParams with the intent extras, the layout, bindViews,
 * initViews, setupToolbar, setupListeners, setupContent, initPresenter. Subclasses with
 * {@code @Subscribe} methods are registered on EventBus until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Records whether register was called, so onDestroy unregisters only what was registered.
     */
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams(getIntent().getExtras());
        setContentView(getLayoutId());
        bindViews();
        initViews();
        setupToolbar();
        setupListeners();
        setupContent();
        initPresenter();
        // EventBus refuses a subscriber without any @Subscribe method.
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // Walks from the runtime class up to, but not including, BaseActivity, because
        // getDeclaredMethods sees only one class's own methods. A @Subscribe method in an
        // intermediate class is still found.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initParams(@Nullable Bundle extras) {
    }

    protected void bindViews() {
        // Needs the content view to be set first; onCreate calls it right after setContentView.
        ButterKnife.bind(this);
    }

    protected void initViews() {
    }

    protected void setupToolbar() {
    }

    protected void setupListeners() {
    }

    protected void setupContent() {
    }

    protected void initPresenter() {
    }
}
