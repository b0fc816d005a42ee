/*
 * Five UI states: Success carries data, Error carries an exception, and the Nothing-typed objects
 * fit any VMResult<T> through the out variance.
 */
package com.fennotra.news.mixin

sealed class VMResult<out T : Any> {

    data class Success<out T : Any>(val data: T) : VMResult<T>()

    data class Error(val exception: Exception) : VMResult<Nothing>()

    object Loading : VMResult<Nothing>()

    object Empty : VMResult<Nothing>()

    object Hidden : VMResult<Nothing>()
}
