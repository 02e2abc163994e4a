package com.facebook.litho.sections;

import com.facebook.litho.widget.RenderInfo;

import java.util.List;

/** Stand-in for Litho's Section: the rows of a list. */
public abstract class Section {
    public abstract List<RenderInfo> renderInfos();
}
