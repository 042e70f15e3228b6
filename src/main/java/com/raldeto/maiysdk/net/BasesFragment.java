package com.raldeto.maiysdk.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

/**
 * Base of the SDK's fragments. The presenter named by the type argument is created here. initView
 * runs once for each view, when the view exists (isPrepared), is seen (isVisible) and has not been
 * bound yet (isFirstLoad). Fragments shown on their own set isVisible in instantiateView; the
 * pages of a pager learn it from setUserVisibleHint, so each page is bound when it is first shown.
 */
public abstract class BasesFragment<P extends BasePresenter> extends Fragment {
    protected Context mContext;
    protected View rootView;
    protected P mPresenter;
    protected boolean isPrepared;
    protected boolean isVisible;
    protected boolean isFirstLoad = true;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Only the direct superclass is read, so its first type argument must be the presenter
        // class; a plain subclass of a subclass gets no presenter and mPresenter stays null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            try {
                // The presenter needs a no-argument constructor; any failure ends in a
                // RuntimeException.
                mPresenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            mPresenter.mContext = mContext;
            mPresenter.mView = this;
            mPresenter.mRxManage = new RxManager();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view, so a view rebuilt from the back stack is bound again.
        isFirstLoad = true;
        rootView = instantiateView(inflater, container, savedInstanceState);
        // A visibility hint that came before the view existed takes effect in the lazyLoad below.
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    private void lazyLoad() {
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        // Cleared before initView so that each view is bound at most once.
        isFirstLoad = false;
        initView();
        BasesActivity.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later visibility hint then binds nothing until a new view is created.
        isPrepared = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            // Drops the requests still running, whose answers would otherwise reach views that are
            // gone.
            mPresenter.mRxManage.clear();
        }
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();
}
