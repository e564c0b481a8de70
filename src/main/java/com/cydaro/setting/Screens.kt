/*
 * Declares the activities that MainActivity starts: two of them show a single string resource, and
 * button_1 to button_34 have no body. MainActivityTest finds them by class name ("button_$n") and
 * by the single TextView they set, so renaming them or changing that view breaks the tests.
 */
package com.cydaro.setting

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

// The screens that MainActivity starts. Nothing says what the button screens show, so they open empty.
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The TextView is built in code and is the entire content view. MainActivityTest reads it
        // as child 0 of android.R.id.content, so wrapping it in a layout breaks that lookup.
        setContentView(TextView(this).apply { setText(R.string.about_text) })
    }
}

/**
 * Started from the options item R.id.privacypolicy. MainActivityTest checks for this exact
 * lowercase name with an is test.
 */
class privacypolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.privacy_text) })
    }
}

class button_1 : AppCompatActivity()
class button_2 : AppCompatActivity()
class button_3 : AppCompatActivity()
class button_4 : AppCompatActivity()
class button_5 : AppCompatActivity()
class button_6 : AppCompatActivity()
class button_7 : AppCompatActivity()
class button_8 : AppCompatActivity()
class button_9 : AppCompatActivity()
class button_10 : AppCompatActivity()
class button_11 : AppCompatActivity()
class button_12 : AppCompatActivity()
class button_13 : AppCompatActivity()
class button_14 : AppCompatActivity()
class button_15 : AppCompatActivity()
class button_16 : AppCompatActivity()
class button_17 : AppCompatActivity()
class button_18 : AppCompatActivity()
class button_19 : AppCompatActivity()
class button_20 : AppCompatActivity()
class button_21 : AppCompatActivity()
class button_22 : AppCompatActivity()
class button_23 : AppCompatActivity()
class button_24 : AppCompatActivity()
class button_25 : AppCompatActivity()
class button_26 : AppCompatActivity()
class button_27 : AppCompatActivity()
class button_28 : AppCompatActivity()
class button_29 : AppCompatActivity()
class button_30 : AppCompatActivity()
class button_31 : AppCompatActivity()
class button_32 : AppCompatActivity()
class button_33 : AppCompatActivity()
class button_34 : AppCompatActivity()
