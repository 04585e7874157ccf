/*
 * Shows an about panel inside a preference list. The constructor reads the app's version name
 * once, and onBindView fills the version label and attaches click listeners each time the row's
 * view is bound. Each listener calls a private handler that builds an intent and starts it through
 * the stored context: a social profile, a web page, or an email chooser whose subject carries the
 * version. The vibrator is fetched during binding, so the logo handler relies on onBindView having
 * run first.
 */
package com.garlezo.bootdroid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class AboutPreference extends Preference {

    private static String TWITTER_HANDLE = "ExampleDevTeam";
    private static String EMAIL_ADDRESS = "team@mail.example";
    private static String WEBSITE_URL = "http://appmaker.example/";
    private static String GPLUS_LINK = "https://plus.google.com/000000000000000000000/";
    private static int VIBRATOR_VALUE = 35;

    private String version;
    private Context context;
    private Vibrator vibrator;

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            // Flags 0 asks for no extra package details. If the lookup fails, version stays null,
            // and onBindView then hides the label instead of showing it.
            this.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("BootDroid", "Could not fetch app version");
        }
    }

    @Override
    protected void onBindView(View view){
        super.onBindView(view);

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        TextView versionText = (TextView)view.findViewById(R.id.versionText);

        if(version == null){
            // INVISIBLE rather than GONE keeps the label's space in the layout, so the buttons
            // below it don't shift.
            versionText.setVisibility(View.INVISIBLE);
        }
        else{
            versionText.setText("APP VERSION "+version);
        }

        // These lookups expect the preference's layout to supply all four ids; a missing one
        // leaves a null view and the listener call below throws.
        ImageButton twitterButton = (ImageButton)view.findViewById(R.id.twitterButton);
        ImageButton gplusButton = (ImageButton)view.findViewById(R.id.gplusButton);
        ImageButton emailButton = (ImageButton)view.findViewById(R.id.emailButton);
        ImageButton spookLogo = (ImageButton)view.findViewById(R.id.spooklogo);

        twitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                twitterButtonPressed();
            }
        });

        gplusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gplusButtonPressed();
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                emailButtonPressed();
            }
        });


        spookLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logoButtonPressed();
            }
        });

    }

    private void twitterButtonPressed(){
        // The handle is appended to the site's base address to form the profile page, which any
        // browser-capable app can open.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + TWITTER_HANDLE));
        context.startActivity(i);
    }

    private void gplusButtonPressed(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GPLUS_LINK));
        context.startActivity(i);
    }

    private void emailButtonPressed(){
        // ACTION_SENDTO with a mailto URI limits matches to email apps, and the chooser lets the
        // user pick one each time.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",EMAIL_ADDRESS, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "via BootDroid v"+version);
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private void logoButtonPressed(){
        Toast.makeText(context, "BOOO!", Toast.LENGTH_SHORT).show();
        // Vibrates for VIBRATOR_VALUE milliseconds (35) as touch feedback, alongside the toast,
        // before the website opens.
        vibrator.vibrate(VIBRATOR_VALUE);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE_URL));
        context.startActivity(i);
    }

}
