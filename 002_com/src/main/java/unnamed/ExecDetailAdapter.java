/*
 * Feeds a RecyclerView with one card per execution exception detail. setDetails replaces the
 * adapter's own list, and getItemCount and onBindViewHolder read from it. Binding hides each text
 * field that is empty and colours the result text by status; the view holder caches the four views
 * and gives the card its shadow once, when it is created. setDetails does not notify the
 * RecyclerView, so the caller triggers the refresh.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.ArrayList;
import java.util.List;

public class ExecDetailAdapter extends RecyclerView.Adapter<ExecDetailAdapter.ExecDetailViewHolder> {


    public final Context context;
    /**
     * Owned by the adapter and never replaced; setDetails copies the entries in, so later changes
     * to the caller's list do not reach the adapter.
     */
    public final List<ExecExceptionDetail> details;


    public ExecDetailAdapter(Context context) {
        this.context = context;
        this.details = new ArrayList<>();
    }

    /**
     * Clears first, then copies, so calling it twice keeps only the second list; a null argument
     * throws NullPointerException from addAll.
     */
    public void setDetails(List<ExecExceptionDetail> details) {
        this.details.clear();
        this.details.addAll(details);
    }

    @NonNull
    @Override
    public ExecDetailAdapter.ExecDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_adapter_exection_detail, parent, false);
        return new ExecDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExecDetailAdapter.ExecDetailViewHolder holder, int position) {
        ExecExceptionDetail data = details.get(position);
        // A null entry binds nothing.
        if (data != null){
            if(TextUtils.isEmpty(data.getName())){
                // Every field sets both visibility states, not just one, because holders are
                // reused and may still carry a previous row's state.
                ExecDetailViewHolder.getNameView(holder).setVisibility(View.GONE);
            }else{
                ExecDetailViewHolder.getNameView(holder).setVisibility(View.VISIBLE);
                ExecDetailViewHolder.getNameView(holder).setText(data.getName());
            }
            if(TextUtils.isEmpty(data.getId())){
                ExecDetailViewHolder.getIdView(holder).setVisibility(View.GONE);
            }else{
                ExecDetailViewHolder.getIdView(holder).setVisibility(View.VISIBLE);
                ExecDetailViewHolder.getIdView(holder).setText(data.getId());
            }
            // Status 1 selects the gray text colour; every other status uses the log font colour.
            if (data.getStatus() == 1){
                ExecDetailViewHolder.getResultView(holder).setTextColor(context.getResources().getColor(R.color.gray_81828B));
            }else{
                ExecDetailViewHolder.getResultView(holder).setTextColor(context.getResources().getColor(R.color.scene_log_font_color));
            }
            if(TextUtils.isEmpty(data.getMsg())){
                ExecDetailViewHolder.getResultView(holder).setVisibility(View.GONE);
            }else{
                ExecDetailViewHolder.getResultView(holder).setVisibility(View.VISIBLE);
                ExecDetailViewHolder.getResultView(holder).setText(data.getMsg());
            }
            // An empty icon clears the image from the holder's previous row.
            if (!TextUtils.isEmpty(data.getIcon())){
                ExecDetailViewHolder.getIconView(holder).setImageURI(data.getIcon());
            }else{
                ExecDetailViewHolder.getIconView(holder).setImageURI((String) null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Caches the icon, name, id and result views so binding does no lookups; the static getters
     * return these cached fields.
     */
    public static class ExecDetailViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView iconView;
        public final TextView nameView;
        public final TextView idView;
        public final TextView resultView;

        public ExecDetailViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_detail_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_detail_name);
            idView = (TextView) itemView.findViewById(R.id.tv_detail_id);
            resultView = (TextView) itemView.findViewById(R.id.tv_exec_result);
            LinearLayout linear = (LinearLayout) itemView.findViewById(R.id.ll_detail_item);
            Context context = itemView.getContext();

            // The shadow is applied to the item layout here, once per holder, with white colours
            // and the dp_6 and dp_0 dimension values; it does not depend on row data, so binding
            // never repeats it.
            ShadowDrawable.applyShadow(linear, Color.WHITE, context.getResources().getDimensionPixelOffset(R.dimen.dp_6), ContextCompat.getColor(context, R.color.white),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_0));
        }

        public static TextView getNameView(ExecDetailViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getIdView(ExecDetailViewHolder holder) {
            return holder.idView;
        }

        public static TextView getResultView(ExecDetailViewHolder holder) {
            return holder.resultView;
        }

        public static SimpleDraweeView getIconView(ExecDetailViewHolder holder) {
            return holder.iconView;
        }
    }
}
