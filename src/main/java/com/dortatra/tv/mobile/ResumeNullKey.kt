package com.dortatra.tv.mobile

private object ResumeNullKey : (Any?) -> Nothing? {
                override fun invoke(p1: Any?): Nothing? = null
            }
