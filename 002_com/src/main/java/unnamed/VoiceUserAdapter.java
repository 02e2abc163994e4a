/*
 * RecyclerView adapter that shows one row per VoiceUser with the username; users starts empty, and
 * the row count follows its size.
 */
package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.VoiceUser;

import java.util.ArrayList;
import java.util.List;

public class VoiceUserAdapter extends RecyclerView.Adapter<VoiceUserAdapter.UserViewHolder> {


    public Context context;
    public List<VoiceUser> users;

    public VoiceUserAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not take layout params from the RecyclerView.
        View v = View.inflate(context, R.layout.scene_item_phone_user, null);


        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Binds only the username text.
        holder.nameView.setText(users.get(position).getUsername());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            // The name view is found once per holder and reused on each bind.
            nameView = itemView.findViewById(R.id.tv_phone_user);
        }
    }
}
