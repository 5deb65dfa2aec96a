/*
 * Three fixed tab values; their ordinal order follows the declaration order.
 */
package com.dortatra.tv.ui.screens

internal enum class MyRecordingsTab { RECORDINGS, SCHEDULED, PASSES }
