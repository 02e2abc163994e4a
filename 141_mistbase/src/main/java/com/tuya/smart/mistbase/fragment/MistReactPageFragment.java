/*
 * Fragment that shows one Mist template. Its arguments give the template name and whether to use
 * the scrolling layout. onCreate builds a TemplateLoader whose callback replaces the children of
 * main_content with the rendered item. onCreateView inflates the layout and starts the load, using
 * the host activity's intent and getInitContent as fallback data. Subclasses can hook in through
 * initView, onViewLoadOver and getInitContent.
 */
package com.tuya.smart.mistbase.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.mistbase.R;
import com.tuya.smart.mistbase.tools.TemplateLoader;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.HashMap;

/**
 * Fragment that loads and renders a Mist template.
 */
public class MistReactPageFragment extends BaseFragment {

    protected static final String ARG_MIST_TEMPLATE_NAME = "arg_mist_template_name";
    protected static final String ARG_MIST_NEED_SCROLL = "arg_mist_need_scroll";

    /**
     * Null when the fragment was created without arguments.
     */
    private String mTemplateName;

    protected TemplateLoader mTemplateLoader;

    /**
     * Most recent rendered item; null until the first reload callback.
     */
    protected MistComponentItem mMistItem;

    /**
     * Set in onCreateView and read by the reload callback, which needs it to find main_content.
     */
    private View mContentView;

    private OnFragmentInteractionListener mListener;

    private boolean mNeedScroll;

    public MistReactPageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param templateName template name
     * @param needScroll whether the page content scrolls
     * @return A new instance of fragment MistReactPageFragment.
     */
    public static MistReactPageFragment newInstance(String templateName, boolean needScroll) {
        MistReactPageFragment fragment = new MistReactPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MIST_TEMPLATE_NAME, templateName);
        args.putBoolean(ARG_MIST_NEED_SCROLL, needScroll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the name stays null and scrolling stays false.
        if (getArguments() != null) {
            mTemplateName = getArguments().getString(ARG_MIST_TEMPLATE_NAME);
            mNeedScroll = getArguments().getBoolean(ARG_MIST_NEED_SCROLL);
        }

        // The callback uses mContentView, which is safe only because loading starts in
        // onCreateView after inflation and results arrive later through onPostExecute.
        mTemplateLoader = new TemplateLoader(getActivity(), new TemplateLoader.OnLoadListener() {
            @Override
            public void reload(MistComponentItem mistItem) {
                mMistItem = mistItem;

                // Both layouts must contain main_content, because either may be inflated.
                ViewGroup vg = (ViewGroup) mContentView.findViewById(R.id.main_content);
                // Old views are cleared first, so each reload replaces the content rather than
                // stacking it.
                vg.removeAllViews();
                View view = mistItem.render();
                vg.addView(view);

                // Runs after the new view is attached, so subclasses can reach the rendered
                // template here.
                onViewLoadOver();
            }
        });

    }

    protected void onViewLoadOver(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the layout to match needScroll; the loader also gets this flag to choose its
        // layout height.
        if (mNeedScroll) {
            mContentView = inflater.inflate(R.layout.fragment_mist_react_page_scroll, container, false);
        } else {
            mContentView = inflater.inflate(R.layout.fragment_mist_react_page, container, false);
        }
        // Template JSON and data come from the host activity's intent extras. The result is posted
        // back on the main thread, so initView below runs before the template is rendered.
        mTemplateLoader.loadTemplate(getActivity().getIntent(), getInitContent(), mTemplateName, mNeedScroll);
        initView(mContentView);
        return mContentView;
    }

    protected void initView(View contentView){

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Default data is an empty map; the loader uses it only when the intent carries no
     * TEMPLATE_DATA extra.
     */
    protected HashMap<String,Object> getInitContent(){
        HashMap<String,Object> content =new HashMap<>();
        return content;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no listener once detached.
        mListener = null;
    }

    protected String getPageName() {
        return "MistReactPageFragment";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
