/*
 * Keeps a queue of pre-warmed split-bundle React Native hosts, each with its own numbered
 * directory under the rn storage path. createBaseReactContext builds one host on a background
 * queue thread: it copies the base bundle if needed, links it into the host's directory through
 * SymlinkManager, then starts context creation on the UI thread. Callers link a panel's files into
 * the head host's directory with linkCurrentPanel, take that host with attachNativeHost, and hand
 * its id back with detachNativeHostById. checkEnableRunSpiltServer reports success at once when a
 * host is queued, or otherwise when the next context initializes.
 */
package com.tuya.smart.panel.reactnative.runtime;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.split.SymlinkManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SplitBundleRuntimeManager {

    private static volatile SplitBundleRuntimeManager sInstance;

    /**
     * A single queue thread runs directory preparation and linking one task at a time.
     */
    private MessageQueueThread mBackgroundThread;

    private ConcurrentLinkedQueue<NativeHostItem> mNativeHostQueue;

    /**
     * Ids handed back by detached hosts; genHostId reuses these before allocating fresh ones.
     */
    private ConcurrentLinkedQueue<Integer> mHostIdQueue;

    /**
     * Source of fresh host ids, starting at 0.
     */
    private AtomicInteger mIndex;

    private String mBasePath;

    /**
     * Becomes true only after the base bundle copy succeeds, so a failed copy is retried on the
     * next build.
     */
    private boolean mIsBaseDirChecked;

    private EnableSplitCallback mEnableSplitCallback;

    /**
     * Failure code handed to SymlinkCallback when the symlink manager could not be created or no
     * host is queued.
     */
    private static int SYMLINK_MANAGER_FAIL = -666;

    /**
     * Stays null when SoLoader init or construction throws; every later link or prepare step then
     * reports failure.
     */
    private SymlinkManager mSymlinkManager;


    private SplitBundleRuntimeManager() {
        mBackgroundThread = MessageQueueThreadImpl.create(
                MessageQueueThreadSpec.newBackgroundThreadSpec("BaseBundleThread"),
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {

                    }
                });
        mNativeHostQueue = new ConcurrentLinkedQueue<>();
        mHostIdQueue = new ConcurrentLinkedQueue<>();
        mIndex = new AtomicInteger();
        mBasePath = SplitBundleFileUtil.storageBasePath();
        try {
            SoLoader.init(MicroContext.getApplication(), false);
            mSymlinkManager = new SymlinkManager(mBasePath);
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is built across
     * threads.
     */
    public static SplitBundleRuntimeManager getInstance() {
        if (sInstance == null) {
            synchronized (SplitBundleRuntimeManager.class) {
                if (sInstance == null) {
                    sInstance = new SplitBundleRuntimeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes and returns the head host, or returns null when the queue is empty.
     */
    @NonNull
    public NativeHostItem attachNativeHost() {
        return mNativeHostQueue.poll();
    }

    public void linkCurrentPanel(String panelPath, SymlinkCallback callback) {
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                // peek leaves the host queued, so the host linked here is the one the next
                // attachNativeHost returns.
                final NativeHostItem hostItem = mNativeHostQueue.peek();
                final int result;
                if (mSymlinkManager == null || hostItem == null) {
                    result = SYMLINK_MANAGER_FAIL;
                } else {
                    // Links the files in panelPath into the directory named by the host id; a
                    // return of 0 means success.
                    result = mSymlinkManager.symlinkFilesInsideDir(panelPath, "" + hostItem.mId);
                }
                // The callback runs on the UI thread. A result of 0 calls onSuccess, and any other
                // code, including SYMLINK_MANAGER_FAIL, calls onFailed.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (result == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(result);
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * Only records the id for reuse; it does not remove any host from the queue.
     */
    public void detachNativeHostById(int pkgId) {
        mHostIdQueue.add(pkgId);
    }

    private void checkBaseDir() {
        if (!mIsBaseDirChecked) {
            SplitBundleFileUtil.createStorageBasePathIfNeed();
            mIsBaseDirChecked = SplitBundleFileUtil.copyBaseBundleIfNeed();
        }
    }

    private boolean prepareReactContext(String path, int id){
        if (mSymlinkManager == null){
            return false;
        }
        File file = new File(path);
        if (!file.exists()){
            file.mkdir();
        }
        // Clears links left in the directory, for example from a reused id, then links the current
        // version's base bundle. Both steps must return 0.
        int unlinkAllResult = mSymlinkManager.unlinkFiles("" + id);
        int createBaseLinkResult = mSymlinkManager.createSymlink(SplitBundleFileUtil.currentVersionBaseBundlePath(),
                "" + id);
        return unlinkAllResult == 0 && createBaseLinkResult == 0;

    }

    public void createBaseReactContext() {
        // Returns without work while a host is already waiting.
        if (mNativeHostQueue.size() > 0) {
            return;
        }
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                checkBaseDir();
                // With no detached ids, the first call gets 0 and the path <basePath>/0. If id 2
                // was detached earlier, 2 is reused instead.
                int index = genHostId();
                String curPath = mBasePath
                        + File.separator
                        + index;
                if (prepareReactContext(curPath, index)) {
                    final SplitPanelReactNativeHost nativeHost = new SplitPanelReactNativeHost(MicroContext.getApplication(),
                            NativeHostBuilder.build().setUIPath("" + index));
                    final NativeHostItem nativeHostItem = new NativeHostItem(index, nativeHost);
                    // The host is queued before its context is ready; isContextInit tells the two
                    // states apart.
                    mNativeHostQueue.add(nativeHostItem);
                    nativeHost.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext context) {
                            nativeHostItem.setContextInit(true);
                            // The pending callback fires once and is cleared, so a later context
                            // does not call it again.
                            if (mEnableSplitCallback != null) {
                                mEnableSplitCallback.onSuccess();
                                mEnableSplitCallback = null;
                            }
                        }
                    });
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Context creation is started from the UI thread.
                            nativeHost.getReactInstanceManager().createReactContextInBackground();
                        }
                    });
                }
            }
        });
    }

    public void checkEnableRunSpiltServer(EnableSplitCallback callback) {
        if (mNativeHostQueue.size() > 0) {
            callback.onSuccess();
        } else {
            // No host is ready yet, so the callback waits for the next context initialization in
            // createBaseReactContext.
            mEnableSplitCallback = callback;
        }
    }


    // Reuses ids of detached hosts before allocating a new one
    private int genHostId() {
        if (mHostIdQueue.isEmpty()) {
            return mIndex.getAndIncrement();
        } else {
            return mHostIdQueue.poll();
        }
    }

}
