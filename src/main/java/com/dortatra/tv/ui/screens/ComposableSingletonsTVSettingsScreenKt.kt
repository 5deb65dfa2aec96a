/*
 * Exposes a fixed set of composable lambdas as read-only fields of one object, so every reader of
 * a field gets the same instance rather than a fresh lambda. The fields have two shapes: plain
 * content with no receiver, and content with a LazyItemScope receiver for use inside a lazy list's
 * item blocks. Each field only points at a separately declared object, and no other state is kept
 * here.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the capture-free composable lambdas of the TV settings screen as singletons:
 * the section spacers and headers and the cards' icons.
 */
internal object ComposableSingletonsTVSettingsScreenKt {
    /**
     * Plain `() -> Unit` fields like this one fit composable slot parameters that take no
     * receiver.
     */
    internal val lambda_3: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure23
    internal val lambda_6: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure32
    internal val lambda_7: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure33
    internal val lambda_8: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure34
    /**
     * Fields typed with a LazyItemScope receiver, starting here, can only be invoked where that
     * scope exists, inside a lazy list item block, where members such as fillParentMaxWidth become
     * available.
     */
    internal val lambda_9: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure35
    internal val lambda_10: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure2
    internal val lambda_12: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure4
    internal val lambda_13: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure5
    internal val lambda_14: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure6
    internal val lambda_15: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure7
    internal val lambda_16: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure8
    internal val lambda_17: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure9
    internal val lambda_21: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure14
    internal val lambda_22: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure15
    internal val lambda_23: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure16
    internal val lambda_24: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure17
    internal val lambda_25: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure18
    internal val lambda_26: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure19
    internal val lambda_27: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure20
    internal val lambda_28: @Composable LazyItemScope.() -> Unit = ComposableSingletonsTVSettingsScreenKtClosure21
    internal val lambda_29: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure22
    /**
     * Callers read these fields by name, so renaming or removing one breaks them. A referenced
     * object can be swapped freely as long as its function type still matches the field's declared
     * type.
     */
    internal val lambda_30: @Composable () -> Unit = ComposableSingletonsTVSettingsScreenKtClosure24
}
