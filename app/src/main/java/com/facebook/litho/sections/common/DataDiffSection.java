/*
 * Turns a data list into list rows. The Builder stores the data and a render handler, and each
 * renderInfos call asks that handler for one RenderInfo per item, in index order.
 */
package com.facebook.litho.sections.common;

import com.facebook.litho.EventHandler;
import com.facebook.litho.sections.Section;
import com.facebook.litho.sections.SectionContext;
import com.facebook.litho.widget.RenderInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Litho's DataDiffSection: one row per data item, rendered through the render handler. */
public class DataDiffSection extends Section {
    private List<?> mData = new ArrayList<>();
    private EventHandler<RenderEvent> mRenderEventHandler;

    @Override
    public List<RenderInfo> renderInfos() {
        List<RenderInfo> infos = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            RenderEvent event = new RenderEvent();
            event.index = i;
            event.model = mData.get(i);
            // The handler's dispatcher must return a RenderInfo or the cast throws. With empty
            // data the handler is never used and may be unset.
            infos.add((RenderInfo) mRenderEventHandler.dispatchEvent(event));
        }
        return infos;
    }

    public static Builder create(SectionContext c) {
        return new Builder();
    }

    public static class Builder {
        private final DataDiffSection mSection = new DataDiffSection();

        public Builder data(List<?> data) {
            // Null becomes an empty list. Any other list is kept by reference, so later changes to
            // it show up in the next renderInfos call.
            mSection.mData = data != null ? data : new ArrayList<>();
            return this;
        }

        public Builder renderEventHandler(EventHandler<RenderEvent> handler) {
            mSection.mRenderEventHandler = handler;
            return this;
        }

        public DataDiffSection build() {
            return mSection;
        }
    }
}
