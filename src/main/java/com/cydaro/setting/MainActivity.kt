/*
 * Builds the home screen: a toolbar with a navigation drawer, a banner ad, one shared interstitial
 * ad and a grid of buttons btn1 to btn34, each opening its own activity. onCreate sets things up
 * in a fixed order: the layout first, then the toolbar and drawer toggle through setToolbar, then
 * drawer menu handling, then the ads, then the button listeners, because every synthetic view
 * reference needs the inflated layout. The interstitial is created once per activity instance and
 * captured by every button listener, so all buttons share its loaded state. Its listener reloads
 * it after each close. The options menu adds privacy policy, update and exit actions. The back key
 * first closes an open drawer and otherwise asks for confirmation in a dialog.
 */
package com.cydaro.setting

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import kotlinx.android.synthetic.main.activity_main.*

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    // Read by onBackPressed, which builds the exit dialog only while this flag is false.
    var exit=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setToolbar and every btnN, adView or drawer access below, since
        // those views are looked up in this layout.
        setContentView(R.layout.activity_main)
        setToolbar()
        // Returning true marks the tapped item as selected in the drawer; the else branch returns
        // false and leaves the selection unchanged.
        navigation_menu.setNavigationItemSelectedListener { clickedMenuItem ->
            when (clickedMenuItem.itemId) {
                R.id.nav_home -> {
                    // Home is this screen, so the only action is closing the drawer.
                    myDrawerLayout.closeDrawer(Gravity.START)
                    true
                }
                R.id.nav_rate -> {
                    // The market scheme is opened by an installed store app. The id is this app's
                    // own package, so the user lands on this app's store page. With no store app,
                    // nothing opens.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydaro.setting"))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    // This runs whether or not a store app was found, so the drawer closes either
                    // way.
                    myDrawerLayout.closeDrawer(Gravity.START)
                    true
                }
                R.id.nav_more_app -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleApps"))
                    // The https form of the developer page link can be handled by a browser as
                    // well as by a store app.
                    startActivity(intent)
                    myDrawerLayout.closeDrawer(Gravity.START)
                    true
                }
                R.id.nav_Share -> {
                    // ACTION_SEND lets any app that accepts plain text receive the share; the
                    // subject carries the title and the body carries the developer page link.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        // The type of the content is text, obviously.
                        type = "text/plain"
                        val title="visit Example Apps..."
                        val info="https://play.google.com/store/apps/developer?id=ExampleApps"

                        putExtra(Intent.EXTRA_SUBJECT, title)
                        putExtra(Intent.EXTRA_TEXT, info)
                    }
                    // createChooser makes the picker appear every time, even if the user has set a
                    // default share target.
                    startActivity(Intent.createChooser(shareIntent, "Share Via"))
                    true
                }
                R.id.nav_About -> {
                    // This is an explicit intent to AboutActivity inside this app, so no
                    // resolution across apps is involved.
                    val aboutIntent = Intent(this, AboutActivity::class.java)
                    startActivity(aboutIntent)
                    true
                }
                else -> false
            }
        }

        // Initialization comes before the banner and interstitial loads below, which both build
        // fresh AdRequests.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        // adView is the banner declared in the layout; it is requested once each time onCreate
        // runs.
        adView.loadAd(adRequest)

        // Only the listener closures below hold this interstitial, so it lives as long as the
        // activity and its buttons do.
        val intAd = InterstitialAd(this)
        intAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // The first load starts right away, so the ad may be ready by the time the user taps a
        // button.
        intAd.loadAd(AdRequest.Builder().build())
        // Load the next interstitial once the shown one is closed
        intAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                intAd.loadAd(AdRequest.Builder().build())
            }
        }

        // button 1
        btn1.setOnClickListener {
            // Every button listener follows one pattern: attach a slide-out animation to the
            // tapped button, start that button's activity, then show the interstitial only if a
            // load has finished. If the ad isn't loaded, the tap just navigates, with no ad and no
            // retry.
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            // The animation is assigned to the view rather than started with startAnimation, and
            // the target activity is launched straight after.
            btn1.animation = fadeAnim
            // The target activity is started before the ad is shown, so the ad's full-screen
            // activity opens on top of the target screen. Closing the ad returns the user to that
            // screen, not to this one.
            startActivity(Intent(this,button_1::class.java))
            // isLoaded is false both before the first load completes and while the reload
            // triggered by onAdClosed is still pending.
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 2
        btn2.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn2.animation = fadeAnim
            // This uses the same intAd as button 1. For example, if button 1 has just shown the ad
            // and it was closed, this check stays false until the reload from onAdClosed
            // completes.
            startActivity(Intent(this,button_2::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 3
        btn3.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn3.animation = fadeAnim
            startActivity(Intent(this,button_3::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 4
        btn4.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn4.animation = fadeAnim
            startActivity(Intent(this,button_4::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 5
        btn5.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn5.animation = fadeAnim
            startActivity(Intent(this,button_5::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 6
        btn6.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn6.animation = fadeAnim
            startActivity(Intent(this,button_6::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 7
        btn7.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn7.animation = fadeAnim
            startActivity(Intent(this,button_7::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 8
        btn8.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn8.animation = fadeAnim
            startActivity(Intent(this,button_8::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 9
        btn9.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn9.animation = fadeAnim
            startActivity(Intent(this,button_9::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 10
        btn10.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn10.animation = fadeAnim
            // Only the view and the target class differ from button 1; the animation resource and
            // the ad check are identical.
            startActivity(Intent(this,button_10::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 11
        btn11.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn11.animation = fadeAnim
            startActivity(Intent(this,button_11::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 12
        btn12.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn12.animation = fadeAnim
            startActivity(Intent(this,button_12::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 13
        btn13.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn13.animation = fadeAnim
            startActivity(Intent(this,button_13::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 14
        btn14.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn14.animation = fadeAnim
            startActivity(Intent(this,button_14::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 15
        btn15.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn15.animation = fadeAnim
            // Each tap creates a new Animation object, so repeated taps never share animation
            // state.
            startActivity(Intent(this,button_15::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 16
        btn16.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn16.animation = fadeAnim
            startActivity(Intent(this,button_16::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 17
        btn17.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn17.animation = fadeAnim
            startActivity(Intent(this,button_17::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 18
        btn18.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn18.animation = fadeAnim
            startActivity(Intent(this,button_18::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 19
        btn19.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn19.animation = fadeAnim
            startActivity(Intent(this,button_19::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 20
        btn20.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn20.animation = fadeAnim
            startActivity(Intent(this,button_20::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 21
        btn21.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn21.animation = fadeAnim
            startActivity(Intent(this,button_21::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 22
        btn22.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn22.animation = fadeAnim
            startActivity(Intent(this,button_22::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 23
        btn23.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn23.animation = fadeAnim
            startActivity(Intent(this,button_23::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 24
        btn24.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn24.animation = fadeAnim
            startActivity(Intent(this,button_24::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        // button 25
        btn25.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn25.animation = fadeAnim
            startActivity(Intent(this,button_25::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button26
        btn26.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn26.animation = fadeAnim
            // Buttons 26 to 34 keep the same shape; adding a button means a layout view, an
            // activity class and another copy of this block.
            startActivity(Intent(this,button_26::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button27
        btn27.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn27.animation = fadeAnim
            startActivity(Intent(this,button_27::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button28
        btn28.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn28.animation = fadeAnim
            startActivity(Intent(this,button_28::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button29
        btn29.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn29.animation = fadeAnim
            startActivity(Intent(this,button_29::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button30
        btn30.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn30.animation = fadeAnim
            startActivity(Intent(this,button_30::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button31
        btn31.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn31.animation = fadeAnim
            startActivity(Intent(this,button_31::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button32
        btn32.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn32.animation = fadeAnim
            startActivity(Intent(this,button_32::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button33
        btn33.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn33.animation = fadeAnim
            startActivity(Intent(this,button_33::class.java))
            if (intAd.isLoaded)
                intAd.show()
        }

        //button34
        btn34.setOnClickListener {
            val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top)
            btn34.animation = fadeAnim
            startActivity(Intent(this,button_34::class.java))
            // button_34 is the last target; like every earlier button, it shows an ad only after
            // the shared load has succeeded.
            if (intAd.isLoaded)
                intAd.show()
        }

    }

    // Makes myToolbar the support action bar and ties a drawer toggle to it. Registering the
    // toggle as a drawer listener lets it animate the navigation icon as the drawer slides.
    // syncState then matches the icon to the drawer's current open or closed state. The two string
    // ids are the accessibility descriptions for opening and closing.
    fun setToolbar() {
        setSupportActionBar(myToolbar)
        val drawerToggle = ActionBarDrawerToggle(
                this, myDrawerLayout, myToolbar,
                R.string.open, R.string.close
        )
        myDrawerLayout.addDrawerListener(drawerToggle)
        // Without this call, the icon would show the closed state even if the drawer were restored
        // open.
        drawerToggle.syncState()
    }

    // The menu is inflated into the toolbar set by setToolbar; the super call returns true, which
    // lets the menu be displayed.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The !! throws a NullPointerException if the framework ever passes a null item.
        when (item!!.itemId) {

            R.id.privacypolicy -> {
                // The privacy policy opens in its own activity, which is reached through an
                // explicit intent.
                val privacyIntent = Intent(this, privacypolicy::class.java)
                startActivity(privacyIntent)
            }
            R.id.update -> {
                // Update opens the same store page as rating, since an update is installed from
                // that page. Without a store app, the exception is swallowed and nothing happens.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydaro.setting"))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

            R.id.exit -> {
                // finish closes this activity, and System.exit then ends the whole process, so any
                // other activity in the task goes with it.
                finish()
                System.exit(0)
            }
            else -> {
            }

        }
        // Every branch falls through to super, so the method returns whatever the base class
        // reports, even for items handled above.
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {

        // When the drawer is open, back only closes it; a second press is needed to reach the exit
        // dialog.
        if (myDrawerLayout.isDrawerOpen(GravityCompat.START))
            myDrawerLayout.closeDrawer(GravityCompat.START)
        else if (!exit) {

            // A new builder is made on each back press, so each press that reaches this branch
            // shows a fresh dialog.
            val alart=AlertDialog.Builder(this)
            alart.setIcon(R.drawable.icon)
            alart.setTitle("Do you really want to exit?")
            alart.setMessage("If you like our App, please rate us on Play Store")
            // The toast appears before the store is launched, whether or not a store app exists.
            // AlertDialog closes itself after any of its buttons is pressed, and this activity
            // stays open.
            alart.setNeutralButton("RATE US", DialogInterface.OnClickListener { dialogInterface, i ->
                Toast.makeText(this, "Thank you for rating us!", Toast.LENGTH_SHORT).show()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydaro.setting"))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }

            })
            // No only closes the dialog; the activity stays as it was.
            alart.setNegativeButton("No", DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
            })
            // Yes finishes only this activity, unlike the exit menu item, which also ends the
            // process.
            alart.setPositiveButton("Yes", object: DialogInterface.OnClickListener{
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    finish()
                }

            })
            // The dialog is built and shown in one call and is not stored, so nothing in this
            // class can dismiss it later.
            alart.show()
        }
    }
}
