/*
 * Robolectric tests that drive MainActivity through its toolbar, drawer, options menu, 34 buttons
 * and back-press dialog. They check the intents it starts, the screens those intents open and the
 * lines the ad stub logs. The ad stub posts its loads to the main looper, so ad state changes only
 * when a test runs idle or settle, and several assertions depend on that order. After
 * withoutStoreApp, starting any intent that no installed app handles throws, which tests whether
 * MainActivity survives that failure.
 */
package com.cydaro.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.graphics.drawable.DrawerArrowDrawable
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Intents lack value equality, so the expected store intent is compared as its toUri(0)
     * string, which holds the action and data.
     */
    private val storePage = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydaro.setting")).toUri(0)
    private val developerPage = "https://play.google.com/store/apps/developer?id=ExampleApps"

    /**
     * setup() runs the whole start-up through resume, so the ad initialize and request lines are
     * already logged when this returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * ShadowLog keeps entries in the order they were logged, which the exact list in the first
     * test depends on.
     */
    private fun adLog() = ShadowLog.getLogsForTag("Ads").map { it.msg }

    /**
     * Looks up the id by resource name, "btn1" to "btn34", so the layout ids must follow that
     * pattern.
     */
    private fun button(activity: Activity, n: Int) =
        activity.findViewById<Button>(activity.resources.getIdentifier("btn$n", "id", activity.packageName))

    // Starting an intent that no installed app handles now throws, as on a device.
    private fun withoutStoreApp(activity: Activity) = shadowOf(activity.application).checkActivities(true)

    /**
     * Runs every task now due on the main looper, such as the stub's posted isLoaded = true.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Lets the drawer's slide run to its end: time passes and the screen is drawn, as on a device.
    private fun settle(activity: Activity) = repeat(10) {
        // Ten 100 ms steps advance the clock by one second in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Drawing calls computeScroll, where DrawerLayout moves its settling slide forward, so
        // time alone would not close the drawer.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun press(dialog: AlertDialog, button: Int) {
        // The dialog's click listener and its dismissal are delivered as main-looper messages, so
        // idle() is needed before the effects can be checked.
        dialog.getButton(button).performClick()
        idle()
    }

    // Opens the screen that an intent names, as the system would.
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Expects the screen's content view to be a single TextView, as the two text screens set it.
     */
    private fun shownText(screen: Activity) =
        (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString()

    private fun tapDrawerItem(activity: MainActivity, id: Int): Boolean {
        // Opening the drawer without animation first lets each tap show whether the handler closes
        // it.
        activity.myDrawerLayout.openDrawer(GravityCompat.START, false)
        // Returns true only if the menu found the item and a handler took it.
        val handled = activity.navigation_menu.menu.performIdentifierAction(id, 0)
        // Lets the closing slide finish before isDrawerOpen is checked.
        settle(activity)
        return handled
    }

    private fun tapOptionsItem(activity: MainActivity, id: Int) {
        // Options items do not move the drawer, so no settle follows.
        activity.myToolbar.menu.performIdentifierAction(id, 0)
    }

    @Test
    fun mainScreenOpensWithToolbarDrawerAdsAndButtons() {
        val activity = launch()
        assertEquals(activity.getString(R.string.app_name), activity.myToolbar.title)
        assertTrue(activity.myToolbar.navigationIcon is DrawerArrowDrawable)
        assertEquals(activity.getString(R.string.open), activity.myToolbar.navigationContentDescription)
        // Five drawer items: home, rate, more apps, share and about; the toolbar has three:
        // privacy policy, update and exit.
        assertEquals(5, activity.navigation_menu.menu.size())
        assertEquals(3, activity.myToolbar.menu.size())
        // Order matters: initialize comes first, then the banner request, then the interstitial
        // request.
        assertEquals(listOf("initialize ca-app-pub-0000000000000000~0000000000", "banner request", "interstitial request"), adLog())
        for (n in 1..34)
            assertEquals("$n", button(activity, n).text)
    }

    @Test
    fun drawerItemsAreHandled() {
        val activity = launch()
        assertTrue(tapDrawerItem(activity, R.id.nav_home))
        assertFalse(activity.myDrawerLayout.isDrawerOpen(GravityCompat.START))
        // nextStartedActivity removes the intent it returns, so each later check sees only starts
        // made after it.
        assertNull(shadowOf(activity).nextStartedActivity)

        assertTrue(tapDrawerItem(activity, R.id.nav_rate))
        assertFalse(activity.myDrawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(storePage, shadowOf(activity).nextStartedActivity.toUri(0))

        assertTrue(tapDrawerItem(activity, R.id.nav_more_app))
        assertFalse(activity.myDrawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(developerPage, shadowOf(activity).nextStartedActivity.dataString)

        assertTrue(tapDrawerItem(activity, R.id.nav_Share))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("visit Example Apps...", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(developerPage, share.getStringExtra(Intent.EXTRA_TEXT))

        // With no store app installed, Rate opens nothing and the drawer still closes.
        withoutStoreApp(activity)
        // tapDrawerItem has to return normally here, so the exception from starting the store
        // intent must be caught inside the handler.
        assertTrue(tapDrawerItem(activity, R.id.nav_rate))
        assertFalse(activity.myDrawerLayout.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun aboutOpensFromTheDrawerAndShowsItsText() {
        val activity = launch()
        assertTrue(tapDrawerItem(activity, R.id.nav_About))
        val about = open(shadowOf(activity).nextStartedActivity)
        assertTrue(about is AboutActivity)
        assertEquals(activity.getString(R.string.about_text), shownText(about))
    }

    @Test
    fun eachButtonAnimatesAndOpensItsScreenShowingTheInterstitialOnlyWhenLoaded() {
        val activity = launch()
        for (n in 1..34) {
            val button = button(activity, n)
            button.performClick()
            assertTrue(button.animation is TranslateAnimation)
            val screen = open(shadowOf(activity).nextStartedActivity)
            // Only the simple name is compared, so each button's screen has to be the class with
            // the same number.
            assertEquals("button_$n", screen.javaClass.simpleName)
            // The interstitial was shown and closed during the click, and its close posted a new
            // load. idle() runs that load so the next click finds an ad ready.
            idle()
        }
        // Each click found the interstitial loaded, showed it, and its close asked for the next one.
        assertEquals(34, adLog().count { it == "interstitial shown" })
        // 35 = 1 request at launch + 34, one after each close.
        assertEquals(35, adLog().count { it == "interstitial request" })

        // A click before the next one has loaded opens the screen with no ad.
        activity.btn1.performClick()
        // btn1 used the ad loaded by the last idle, and its new load is still queued because
        // nothing ran the looper, so btn2 finds no ad; that is why the count stays at 34 + 1 = 35.
        activity.btn2.performClick()
        assertEquals(35, adLog().count { it == "interstitial shown" })
        assertEquals(button_2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPolicyOpensFromTheOptionsMenuAndShowsItsText() {
        val activity = launch()
        tapOptionsItem(activity, R.id.privacypolicy)
        val policy = open(shadowOf(activity).nextStartedActivity)
        assertTrue(policy is privacypolicy)
        assertEquals(activity.getString(R.string.privacy_text), shownText(policy))
    }

    @Test
    fun updateOpensTheStorePage() {
        val activity = launch()
        tapOptionsItem(activity, R.id.update)
        assertEquals(storePage, shadowOf(activity).nextStartedActivity.toUri(0))

        withoutStoreApp(activity)
        tapOptionsItem(activity, R.id.update)
        // With no store app the update item must neither crash nor finish the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun exitFinishesAndEndsTheProcess() {
        val activity = launch()
        System.setSecurityManager(object : SecurityManager() {
            // An empty checkPermission lets every other check pass, including the call that
            // removes this manager again.
            override fun checkPermission(perm: Permission) {}
            // System.exit(0) then throws a SecurityException carrying the status, instead of
            // ending the test JVM.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        val exit = try {
            tapOptionsItem(activity, R.id.exit)
            null
        } catch (e: SecurityException) {
            e.message
        } finally {
            // Removed whether or not exit was called, so later tests run without it.
            System.setSecurityManager(null)
        }
        assertEquals("exit 0", exit)
        // The exception leaves the handler at System.exit, so isFinishing being true means
        // finish() ran before it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerWithoutAsking() {
        val activity = launch()
        activity.myDrawerLayout.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        settle(activity)
        assertFalse(activity.myDrawerLayout.isDrawerOpen(GravityCompat.START))
        // Robolectric clears its dialog record between tests, so null here means this back press
        // created no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun backWithTheDrawerClosedAsksBeforeExiting() {
        val activity = launch()
        fun ask(): AlertDialog {
            activity.onBackPressed()
            // Every back press with the drawer closed builds a new dialog, and getLatestDialog
            // returns the newest one.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            return dialog
        }
        val dialog = ask()
        assertNotNull(dialog.findViewById<ImageView>(android.R.id.icon)!!.drawable)
        // The support-library AlertDialog uses the appcompat layout, so its title lives under
        // appcompat's alertTitle id.
        assertEquals("Do you really want to exit?", dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text)
        assertEquals("If you like our App, please rate us on Play Store", dialog.findViewById<TextView>(android.R.id.message)!!.text)

        // Neutral is the rate choice: it shows a toast and starts the store intent.
        press(dialog, DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Thank you for rating us!", ShadowToast.getTextOfLatestToast())
        assertEquals(storePage, shadowOf(activity).nextStartedActivity.toUri(0))

        val no = ask()
        press(no, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(no.isShowing)
        assertFalse(activity.isFinishing)

        withoutStoreApp(activity)
        // Rating with no store app must not finish the activity or crash it.
        press(ask(), DialogInterface.BUTTON_NEUTRAL)
        assertFalse(activity.isFinishing)

        press(ask(), DialogInterface.BUTTON_POSITIVE)
        // Only the positive button finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
