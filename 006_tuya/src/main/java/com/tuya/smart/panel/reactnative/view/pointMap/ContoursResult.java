package com.tuya.smart.panel.reactnative.view.pointMap;

import java.util.ArrayList;

/**
 * The contours the native point-map library found in a map bitmap: each contour's points, its
 * hierarchy entry (next, previous, first child, parent) and its area.
 */
public class ContoursResult {
    private final ArrayList<ArrayList<PathInfo>> contoursList;
    private final ArrayList<ArrayList<Integer>> hierarchysList;
    private final float[] areas;

    public ContoursResult(ArrayList<ArrayList<PathInfo>> contoursList, ArrayList<ArrayList<Integer>> hierarchysList, float[] areas) {
        this.contoursList = contoursList;
        this.hierarchysList = hierarchysList;
        this.areas = areas;
    }

    public ArrayList<ArrayList<PathInfo>> getContoursList() {
        return contoursList;
    }

    public ArrayList<ArrayList<Integer>> getHierarchysList() {
        return hierarchysList;
    }

    public float[] getAreas() {
        return areas;
    }
}
