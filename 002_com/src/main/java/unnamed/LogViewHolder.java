/*
 * Holds and fills one row of a scene execution log list. create inflates the row, and the
 * constructor looks up its five views. bind writes the time, message, status label and icon. It
 * also makes the label a clickable span that hands failed entries to the adapter's listener.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogViewHolder extends RecyclerView.ViewHolder{

    public TextView timeView;
    public TextView contentView;
    public ImageView tagView;
    public View lineView;

    public final TextView resultView;

    public LogViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        tagView = (ImageView) itemView.findViewById(R.id.iv_tag);
        lineView = itemView.findViewById(R.id.view_line);
        resultView = itemView.findViewById(R.id.tv_exec_result);
    }

    public static LogViewHolder create(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_log_report, parent, false));
    }

    public void bind(LogStatusBean bean, boolean isLastOneInSection, LogsListAdapter.OnItemClickListener listener) {
        // With a null bean nothing is touched, so a recycled row keeps whatever an earlier bind
        // set.
        if (bean == null) {
            return;
        }
        if (isLastOneInSection) {
            // INVISIBLE rather than GONE hides the divider of the last row in a section while
            // keeping its space.
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        contentView.setText(bean.getExecuteMessage());
        timeView.setText(bean.getDate());

        // 1: success, 2: executing, otherwise failure
        final int result = bean.getExecuteResult();
        String btnText;
        int btnTextColor;
        boolean isUnderLine;

        if (result == 1) {
            btnText = itemView.getContext().getString(R.string.scene_log_exec_success);
            btnTextColor = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLine = false;
        } else if (result == 2) {
            btnText = itemView.getContext().getString(R.string.scene_log_exec_ing);
            btnTextColor = itemView.getContext().getResources().getColor(R.color.gray_81828B);
            isUnderLine = false;
        } else {
            btnText = itemView.getContext().getString(R.string.scene_log_exec_failure);
            btnTextColor = itemView.getContext().getResources().getColor(R.color.scene_log_font_color);
            isUnderLine = true;
        }
        // The span starts at the full length minus the label length, which is 0 here, so it covers
        // the whole label; for a 7 character label it runs from 0 to 7.
        SpannableString spannableString = new SpannableString(btnText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Color and underline come from the branch chosen above and override the default
                // link style, so only failure text is underlined.
                ds.setColor(btnTextColor);
                ds.setUnderlineText(isUnderLine);
            }

            @Override
            public void onClick(View widget) {
                // Taps on success or executing rows are ignored, so only failure rows reach the
                // listener, which must then be non-null.
                if (result == 1 || result == 2) {
                    return;
                }
                listener.onItemSelected(bean);
            }
        }, (spannableString.length() - btnText.length()), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        resultView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        resultView.setMovementMethod(LinkMovementMethod.getInstance());

        // The icon follows the same rule as the label: 1 and 2 show success, any other value
        // shows failure.
        tagView.setImageResource(result == 1 || result == 2 ? R.drawable.scene_log_exec_success : R.drawable.scene_log_exec_failure);
    }
}
