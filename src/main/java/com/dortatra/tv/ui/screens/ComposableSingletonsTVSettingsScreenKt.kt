package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the capture-free composable lambdas of the TV settings screen as singletons.
 */
public object ComposableSingletonsTVSettingsScreenKt {
   internal
   val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-331900711, false,
         ComposableSingletonsTVSettingsScreenKtClosure) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_2: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1388432672, false,
         ComposableSingletonsTVSettingsScreenKtClosure12) as Function2<Composer, Int, Unit>
   internal
   val lambda_3: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-94013825, false,
         ComposableSingletonsTVSettingsScreenKtClosure23) as Function2<Composer, Int, Unit>
   internal
   val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1732701248, false,
         ComposableSingletonsTVSettingsScreenKtClosure30) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(2075935252, false,
         ComposableSingletonsTVSettingsScreenKtClosure31) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_6: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1254922021, false,
         ComposableSingletonsTVSettingsScreenKtClosure32) as Function2<Composer, Int, Unit>
   internal
   val lambda_7: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1389504710, false,
         ComposableSingletonsTVSettingsScreenKtClosure33) as Function2<Composer, Int, Unit>
   internal
   val lambda_8: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1039924000, false,
         ComposableSingletonsTVSettingsScreenKtClosure34) as Function2<Composer, Int, Unit>
   internal
   val lambda_9: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-642210463, false,
         ComposableSingletonsTVSettingsScreenKtClosure35) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_10: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-1921578166, false,
         ComposableSingletonsTVSettingsScreenKtClosure2) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_11: Function2<Composer, Int, Unit> =
       composableLambdaInstance(333820295, false,
         ComposableSingletonsTVSettingsScreenKtClosure3) as Function2<Composer, Int, Unit>
   internal
   val lambda_12: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-776793152, false,
         ComposableSingletonsTVSettingsScreenKtClosure4) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_13: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-2056160855, false,
         ComposableSingletonsTVSettingsScreenKtClosure5) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_14: Function2<Composer, Int, Unit> =
       composableLambdaInstance(199237606, false,
         ComposableSingletonsTVSettingsScreenKtClosure6) as Function2<Composer, Int, Unit>
   internal
   val lambda_15: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1404766267, false,
         ComposableSingletonsTVSettingsScreenKtClosure7) as Function2<Composer, Int, Unit>
   internal
   val lambda_16: Function2<Composer, Int, Unit> =
       composableLambdaInstance(1286197156, false,
         ComposableSingletonsTVSettingsScreenKtClosure8) as Function2<Composer, Int, Unit>
   internal
   val lambda_17: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-1833805253, false,
         ComposableSingletonsTVSettingsScreenKtClosure9) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_18: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-1968387942, false,
         ComposableSingletonsTVSettingsScreenKtClosure10) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_19: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1793252777, false,
         ComposableSingletonsTVSettingsScreenKtClosure11) as Function2<Composer, Int, Unit>
   internal
   val lambda_20: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1927835466, false,
         ComposableSingletonsTVSettingsScreenKtClosure13) as Function2<Composer, Int, Unit>
   internal
   val lambda_21: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1788248598, false,
         ComposableSingletonsTVSettingsScreenKtClosure14) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_22: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1653665909, false,
         ComposableSingletonsTVSettingsScreenKtClosure15) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_23: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1067967139, false,
         ComposableSingletonsTVSettingsScreenKtClosure16) as Function2<Composer, Int, Unit>
   internal
   val lambda_24: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1202549828, false,
         ComposableSingletonsTVSettingsScreenKtClosure17) as Function2<Composer, Int, Unit>
   internal
   val lambda_25: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-911375841, false,
         ComposableSingletonsTVSettingsScreenKtClosure18) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_26: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(2104223752, false,
         ComposableSingletonsTVSettingsScreenKtClosure19) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_27: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1946515897, false,
         ComposableSingletonsTVSettingsScreenKtClosure20) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_28: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1811933208, false,
         ComposableSingletonsTVSettingsScreenKtClosure21) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_29: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1606297895, false,
         ComposableSingletonsTVSettingsScreenKtClosure22) as Function2<Composer, Int, Unit>
   internal
   val lambda_30: Function2<Composer, Int, Unit> =
       composableLambdaInstance(-1578254756, false,
         ComposableSingletonsTVSettingsScreenKtClosure24) as Function2<Composer, Int, Unit>
   internal
   val lambda_31: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1542767830, false,
         ComposableSingletonsTVSettingsScreenKtClosure25) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_32: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1408185141, false,
         ComposableSingletonsTVSettingsScreenKtClosure26) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_33: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(-1180541219, false,
         ComposableSingletonsTVSettingsScreenKtClosure27) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_34: Function3<LazyItemScope, Composer, Int, Unit> =
       composableLambdaInstance(1273602452, false,
         ComposableSingletonsTVSettingsScreenKtClosure28) as Function3<LazyItemScope, Composer, Int, Unit>
   internal
   val lambda_35: Function2<Composer, Int, Unit> =
       composableLambdaInstance(825906419, false,
         ComposableSingletonsTVSettingsScreenKtClosure29) as Function2<Composer, Int, Unit>
}
