/*
 * Shows one page of either manual or smart scenes, chosen by the type that newInstance stores in
 * the arguments; the type also picks the empty-state text and image. The host pushes scenes in
 * through updateSceneBeans and reads the authorized ones back through getSeletedAuthBeans. The
 * selection listener is kept in a field, so it reaches the adapter whether it is set before or
 * after the view exists. Both updateSceneBeans and getSeletedAuthBeans use the adapter and empty
 * view, which exist only after onCreateView has run.
 */
package com.tuya.smart.familymember.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.adapter.SceneAdapter;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class SceneListFragment extends BaseFragment {
    private static final String TAG = "SceneListFragment";
    private static final String ARGS_KEY_TYPE = "args_key_type";
    public static final int SCENE_TYPE_MANUAL = 0;
    public static final int SCENE_TYPE_SMART = 1;
    /**
     * IntDef limits callers to the two constants at compile time; with SOURCE retention it has no
     * effect at runtime.
     */
    @IntDef({SCENE_TYPE_MANUAL, SCENE_TYPE_SMART})
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneType {
    }

    private RecyclerView mSceneList;
    private SceneAdapter adapter;

    private View mContentView;

    private int type;

    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    private View emptyView;

    /**
     * The type is kept in the arguments Bundle so that it survives fragment recreation;
     * onCreateView reads it back.
     */
    public static SceneListFragment newInstance(@SceneType int type) {
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_TYPE, type);
        SceneListFragment fragment = new SceneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused if onCreateView runs again, but a fresh adapter is made each
        // time, so items shown earlier must be pushed again through updateSceneBeans.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.family_fragment_scene_list, container, false);
        }
        // Needs the arguments set by newInstance; a fragment built any other way has null
        // arguments here and throws.
        type = getArguments().getInt(ARGS_KEY_TYPE);
        adapter = new SceneAdapter(getContext());
        mSceneList = mContentView.findViewById(R.id.swipe_target);
        emptyView = mContentView.findViewById(R.id.rl_empty);
        TextView tvNoScene = mContentView.findViewById(R.id.tv_no_scene);
        // Any type other than SCENE_TYPE_MANUAL gets the smart-scene text and image.
        tvNoScene.setText(type == SCENE_TYPE_MANUAL ? R.string.family_scene_empty_tip : R.string.family_auto_empty_tip);
        ImageView ivNoScene = mContentView.findViewById(R.id.iv_empty);
        ivNoScene.setImageResource(type == SCENE_TYPE_MANUAL ? R.drawable.family_scene_manual_empty : R.drawable.family_scene_smart_empty);
        mSceneList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSceneList.setAdapter(adapter);

        // A listener set before the view is created is handed on here; a later one goes to the
        // adapter at once (a restored page gets its listener after its view is made).
        adapter.setOnSelectionChangeListener(onSelectionChangeListener);
        return mContentView;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns a new list of the scene beans whose isAuth flag is set, in adapter order; a null or
     * empty adapter list gives an empty list, never null.
     */
    public List<SceneAuthBean> getSeletedAuthBeans() {
        List<SceneAuthBean> sceneAuthBeans = new ArrayList<>();
        List<SceneAdapter.SceneItem> authBeans = adapter.getSceneItems();
        if (authBeans == null || authBeans.isEmpty()) {
            return sceneAuthBeans;
        }
        for (SceneAdapter.SceneItem sceneItem : authBeans) {
            if (sceneItem.sceneBean.isAuth()) {
                sceneAuthBeans.add(sceneItem.sceneBean);
            }
        }
        return sceneAuthBeans;
    }

    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
        if (adapter != null) {
            adapter.setOnSelectionChangeListener(onSelectionChangeListener);
        }
    }

    /**
     * Replaces every adapter item, redraws the whole list, and shows the empty view only when the
     * given list is empty. sceneBeans must be non-null.
     */
    public void updateSceneBeans(List<SceneAuthBean> sceneBeans) {
        adapter.setSceneItems(SceneAdapter.get(sceneBeans));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(sceneBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
