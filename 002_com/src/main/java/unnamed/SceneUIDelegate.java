/*
 * Base for list adapter delegates that show scene UI items, holding the context and inflater for
 * subclasses. Its bind step stores each item as its row view's tag, and SceneItemDecoration reads
 * that tag to choose the row spacing.
 */
package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.tuya.smart.scene.base.bean.ISceneUIItem;

import java.util.List;

public abstract class SceneUIDelegate extends AdapterDelegate<List<ISceneUIItem>> {
    public LayoutInflater inflater;
    public Context context;

    public SceneUIDelegate(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> mDatas, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // A subclass that overrides this must call it. Otherwise the row keeps a missing or stale
        // tag, and its spacing follows the wrong item.
        holder.itemView.setTag(mDatas.get(position));
    }
}
