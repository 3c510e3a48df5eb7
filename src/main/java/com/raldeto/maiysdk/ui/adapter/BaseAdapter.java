/*
 * Gives SDK list adapters the context and a LayoutInflater built from it once.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * ListView adapter base of the SDK's lists: the context and inflater for the rows. Subclasses
 * keep their own rows and call removeItem/clearData here before changing them.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected Context mContext;
    protected LayoutInflater layoutInflater;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only calls notifyDataSetChanged; position is not used and no row is removed here.
     */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void clearData() {
        notifyDataSetChanged();
    }
}
