/*
 * Finds a declared method or field by name on an object's class or its superclasses, then makes it
 * accessible to call, read or write. Each lookup walks up from the runtime class and returns null
 * when nothing matches. The invoke, get and set helpers turn a missing member into a null result
 * or a no-op. They print the stack trace of the reflective exceptions they catch.
 */
package com.tuya.smart.theme.dynamic.resource.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtil {

    fun getDeclaredMethod(any: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var method: Method? = null

        var clazz: Class<*> = any.javaClass
        // The walk stops before Object, so members declared on Object itself are never found.
        while (clazz != Any::class.java) {
            try {
                // getDeclaredMethod matches private members too, but the parameter types must
                // match exactly; a subtype does not match.
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                // not declared here, try the superclass
                clazz = clazz.superclass as Class<*>
            }
        }
        return null
    }

    fun invokeMethod(
        any: Any,
        methodName: String,
        parameterTypes: Array<Class<*>>,
        parameters: Array<Any>,
    ): Any? {
        val method: Method? = getDeclaredMethod(any, methodName, *parameterTypes)
        // isAccessible lets private and protected members be called.
        method?.isAccessible = true
        try {
            // parameters must match parameterTypes in count and order, or the call fails with
            // IllegalArgumentException, which is printed.
            return method?.invoke(any, *parameters)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    fun getDeclaredField(any: Any, fieldName: String): Field? {
        var field: Field? = null

        var clazz: Class<*> = any.javaClass
        while (clazz != Any::class.java) {
            try {
                field = clazz.getDeclaredField(fieldName)
                return field
            } catch (e: Exception) {
                // not declared here, try the superclass
                clazz = clazz.superclass as Class<*>
            }
        }
        return null
    }

    /**
     * If no field with that name exists, nothing is set and nothing is reported.
     */
    fun setFieldValue(any: Any, fieldName: String, value: Any?) {
        val field: Field? = getDeclaredField(any, fieldName)
        field?.isAccessible = true
        try {
            field?.set(any, value)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun getFieldValue(any: Any, fieldName: String): Any? {
        val field: Field? = getDeclaredField(any, fieldName)
        field?.isAccessible = true
        try {
            // Unlike setFieldValue, every exception is caught here and turned into a null result.
            return field?.get(any)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
