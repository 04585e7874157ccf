package com.garlezo.bootdroid;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.melnykov.fab.FloatingActionButton;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

/**
 * Screen flow is driven by the single `state` field. NORMAL shows the boot table, BUSY swallows
 * back presses during transitions, SETTINGS and LIKEUS mark overlays, and any of the four boot
 * states means the confirmation panel is up.
 */
public class MainActivity extends ActionBarActivity {


    private Toolbar toolbar;
    private FloatingActionButton fab;
    private ImageView selectedIcon;
    private FrameLayout settingsLayout;
    private RelativeLayout likeLayout;
    private LinearLayout likeHolder;
    private RelativeLayout tableHolder;
    private RelativeLayout confirmationView;
    private Button bootloaderButton;
    private Button recoveryButton;
    private Button restartButton;
    private Button shutdownButton;
    private ImageButton settingsButton;
    private Button confirmButton;
    private ProgressBar confirmLoader;
    private TextView confirmMessage;
    private SharedPreferences sharedPrefs;

    private Context context;

    /**
     * These four values go to BootManager.bootDeviceInState as the chosen target; the private ones
     * below are UI modes only.
     */
    public static final String STATE_SHUTDOWN = "_STATE_SHUTDOWN_";
    public static final String STATE_RESTART = "_STATE_RESTART_";
    public static final String STATE_RECOVERY = "_STATE_RECOVERY_";
    public static final String STATE_BOOTLOADER = "_STATE_BOOTLOADER_";
    private static final String STATE_NORMAL = "_STATE_NORMAL_";
    private static final String STATE_BUSY = "_STATE_BUSY_";
    private static final String STATE_SETTINGS = "_STATE_SETTINGS_";
    private static final String STATE_LIKEUS = "_STATE_LIKEUS";
    /**
     * onBackPressed treats any value other than NORMAL, BUSY, LIKEUS or SETTINGS as an open
     * confirmation and slides it away.
     */
    private String state = STATE_NORMAL;

    /**
     * Used for the fab lift into settings; the lift back down takes its duration from the toolbar
     * animation instead.
     */
    private static final int CONFR_ANIM_TIME = 500; // 500 milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        // setContentView
        setContentView(R.layout.activity_main);
        context = getApplicationContext();
        // handle all the views
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        selectedIcon = (ImageView) findViewById(R.id.selectedIcon);
        settingsLayout = (FrameLayout) findViewById(R.id.settings_layout);
        likeHolder = (LinearLayout) findViewById(R.id.likeHolder);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        tableHolder = (RelativeLayout) findViewById(R.id.tableHolder);
        confirmationView = (RelativeLayout) findViewById(R.id.confirmationLayout);
        recoveryButton = (Button) findViewById(R.id.recoveryButton);
        bootloaderButton = (Button) findViewById(R.id.bootloaderButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        shutdownButton = (Button) findViewById(R.id.shutdownButton);
        settingsButton = (ImageButton) findViewById(R.id.settings_button);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmMessage = (TextView) findViewById(R.id.confirmationMessage);
        confirmLoader = (ProgressBar) findViewById(R.id.confirmLoader);

        // Handle lollipop part --> Button colors and all
        handleLollipopStuff();
        // Table stays hidden and its buttons disabled until the toolbar swing-in ends, so nothing
        // can be tapped before it is shown.
        tableHolder.setVisibility(View.INVISIBLE);
        disableAll(true);
        // add sharedPrefs
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Call the toolbar and fab swing-in animations
        Animation swingFromLeft = AnimationUtils.loadAnimation(context, R.anim.slide_up_left);
        Animation swingFromRight = AnimationUtils.loadAnimation(context, R.anim.slide_up_right);
        // add the listener for animation background
        swingFromLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Only the toolbar animation is listened to; the fab swing-in runs alongside without
            // gating anything.
            @Override
            public void onAnimationEnd(Animation animation) {
                // start the final animation
                Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                tableHolder.startAnimation(slideDown);
                tableHolder.setVisibility(View.VISIBLE);
                disableAll(false);

                // Settings button slides in only after the table is up and enabled.
                showSettings();
            }
        });
        // finally start the animation
        toolbar.startAnimation(swingFromLeft);
        fab.startAnimation(swingFromRight);

        // Display the settings fragment
        getFragmentManager().beginTransaction().replace(R.id.settings_layout, new SettingsFragment()).commit();
    }

    /*
    * Click handlers of the four boot option buttons
    *
    * @params view - the corresponding button on which click has been called
    */
    public void restartTapped(View view) {
        showConfirmationFor(STATE_RESTART);
    }

    public void recoveryTapped(View view) {
        showConfirmationFor(STATE_RECOVERY);
    }

    public void shutdownTapped(View view) {
        showConfirmationFor(STATE_SHUTDOWN);
    }

    public void bootloaderTapped(View view) {
        showConfirmationFor(STATE_BOOTLOADER);
    }

    /*
    * Hide the confirmation dialog and show the options
    * and also disable the confirmation button for a while
    * */
    private void hideConfirmation() {
        // BUSY makes back presses a no-op while the panels slide; fabDeactivate at the end returns
        // it to NORMAL.
        state = STATE_BUSY;

        // Slide to right and slide to center
        final Animation centerToRight = AnimationUtils.loadAnimation(context, R.anim.slide_stage_to_right);
        final Animation leftToCenter = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_stage);
        // when the left to center animation ends, make confirmation room invisible
        leftToCenter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // start our left to center animation
                tableHolder.setVisibility(View.VISIBLE);
                // Now disable the confirmation button
                fab.setEnabled(false);
                // Confirm button is disabled as soon as the panel starts leaving, so it cannot
                // fire from a departing view.
                disableConfirmationView(true);

                showSettings();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                confirmationView.setVisibility(View.GONE);
                // at the end, enable its button and views
                fab.setEnabled(true);
                disableAll(false);
                // Also resets state to NORMAL, so this must come last in the end handler.
                fabDeactivate();
            }
        });
        // finally start the animations
        tableHolder.startAnimation(leftToCenter);
        confirmationView.startAnimation(centerToRight);
    }

    /* Shows the confirmation dialog box for the given state
    * by sliding the options out to the left and the confirmation in from the right
    */
    @SuppressWarnings("deprecation")
    private void showConfirmationFor(String state) {

        // set the bg and state
        this.state = state;
        // The parameter shadows the field; the field is what confirmationButtonPressed later hands
        // to BootManager.
        selectedIcon.setBackgroundResource(resourceForState(state));
        // check if we need confirmation from sharedPrefs
        final Boolean noConfirmation = sharedPrefs.getBoolean("no_confirmation", false);
        // Set the visibility of the confirm button
        // With no_confirmation set, the button is hidden and the progress message shown up
        // front, because the boot starts as soon as the slide ends.
        if (noConfirmation) {
            // simply hide the button
            confirmButton.setVisibility(View.GONE);
            // and set the message
            confirmMessage.setText(postMessageForState(state));
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmMessage.setText(messageForState(state));
        }

        // Slide to left from center and slide to centre from right
        final Animation rightToCenter = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_stage);
        final Animation centerToLeft = AnimationUtils.loadAnimation(context, R.anim.slide_stage_to_left);
        // Now let us add a listener to the center to left
        // so that when it finishes we gravitate back to stage
        centerToLeft.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                confirmationView.setVisibility(View.VISIBLE);
                fab.setEnabled(false);
                disableAll(true);
                hideSettings();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Now set the main holder to invisible
                tableHolder.setVisibility(View.GONE);
                fab.setEnabled(true);
                disableConfirmationView(false);
                // The fab becomes a back arrow while the confirmation is up; fabPressed then
                // routes to onBackPressed.
                fabActivate();
                // if we are in no confirm mode, just continue
                if (noConfirmation) {
                    // The view argument is never read, so null is accepted here. Running only
                    // after the slide ends lets the user see the message before the boot call.
                    confirmationButtonPressed(null);
                }
            }
        });

        // finally start the animations
        tableHolder.startAnimation(centerToLeft);
        confirmationView.startAnimation(rightToCenter);
    }

    /**
     * Any state that is not recovery, bootloader or restart falls through to the shutdown icon, UI
     * states included; the two message methods below follow the same rule.
     */
    private int resourceForState(String state) {
        int resId;
        if (state.equals(STATE_RECOVERY)) {
            resId = R.drawable.recovery;
        } else if (state.equals(STATE_BOOTLOADER)) {
            resId = R.drawable.bootloader;
        } else if (state.equals(STATE_RESTART)) {
            resId = R.drawable.restart;
        } else {
            resId = R.drawable.shutdown;
        }
        return resId;
    }

    private String messageForState(String state) {
        String message;
        if (state.equals(STATE_RECOVERY)) {
            message = "Are you sure you want to boot into Recovery?";
        } else if (state.equals(STATE_BOOTLOADER)) {
            message = "Are you sure you want to boot into Bootloader?";
        } else if (state.equals(STATE_RESTART)) {
            message = "Are you sure you want to Restart your device?";
        } else {
            message = "Are you sure you want to Shutdown your device?";
        }
        return message;
    }

    private String postMessageForState(String state) {
        String message;
        if (state.equals(STATE_RECOVERY)) {
            message = "Booting your device into Recovery...";
        } else if (state.equals(STATE_BOOTLOADER)) {
            message = "Booting your device into Bootloader...";
        } else if (state.equals(STATE_RESTART)) {
            message = "Restarting your device...";
        } else {
            message = "Shutting down your device...";
        }
        return message;
    }

    // Enables or disables the confirmation button and hides the loader
    private void disableConfirmationView(Boolean dis) {
        // The loader is hidden whatever the flag, so a finished or cancelled confirmation never
        // leaves it spinning.
        confirmButton.setEnabled(!dis);
        confirmLoader.setVisibility(View.INVISIBLE);
    }

    /**
     * The button stays disabled and the loader visible after this; only disableConfirmationView
     * re-enables them.
     */
    public void confirmationButtonPressed(View view) {
        confirmButton.setEnabled(false);
        confirmLoader.setVisibility(View.VISIBLE);
        // A non-rooted device only gets a warning toast; the boot call below still runs.
        if (!RootChecker.isDeviceRooted()) {
            Toast.makeText(context, getResources().getText(R.string.notRootedMessage), Toast.LENGTH_SHORT).show();
        }
        confirmMessage.setText(postMessageForState(state));
        BootManager.bootDeviceInState(context, state);
    }

    /**
     * true disables all four boot buttons; visibility is left untouched.
     */
    private void disableAll(Boolean disable) {
        bootloaderButton.setEnabled(!disable);
        recoveryButton.setEnabled(!disable);
        shutdownButton.setEnabled(!disable);
        restartButton.setEnabled(!disable);
    }

    private void fabActivate() {
        fab.setImageResource(R.drawable.ic_fab_back);
    }

    private void fabDeactivate() {
        fab.setImageResource(R.drawable.ic_fab_star);
        // Callers rely on this to leave BUSY or a boot state, so it doubles as the state reset.
        state = STATE_NORMAL;
    }

    @SuppressWarnings("unused")
    public void fabPressed(View view) {

        // In NORMAL the fab opens the like-us overlay; in every other state it acts as back.
        if (state.equals(STATE_NORMAL)) {
            animateLikeButtonForward();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if ( state.equals(STATE_NORMAL)) {
            finish();
        } else {
            // Presses during animations are dropped rather than queued.
            if ( state.equals(STATE_BUSY) ) {
                // Do nothing, since we are busy doing animations
            } else {
                if (state.equals(STATE_LIKEUS)) {
                    animateLikeButtonBackward();
                }
                else {
                    if (state.equals(STATE_SETTINGS)) {
                        backFromSettings();
                    } else {
                        hideConfirmation();
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void settingsPressed(View view) {
        // set the state to busy while animating
        state = STATE_BUSY;
        // The settings button is hidden first so it cannot be pressed again mid-transition.
        hideSettings();
        // set the fab
        fabActivate();

        // call the toolbar slide up animation
        Animation moveUp = AnimationUtils.loadAnimation(context, R.anim.toolbar_slide_up);
        toolbar.startAnimation(moveUp);
        // move fab as well --> alter offset
        ObjectAnimator moveUpFab = ObjectAnimator.ofFloat(fab, "translationY", 0, -fabDeltaY);
        moveUpFab.setDuration(CONFR_ANIM_TIME);
        moveUpFab.start();

        // move the main stage
        final Animation centerToUp = AnimationUtils.loadAnimation(context, R.anim.slide_stage_to_up);
        final Animation downToCenter = AnimationUtils.loadAnimation(context, R.anim.slide_down_to_stage);

        // show the settings as soon as the main animation ends
        centerToUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tableHolder.setVisibility(View.GONE);
                disableAll(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                settingsLayout.setVisibility(View.VISIBLE);
                // SETTINGS is set only once the panel has arrived, so back presses during the
                // slide are ignored.
                state = STATE_SETTINGS;
            }
        });

        // start the animations
        tableHolder.startAnimation(centerToUp);
        settingsLayout.startAnimation(downToCenter);

    }

    private void backFromSettings() {
        // Call the slide down animation for toolbar first
        Animation moveDown = AnimationUtils.loadAnimation(context, R.anim.toolbar_slide_down);
        toolbar.startAnimation(moveDown);
        // set the fab
        fabDeactivate();
        // BUSY comes after fabDeactivate, which resets the state to NORMAL
        state = STATE_BUSY;

        // show settings
        showSettings();

        ObjectAnimator moveDownFab = ObjectAnimator.ofFloat(fab, "translationY", -fabDeltaY , 0);
        // Matching the toolbar's duration keeps the fab and toolbar moving together.
        moveDownFab.setDuration(moveDown.getDuration());
        moveDownFab.start();

        // then go ahead and move the center table to center
        Animation upToCenter = AnimationUtils.loadAnimation(context, R.anim.slide_up_to_stage);
        Animation centerToDown = AnimationUtils.loadAnimation(context, R.anim.slide_stage_to_down);

        // set the listener
        upToCenter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The settings panel is removed as soon as the table starts sliding back.
                settingsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tableHolder.setVisibility(View.VISIBLE);
                disableAll(false);
                // re-enable the state from busy
                state = STATE_NORMAL;
            }
        });

        // start animations
        tableHolder.startAnimation(upToCenter);
        settingsLayout.startAnimation(centerToDown);
    }

    private void hideSettings() {
        // Disabled and gone before its exit animation starts, so a tap during the slide does
        // nothing.
        settingsButton.setEnabled(false);
        settingsButton.setVisibility(View.GONE);

        final Animation centerToRight = AnimationUtils.loadAnimation(context, R.anim.slide_stage_to_right);
        settingsButton.startAnimation(centerToRight);

    }

    private void showSettings() {

        final Animation rightToCenter = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_stage);
        // create and add listener
        rightToCenter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finally veil up the settings button completely when animation is complete
                settingsButton.setVisibility(View.VISIBLE);
                settingsButton.setEnabled(true);
            }
        });

        // start animation from right to center now
        settingsButton.startAnimation(rightToCenter);
    }

    private boolean supportsLollipop() {
        // API 21 is required for the ripple drawables and setNavigationBarColor used below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // update the four boot option buttons with ripple effect
    private void handleLollipopStuff() {
        if (supportsLollipop()) {
            recoveryButton.setBackgroundResource(R.drawable.ripple_recovery);
            bootloaderButton.setBackgroundResource(R.drawable.ripple_bootloader);
            restartButton.setBackgroundResource(R.drawable.ripple_restart);
            shutdownButton.setBackgroundResource(R.drawable.ripple_shutdown);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Captured in animateLikeButtonForward and reused by the reverse reveal and the fab's return
     * arc, so the way back mirrors the way out.
     */
    private int fabOrig[] = new int[2];
    private int fabDestX;
    private int fabDestY;
    private int fabDiffX;
    private int likeX;
    private int likeY;
    private static int fabDeltaY = 50;
    /**
     * Reachable only from NORMAL. It sets LIKEUS, which is the only state from which
     * animateLikeButtonBackward runs, so the coordinates are always captured first.
     */
    private void animateLikeButtonForward() {
        // move to the like-us state and disable the options
        hideSettings();
        disableAll(true);
        state = STATE_LIKEUS;
        // set visibility invisible and setup the animation
        likeLayout.setVisibility(View.INVISIBLE);
        // get the current origin for ideal placement
        fab.getLocationOnScreen(fabOrig);
        // now get width of fab and set to diff
        fabDiffX = fab.getMeasuredWidth()/2;
        // Set the destination x and y
        fabDestX = tableHolder.getLeft() + tableHolder.getMeasuredWidth()/2;
        // Example: fab at screen x 900 and width 112 gives fabDiffX 56; tableHolder left 0 and
        // width 1080 gives fabDestX 540, so the X offset is 540 - 900 - 56 = -416.
        fabDestY = tableHolder.getTop() + tableHolder.getMeasuredHeight()/2;
        // set the x and y like for view reveal later
        likeX = likeLayout.getLeft() + likeLayout.getMeasuredWidth()/2;
        // Reveal centre sits a quarter of the fab width below the like layout's centre; width 112
        // adds 28.
        likeY = likeLayout.getTop() + likeLayout.getMeasuredHeight()/2 + fabDiffX/2;
        // Offsets are relative to the fab's resting place; likeCloseRevealOnStart passes the same
        // values swapped to bring it home.
        ArcTranslateAnimation anim = new ArcTranslateAnimation(0, fabDestX - fabOrig[0] - fabDiffX, 0, fabDestY - fabOrig[1]);
        anim.setDuration(250);
        // The fab is hidden once the reveal starts, so snapping back after the arc is not visible.
        anim.setFillAfter(false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // invoke a background task to sleep for 50 millis and then reveal
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        likeHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        SystemClock.sleep(50);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        likeLayout.setVisibility(View.VISIBLE);
                        // hide the fab and animate reveal the like layout
                        fab.setVisibility(View.INVISIBLE);
                        fab.setEnabled(false);

                        // Twice the longer side always reaches every corner from any centre inside
                        // the layout; 800x600 gives 1600.
                        float radius = Math.max(likeLayout.getWidth(), likeLayout.getHeight()) * 2.0f;
                        // Now we can create and start an animator
                        SupportAnimator animator =
                                ViewAnimationUtils.createCircularReveal(likeLayout, likeX, likeY,
                                        0, radius);
                        animator.setInterpolator(new AccelerateInterpolator(2f));
                        // Same 500 ms as the closing reveal.
                        animator.setDuration(500);
                        animator.start();
                    }
                }.execute();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        fab.startAnimation(anim);
    }

    @SuppressWarnings("Deprecation") // has alternative support given
    private void animateLikeButtonBackward() {
        // step one : make the tableView be visible
        tableHolder.setVisibility(View.VISIBLE);
        // Same radius and centre as the opening reveal, so the close starts from full coverage.
        float radius = Math.max(likeLayout.getWidth(), likeLayout.getHeight()) * 2.0f;
        // the x and y were previously captured, so just reverse the reveal
        SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(likeLayout, likeX, likeY,
                        radius, 0);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.setDuration(500);
        // the underlying animator is either a native one or a nineoldandroids one
        state = STATE_BUSY;
        // The cast must match isNativeAnimator; casting to the wrong animator type throws
        // ClassCastException.
        if (animator.isNativeAnimator()) {
            Animator anim = (Animator) animator.get();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    likeCloseRevealOnStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    likeCloseRevealOnEnd();
                }
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            com.nineoldandroids.animation.ObjectAnimator anim = (com.nineoldandroids.animation.ObjectAnimator) animator.get();
            anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    likeCloseRevealOnStart();
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    likeCloseRevealOnEnd();
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }

        animator.start();
    }

    private void likeCloseRevealOnEnd() {
        // Removing the layout and leaving BUSY both wait until the reveal has fully closed.
        likeLayout.setVisibility(View.GONE);
        state = STATE_NORMAL;
    }

    private void likeCloseRevealOnStart() {

        // The 300 ms delay lets the 500 ms reveal get partway closed before the fab arcs back.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // wait a bit before bringing the fab back
                SystemClock.sleep(300);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                showSettings();

                // Now animate the fab back
                ArcTranslateAnimation anim = new ArcTranslateAnimation(fabDestX - fabOrig[0] - fabDiffX, 0, fabDestY - fabOrig[1], 0);
                anim.setDuration(250);

                // fillBefore holds the fab at the table centre before the first frame, so it does
                // not flash at home; fillAfter keeps it at its home offset afterwards.
                anim.setFillBefore(true);
                anim.setFillAfter(true);
                fab.startAnimation(anim);

                // make the fab visible and enabled again
                fab.setVisibility(View.VISIBLE);
                fab.setEnabled(true);
                disableAll(false);

                // likeHolder is hidden here, before the reveal finishes; likeLayout itself stays
                // until likeCloseRevealOnEnd.
                likeHolder.setVisibility(View.GONE);
            }
        }.execute();

    }

    public void likeYesPressed(View view) {
        Toast.makeText(context, "\uD83D\uDE01", Toast.LENGTH_SHORT).show();
        // In LIKEUS this starts the closing reveal.
        onBackPressed();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // 600 ms outlasts the 500 ms reveal, so the store opens after the overlay has
                // closed.
                SystemClock.sleep(600);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // then Go to Play-store
                final String appPackageName = getPackageName();
                try {
                    // The market: scheme needs an installed store app; without one
                    // ActivityNotFoundException falls through to the web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }.execute();
    }

    public void likeNoPressed(View view) {
        Toast.makeText(context, "\uD83D\uDE32", Toast.LENGTH_SHORT).show();
        // Only closes the overlay; nothing else happens on "no".
        onBackPressed();
    }

}
