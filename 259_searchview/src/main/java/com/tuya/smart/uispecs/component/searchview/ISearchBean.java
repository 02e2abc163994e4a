package com.tuya.smart.uispecs.component.searchview;

/**
 * An entry of a search list: the text shown and the names the search filters on.
 */
public interface ISearchBean {
    String getShowName();

    String[] getFilterName();
}
