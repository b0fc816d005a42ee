/*
 * Exception type that only wraps another throwable as its cause.
 */
package com.fennotra.news.mixin

class ToResearchVMCException(e: Throwable) : Exception(e)
