/*
 * Holds string constants for the mesh module's route paths and actions; BlueMeshApp.route matches
 * ACTIVITY_MESH_GROUPLIST. The private constructor prevents instances.
 */
package com.tuya.smart.bluemesh;

public final class MeshRouter {
	/**
	 * Mesh 更多页面管理
	 */
	public static final String ACTION_MESH_MORE_MANAGER = "newMeshMoreManager";
	/**
	 * Mesh 管理
	 */
	public static final String ACTION_MESH_MANAGER = "newMeshManager";
	/**
	 * Mesh 面板管理
	 */
	public static final String ACTION_MESH_PANEL_MANAGER = "newMeshPanelManager";

	/**
	 * Mesh 界面管理
	 */
	public static final String ACTION_MESH_VIEW_MANAGER = "newMeshViewManager";

	/**
	 * 群组列表
	 */
	public static final String ACTIVITY_MESH_GROUPLIST = "presentMeshGroup";

	/**
	 * Mesh 扫描过滤器
	 */
	public static final String ACTION_SCAN_FILTER = "action_scan_filter";
	private MeshRouter() {
	}
}
