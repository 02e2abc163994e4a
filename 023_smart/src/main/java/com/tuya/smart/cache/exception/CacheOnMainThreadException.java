/*
 * Unchecked exception type that adds no fields or constructors of its own to RuntimeException.
 */
package com.tuya.smart.cache.exception;

public class CacheOnMainThreadException extends RuntimeException {
}
