package com.dortatra.tv.mobile

private object StreamingNullKey : (Any?) -> Nothing? {
                override fun invoke(p1: Any?): Nothing? = null
            }
