/*
 * Three window size categories whose declaration order sets their ordinal and comparison order.
 */
package com.ixsalor.flashcards

enum class WindowSize { Compact, Medium, Expanded }
