/*
 * Drives MainActivity under Robolectric and checks what the user would see. Each test builds the
 * activity in setUp, clicks views or presses back, then lets the main looper run for three seconds
 * so animations and posted work finish. It then checks visibility, enabled state, toasts, started
 * intents and the text su appended to the log named by SU_LOG. setUp must delete that log before
 * the activity is built, so su() reads "" until a boot really runs su.
 */
package com.garlezo.bootdroid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The four target buttons of the main table, in the order assertTableEnabled checks them.
     */
    private static final int[] BOOT_BUTTONS = { R.id.restartButton, R.id.recoveryButton, R.id.shutdownButton, R.id.bootloaderButton };
    /**
     * Shared tail of the store links: the like-us tests put the market scheme or a web store
     * address in front of it.
     */
    private static final String STORE = "details?id=com.garlezo.bootdroid";

    /**
     * The path comes from the SU_LOG environment variable; new File throws NullPointerException
     * when it is unset, so no test can run without it.
     */
    private final File suLog = new File(System.getenv("SU_LOG"));
    private MainActivity activity;

    @Before
    public void setUp() {
        // SAFETY: BootManager runs su, so the stand-in has to come first on this JVM's PATH.
        assertTrue(System.getenv("PATH").startsWith(new File("stubs/bin").getAbsolutePath() + ":"));
        // delete also removes the empty folder that the failing-su case leaves behind, and returns
        // false quietly when nothing is there.
        suLog.delete();
        // AsyncTasks run on the calling thread, so su has been run when a click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() runs create, start, resume and visible, so the views are laid out before any
        // click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * idleFor advances the paused main looper's clock by three seconds, running every message and
     * animation frame that falls due in that time.
     */
    private void idle() {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * performClick runs the listener at once; idle then lets the transitions it starts reach their
     * end before any assertion.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * isShown is true only when the view and every ancestor are VISIBLE and attached, so a hidden
     * parent layout makes it false.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Calls onBackPressed directly, as the system does for the back key.
     */
    private void back() {
        activity.onBackPressed();
        idle();
    }

    private void assertTableEnabled() {
        for (int id : BOOT_BUTTONS) {
            assertTrue(shown(id));
            assertTrue(activity.findViewById(id).isEnabled());
        }
    }

    /**
     * Compares the resource id Robolectric records for the fab's current drawable, so the check is
     * on which icon was set, not on pixels.
     */
    private void assertFab(int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());
    }

    /**
     * getChildAt counts only rows that are laid out, so position is an index among visible rows.
     */
    private View settingsRow(int position) {
        return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(position);
    }

    /**
     * The id argument is also the position; the list's item click listener receives the row view,
     * position and id.
     */
    private void clickSettingsRow(int position) {
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(settingsRow(position), position, position);
        idle();
    }

    /**
     * Each su run appends its arguments and a newline, as "-c reboot recovery\n" shows, so one
     * expected string checks both the command and how many times it ran.
     */
    private String su() throws Exception {
        return suLog.exists() ? Files.readString(suLog.toPath()) : "";
    }

    /**
     * Each call takes the oldest started intent not yet read, so successive calls follow the
     * launches in order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheTableEnabledAndPlacesTheHiddenSettings() {
        assertTableEnabled();
        assertTrue(shown(R.id.settings_button));
        // The settings fragment is attached at start even though its layout stays hidden.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.settings_layout) instanceof SettingsFragment);
        assertFalse(shown(R.id.settings_layout));
    }

    @Test
    public void confirmedBootWarnsAndRunsTheTargetsCommand() throws Exception {
        // The first tap only asks for confirmation, which is why the su log is still empty.
        tap(R.id.recoveryButton);
        assertTrue(shown(R.id.confirmationLayout));
        assertEquals("Are you sure you want to boot into Recovery?", text(R.id.confirmationMessage));
        assertFab(R.drawable.ic_fab_back);
        assertEquals("", su());

        // Confirming disables the button and shows the loader; the toast shows that RootChecker
        // found no sign of root on this host before su ran.
        tap(R.id.confirmButton);
        assertFalse(activity.findViewById(R.id.confirmButton).isEnabled());
        assertTrue(shown(R.id.confirmLoader));
        assertEquals(activity.getString(R.string.notRootedMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("Booting your device into Recovery...", text(R.id.confirmationMessage));
        assertEquals("-c reboot recovery\n", su());

        // su fails, as when root is denied: its log is now a folder that it can't append to.
        suLog.delete();
        suLog.mkdir();
        // Back returns to the table, so the same target can be picked again with su now failing.
        back();
        tap(R.id.recoveryButton);
        tap(R.id.confirmButton);
        // The failure toast is now the latest toast, in place of the not-rooted one.
        assertEquals(activity.getString(R.string.bootFailedMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCancelsTheConfirmation() throws Exception {
        tap(R.id.restartButton);
        back();
        assertFalse(shown(R.id.confirmationLayout));
        assertTableEnabled();
        assertFab(R.drawable.ic_fab_star);
        assertEquals("", su());
    }

    @Test
    public void noConfirmationBootsAsSoonAsTheSlideEnds() throws Exception {
        tap(R.id.settings_button);
        // Row 0 switches the confirmation step off; back then closes the settings before the boot
        // tap.
        clickSettingsRow(0);
        back();
        tap(R.id.shutdownButton);
        // With no confirmation step, the confirm button stays hidden and su runs when the slide
        // ends, which the idle in tap lets happen.
        assertFalse(shown(R.id.confirmButton));
        assertEquals("Shutting down your device...", text(R.id.confirmationMessage));
        assertEquals("-c reboot -p\n", su());
    }

    @Test
    public void settingsButtonOpensTheSettingsAndBackLeavesThem() {
        tap(R.id.settings_button);
        assertTrue(shown(R.id.settings_layout));
        assertFalse(shown(R.id.tableHolder));
        back();
        assertFalse(shown(R.id.settings_layout));
        assertTableEnabled();
    }

    @Test
    public void checkRootToastsWhetherTheDeviceIsRooted() {
        tap(R.id.settings_button);
        clickSettingsRow(1);
        assertEquals(activity.getString(R.string.notRootedMessage), ShadowToast.getTextOfLatestToast());
        // setTags changes Build.TAGS, which RootChecker checks first, so the second click reports
        // root without any su file.
        ShadowBuild.setTags("test-keys");
        clickSettingsRow(1);
        assertEquals("Your Device is Rooted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutRowShowsTheVersionAndOpensItsLinks() {
        tap(R.id.settings_button);
        View about = settingsRow(2);
        assertEquals("APP VERSION 1.0", ((TextView) about.findViewById(R.id.versionText)).getText().toString());
        about.findViewById(R.id.twitterButton).performClick();
        assertEquals("https://twitter.com/ExampleDevTeam", nextStarted().getDataString());
        about.findViewById(R.id.gplusButton).performClick();
        assertEquals("https://plus.google.com/000000000000000000000/", nextStarted().getDataString());

        about.findViewById(R.id.emailButton).performClick();
        // The email button wraps its send intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromParts("mailto", "team@mail.example", null), email.getData());
        // The subject ends with the app's version name after " v".
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" v1.0"));

        about.findViewById(R.id.spooklogo).performClick();
        assertEquals("BOOO!", ShadowToast.getTextOfLatestToast());
        // One logo click toasts, vibrates for 35 ms and opens a link.
        assertEquals(35, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("http://appmaker.example/", nextStarted().getDataString());
    }

    @Test
    public void likeUsOverlayClosesOnNoAndOpensTheStoreOnYes() {
        ViewGroup likeLayout = (ViewGroup) activity.findViewById(R.id.likeLayout);
        tap(R.id.fab);
        assertTrue(likeLayout.isShown());
        // Child 2 of the overlay acts as the no button: it closes the overlay and brings back the
        // table and the fab.
        likeLayout.getChildAt(2).performClick();
        idle();
        assertFalse(likeLayout.isShown());
        assertTableEnabled();
        assertTrue(shown(R.id.fab));

        tap(R.id.fab);
        // Child 1 acts as the yes button and opens the store through the market scheme.
        likeLayout.getChildAt(1).performClick();
        idle();
        assertFalse(likeLayout.isShown());
        assertEquals("market://" + STORE, nextStarted().getDataString());
    }

    @Test
    public void likeUsOpensTheWebStoreWhenNoAppTakesMarketLinks() {
        String web = "https://play.google.com/store/apps/" + STORE;
        // With checkActivities(true), startActivity throws when no activity resolves the intent;
        // only the web link is registered, so the market link fails and the app falls back to the
        // web store address.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        tap(R.id.fab);
        ((ViewGroup) activity.findViewById(R.id.likeLayout)).getChildAt(1).performClick();
        idle();
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void backFinishesOnTheMainScreenAndIsIgnoredWhileBusy() {
        // No idle here, so the settings transition is still running when back is pressed.
        activity.findViewById(R.id.settings_button).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        // The first press closes the settings; the second comes while that close is still running
        // and is ignored, so only the press after idle finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
