/*
 * Hands a page that implements MaskContract.View a guide presenter that, when asked, builds one
 * GuideView per anchor the page supplies. It orders them by Priority, keeps those whose anchor
 * view exists and is visible, and passes them back to the page as a single GuideMaskLayer. One
 * preference flag, shared by all pages, is set just before that hand-off, so after one guide has
 * been shown every later request is a no-op.
 */
package com.tuya.smart.homepage.mask;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.homepage.mask.api.AbsGuideService;
import com.tuya.smart.homepage.mask.api.GuideApi;
import com.tuya.smart.homepage.mask.api.MaskContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The guide mask service: a page that is a MaskContract.View gets a guide that shows its anchors, in
 * their priority order, the first time it is asked for (the app remembers that it was shown).
 */
public class GuideServiceImpl extends AbsGuideService {

    static final String SHOWN_KEY = "homepage_guide_mask_shown";

    @Override
    public GuideApi obtain(Fragment fragment) {
        // Fragments that are not a MaskContract.View get null, so callers must check the result
        // before using it.
        return fragment instanceof MaskContract.View ? new Guide((MaskContract.View<?>) fragment) : null;
    }

    private static final class Guide implements GuideApi, MaskContract.Presenter {
        private final MaskContract.View<?> view;

        Guide(MaskContract.View<?> view) {
            this.view = view;
        }

        @Override
        public void requestShowGuideMaskLayer() {
            // No context means the page is not attached, so nothing is built and the flag is left
            // untouched.
            if (view.context() == null || PreferencesUtil.getBoolean(SHOWN_KEY, false)) {
                return;
            }
            // The entries are copied so the sort leaves the page's map alone; Collections.sort is
            // stable, so anchors of equal priority keep the map's iteration order.
            List<Map.Entry<GuideView.Builder, Priority>> anchors = new ArrayList<>(view.anchorViewMap().entrySet());
            Collections.sort(anchors, new Comparator<Map.Entry<GuideView.Builder, Priority>>() {
                @Override
                public int compare(Map.Entry<GuideView.Builder, Priority> a, Map.Entry<GuideView.Builder, Priority> b) {
                    return a.getValue().compareTo(b.getValue());
                }
            });
            List<GuideView> guides = new ArrayList<>();
            for (Map.Entry<GuideView.Builder, Priority> anchor : anchors) {
                GuideView guide = anchor.getKey().build();
                // A missing anchor, or one that is INVISIBLE or GONE, gets no guide step.
                if (guide.getAnchorView() != null && guide.getAnchorView().getVisibility() == android.view.View.VISIBLE) {
                    guides.add(guide);
                }
            }
            // When no anchor is visible the flag stays unset, so a later request can still show
            // the guide.
            if (guides.isEmpty()) {
                return;
            }
            // The flag is stored before the layer is shown, so the guide is not offered again even
            // if showing it fails.
            PreferencesUtil.set(SHOWN_KEY, true);
            view.onShowGuideMaskLayer(new GuideMaskLayer(guides));
        }
    }
}
