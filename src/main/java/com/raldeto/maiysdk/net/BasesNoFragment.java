/*
 * Orders fragment creation so the view exists before the presenter, and both exist before
 * onViewReady. instantiateView therefore still sees mPresenter as null, while initView can use it.
 * The presenter itself may be null when the class has no usable type argument, and onDestroy
 * allows for that.
 */
package com.raldeto.maiysdk.net;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.maiysdk.Manager.MaiySDKManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Fragment base: inflates through instantiateView, builds the presenter named by the type
 * argument, then calls initView at once.
 */
public abstract class BasesNoFragment<T extends BasePresenter> extends Fragment {
    /** Until the view is made, the game's activity (field initialisers of the screens read stored settings through it). */
    public Context mContext = MaiySDKManager.getInstance().getActivity();
    public T mPresenter;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the field's start-up value with the hosting activity, now that the fragment is
        // attached.
        mContext = getActivity();
        rootView = instantiateView(inflater, container, savedInstanceState);
        mPresenter = createPresenter(this);
        onViewReady();
        return rootView;
    }

    /** Runs once the view and the presenter exist; here initView at once. */
    void onViewReady() {
        initView();
    }

    /** Makes the presenter of the first type argument of the screen's class and gives it the screen. */
    @SuppressWarnings("unchecked")
    private static <P extends BasePresenter> P createPresenter(Fragment fragment) {
        Type type = fragment.getClass().getGenericSuperclass();
        // Only a class that directly extends a parameterized base exposes type arguments. For
        // example, a subclass of a concrete screen sees a plain Class here and gets no presenter.
        if (!(type instanceof ParameterizedType)) return null;
        try {
            // This needs a concrete presenter class with an accessible no-argument constructor. If
            // that is missing, or the argument is not a Class, the failure is rethrown unchecked.
            P presenter = ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
            presenter.setV(fragment.getActivity(), fragment);
            return presenter;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();
}
