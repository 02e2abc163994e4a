/*
 * Declares the bridge contract for sweeper map work keyed by a map id: adding and updating areas,
 * reading point, state and split data, and setting map state or split mode. Results go back
 * through React Native callbacks, and the area and split-type calls also take a separate error
 * callback.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTTypeMapManagerSpec {

    void addArea(final String mapId,final String areaJson,final Callback callback, Callback errorCallback);

    void updateAreaInfo(final String mapId,final String areaJson,final Callback callback,final Callback errorCallback);

    void removeAreaList(final String mapId,final String areaIdJson,final Callback callback,final Callback errorCallback);

    void getMapPointsInfo(final String mapId,final Callback callback);

    void setMapStateAndEdit(final String mapId,final int stateId, final boolean isEdit, final Callback callback);

    void refreshStateViewWithMapId(final String mapId);

    void getMapSplitPointWithMapId(final String mapId,Callback callback);

    void setMapSplitTypeWithMapId(final String mapId,final int splitType,final Callback success,final Callback failure);
}
