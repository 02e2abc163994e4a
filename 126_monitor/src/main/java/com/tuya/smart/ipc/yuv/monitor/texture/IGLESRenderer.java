package com.tuya.smart.ipc.yuv.monitor.texture;

/**
 * Interface for openGL ES
 */
public interface IGLESRenderer {

    /**
   	 * Called once to initialize Pre-configuration.
   	 */
   	void onSurfaceCreated();

    /**
     * Call when view changed.
     * @param width width of view
     * @param height hight of view
     */
   	void onSurfaceChanged(int width,int height);
   	
   	/**
     * Called for each frame render.
     */
   	void onDrawFrame();
   	

   	/**
   	 * Lifecycle callbacks relayed from the hosting view to the renderer.
   	 */
   	void onResume();
   	
   	void onPause();
   	
   	void onDestroy();
}
