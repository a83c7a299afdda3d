/*
 * RecyclerView holder that inflates a row layout and caches its child views by id. It offers
 * chainable setters for text, click listeners, images and visibility, and each one goes through
 * the same cached lookup.
 */
package music.player.ruansong.musicliuba.playlist;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class C_BaseHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View mConvertView;
    /**
     * 适用于存储多个ListView的每条条目的布局中的view
     */
    private SparseArray<View> mViews;

    public C_BaseHolder(Context context, View itemView, int layoutId) {
        super(itemView);
        this.mContext = context;
        this.mConvertView = itemView;

        mViews = new SparseArray<>();
    }

    public static C_BaseHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so the parent only supplies layout params; RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new C_BaseHolder(context, itemView, layoutId);
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {

        // The first call for an id runs findViewById and caches the result, even when it is null;
        // later calls read the SparseArray.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 设置TextView的值
     */
    public C_BaseHolder setText(int viewId, String text) {
        // The id must name a TextView because of the cast in getView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置点击监听
     */
    public C_BaseHolder setViewOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public C_BaseHolder setImageResource(int viewId, int resId) {
        // The id must name an ImageView.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public C_BaseHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
