package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque

class UploadVideoManager(private val context: ReactApplicationContext) {

    /**
     * Capacity 2. When two tasks are already waiting, offer returns false without blocking, and
     * that task never enters the queue.
     */
    private val taskQueue: BlockingDeque<FileCompose> = LinkedBlockingDeque(2)
    /**
     * Insertion-ordered and keyed by taskId, so a repeated taskId replaces the earlier entry.
     */
    private val taskList: LinkedHashMap<String, FileCompose> = linkedMapOf()

    fun addWork(deviceId: String, videoBean: VideoBean) {
        val fileCompose = FileCompose(context, videoBean.taskId, deviceId, videoBean, this)
        taskQueue.offer(fileCompose)
        taskList[videoBean.taskId] = fileCompose
        // Polls right after queueing, so a lone task starts at once.
        executeWork()
    }

    /**
     * 取出一个任务去执行
     */
    private fun executeWork() {
        val fileCompose = taskQueue.poll()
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
            }
        }
    }

    /**
     * 完成任务
     */
    fun finishWork() {
        // Called when a task ends so the next waiting task starts.
        executeWork()
    }

    fun onDestroy() {
        taskQueue.forEach {
            it.onDestroy()
        }
        if (taskQueue.isNotEmpty()) {
            taskQueue.remove()
        }
    }

}
