/*
 * Contract for one runnable operation, started by calling execute.
 */
package com.tuya.smart.activator.feedback.usecase

interface UseCase {
    /**
     * 执行用例
     */
    fun execute();
}
