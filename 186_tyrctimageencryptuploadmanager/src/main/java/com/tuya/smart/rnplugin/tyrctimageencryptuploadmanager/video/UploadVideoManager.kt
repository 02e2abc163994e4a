package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque

class UploadVideoManager(private val context: ReactApplicationContext) {

    /**
     * Unbounded, so every task waits here until the running one ends.
     */
    private val taskQueue: BlockingDeque<FileCompose> = LinkedBlockingDeque()
    /**
     * Insertion-ordered and keyed by taskId, so a repeated taskId replaces the earlier entry.
     */
    private val taskList: LinkedHashMap<String, FileCompose> = linkedMapOf()
    private var currentTask: FileCompose? = null

    @Synchronized
    fun addWork(deviceId: String, videoBean: VideoBean) {
        val fileCompose = FileCompose(context, videoBean.taskId, deviceId, videoBean, this)
        taskQueue.offer(fileCompose)
        taskList[videoBean.taskId] = fileCompose
        // Polls right after queueing when idle, so a lone task starts at once.
        if (currentTask == null) {
            executeWork()
        }
    }

    /**
     * 取出一个任务去执行
     */
    private fun executeWork() {
        val fileCompose = taskQueue.poll()
        currentTask = fileCompose
        fileCompose?.startWork()
    }

    /**
     * 取消指定任务
     */
    fun cancelTask(cancelTaskId: String) {
        taskList.forEach {
            // Skips tasks already cancelled, so cancelTask runs at most once per task.
            if (it.key == cancelTaskId && !it.value.isCancel()) {
                it.value.cancelTask()
                // Cancelling may drop the pending callbacks, so the next task is started here.
                finishWork(it.value.videoBean)
            }
        }
    }

    /**
     * 完成任务
     */
    @Synchronized
    fun finishWork(videoBean: VideoBean) {
        // Called when a task ends so the next waiting task starts. A second end of the same task
        // (its other part failing too) or an end after onDestroy starts nothing.
        if (currentTask?.videoBean !== videoBean) {
            return
        }
        currentTask = null
        executeWork()
    }

    fun onDestroy() {
        taskQueue.forEach {
            it.onDestroy()
        }
        currentTask?.onDestroy()
        currentTask = null
        if (taskQueue.isNotEmpty()) {
            taskQueue.remove()
        }
    }

}
