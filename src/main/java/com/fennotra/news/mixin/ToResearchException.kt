/*
 * Declares exception types that differ only by name. ToResearchException takes a message, and
 * every other class wraps a cause Throwable.
 */
package com.fennotra.news.mixin

/**
 * Exceptions recorded for later investigation; each names the place it comes from by its type and
 * wraps the cause (the ToResearchVMCException pattern).
 */
class ToResearchException(message: String) : Exception(message)

/**
 * Exception(e) sets the message to e.toString() and keeps e as the cause. The wrapper's text
 * therefore shows the original type and message, and its stack trace includes the cause's trace.
 */
class ToResearchUException(e: Throwable) : Exception(e)
class ToResearchUESException(e: Throwable) : Exception(e)
class ToResearchMAFException(e: Throwable) : Exception(e)
class ToResearchASAException(e: Throwable) : Exception(e)
class ToResearchLLFException(e: Throwable) : Exception(e)
class ToResearchSMFException(e: Throwable) : Exception(e)
class ToResearchVRFException(e: Throwable) : Exception(e)
class ToResearchWBAException(e: Throwable) : Exception(e)
class ToResearchWSFException(e: Throwable) : Exception(e)
class ToResearchSAFException(e: Throwable) : Exception(e)
class ToResearchMGFException(e: Throwable) : Exception(e)
class ToResearchBGFException(e: Throwable) : Exception(e)
class ToResearchAMFException(e: Throwable) : Exception(e)
class ToResearchVAFException(e: Throwable) : Exception(e)
class ToResearchPITException(e: Throwable) : Exception(e)
class ToResearchVFException(e: Throwable) : Exception(e)
class ToResearchRFException(e: Throwable) : Exception(e)
class ToResearchQAException(e: Throwable) : Exception(e)
class ToResearchMSException(e: Throwable) : Exception(e)
