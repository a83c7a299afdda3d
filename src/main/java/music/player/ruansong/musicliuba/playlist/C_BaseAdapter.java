/*
 * Generic RecyclerView adapter in which every row is a C_BaseHolder inflated from the single
 * layout id given at construction. Binding passes the position, the holder and the list item at
 * that position to the subclass's convert. The list is kept by reference, so later changes to it
 * show up once the adapter is notified.
 */
package music.player.ruansong.musicliuba.playlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose rows are inflated from one layout; subclasses bind a row in convert.
 */
public abstract class C_BaseAdapter<T> extends RecyclerView.Adapter<C_BaseHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public C_BaseAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public void setDatas(List<T> datas) {
        // This only swaps the reference and sends no change notification, so rows update only
        // after the caller notifies the adapter.
        mDatas = datas;
    }

    @NonNull
    @Override
    public C_BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return C_BaseHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull C_BaseHolder holder, int position) {
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(int position, C_BaseHolder holder, T item);
}
