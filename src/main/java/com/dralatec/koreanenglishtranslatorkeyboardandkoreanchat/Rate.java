/*
 * Shows a rating screen that plays a GIF once, then reveals a row of five tappable stars with
 * Submit and Later buttons. Each star tap lights that star and every star to its left, and folds
 * the choice into the rating field: one to three stars mean feedback, four or five mean the store
 * listing. Submit reads rating to open either a Gmail-targeted feedback email or the app's Play
 * Store page, then closes the activity. With no star chosen, Submit only shows a toast. Tapping
 * the GIF skips the animation and shows the stars at once.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.Help.FS;
import static com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.Help.height;
import static com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.Help.setSize;
import static com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.Help.width;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class Rate extends AppCompatActivity {

    private ImageView img_gif;
    private ImageView one_star;
    private ImageView two_star;
    private ImageView three_star;
    private ImageView four_star;
    private ImageView five_star;
    LinearLayout iv_bottom_lay;
    Context context;
    private ImageView ivLater;
    private ImageView ivSubmit;
    private LinearLayout starContainer;
    // 0 = low rating (send feedback), 1 = high rating (open store), -1 = nothing selected
    private int rating = -1;

    ImageView iv_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate2);
        FS(this);
        // Screen size in pixels is written into Help's shared static fields, so any code reading
        // Help.width and Help.height sees the current display's size.
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;

        starContainer = findViewById(R.id.starContainer);
        one_star = findViewById(R.id.s1);
        two_star = findViewById(R.id.s2);
        three_star = findViewById(R.id.s3);
        four_star = findViewById(R.id.s4);
        five_star = findViewById(R.id.s5);
        img_gif = findViewById(R.id.img_gif);
        ivLater = findViewById(R.id.ivLater);
        ivSubmit = findViewById(R.id.ivSubmit);
        getSupportActionBar().hide();
        context = this;

        // Each view is sized through Help.setSize with fixed width and height numbers. All five
        // stars share 63 by 60, and both buttons share 230 by 90.
        setSize(findViewById(R.id.logo),200,200,true);
        setSize(findViewById(R.id.text),520,80,true);
        setSize(findViewById(R.id.img_gif),380,64,true);

        setSize(findViewById(R.id.s1),63,60,true);
        setSize(findViewById(R.id.s2),63,60,true);
        setSize(findViewById(R.id.s3),63,60,true);
        setSize(findViewById(R.id.s4),63,60,true);
        setSize(findViewById(R.id.s5),63,60,true);
        setSize(findViewById(R.id.ivSubmit),230,90,true);
        setSize(findViewById(R.id.ivLater),230,90,true);

        // The rate drawable is loaded as a GifDrawable so the listener below can control looping
        // and learn when playback ends.
        Glide.with(this).asGif().load(R.drawable.rate)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself. No animation
                        // callback is registered on this path, so the star container is not
                        // revealed by it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Set how many times the GIF will loop
                        resource.setLoopCount(1); // 1 means play once

                        // Register a callback to be notified when the GIF animation ends
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                // GIF animation has finished, now show star container
                                img_gif.setVisibility(View.INVISIBLE);
                                // This visibility swap hands the screen from the intro animation
                                // to the star row. INVISIBLE keeps the GIF's layout space, so the
                                // surrounding layout does not shift.
                                starContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        // Returning false lets Glide still put the drawable into img_gif and start
                        // it. Returning true would mean the listener had set the target itself.
                        return false;
                    }
                })
                .into(img_gif); // Set the ImageView as the target

        // Lets the user skip the intro with the same visibility swap used at the end of the
        // animation, without waiting for playback to finish.
        img_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_gif.setVisibility(View.INVISIBLE);
                starContainer.setVisibility(View.VISIBLE);

            }});

        // Later only closes the screen; any chosen rating is dropped with the activity.
        ivLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every star handler follows one pattern: set rating, hide the GIF, press each star up to
        // and including the tapped one, and unpress the rest. For example, tapping the third star
        // presses s1 to s3 and unpresses s4 and s5.
        one_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One, two and three stars all map to 0, so Submit treats them alike and routes
                // them to email feedback.
                rating = 0;
                img_gif.setVisibility(View.INVISIBLE);
                starContainer.setVisibility(View.VISIBLE);
                one_star.setImageResource(R.drawable.star_press);
                two_star.setImageResource(R.drawable.star_unpress);
                three_star.setImageResource(R.drawable.star_unpress);
                four_star.setImageResource(R.drawable.star_unpress);
                five_star.setImageResource(R.drawable.star_unpress);

            }});

        two_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 0;
                img_gif.setVisibility(View.INVISIBLE);
                one_star.setImageResource(R.drawable.star_press);
                two_star.setImageResource(R.drawable.star_press);
                three_star.setImageResource(R.drawable.star_unpress);
                four_star.setImageResource(R.drawable.star_unpress);
                five_star.setImageResource(R.drawable.star_unpress);

            }});

        three_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 0;
                img_gif.setVisibility(View.INVISIBLE);
                one_star.setImageResource(R.drawable.star_press);
                two_star.setImageResource(R.drawable.star_press);
                three_star.setImageResource(R.drawable.star_press);
                four_star.setImageResource(R.drawable.star_unpress);
                five_star.setImageResource(R.drawable.star_unpress);

            }});

        four_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four and five stars both map to 1, so Submit sends these users to the store
                // listing.
                rating = 1;
                img_gif.setVisibility(View.INVISIBLE);
                one_star.setImageResource(R.drawable.star_press);
                two_star.setImageResource(R.drawable.star_press);
                three_star.setImageResource(R.drawable.star_press);
                four_star.setImageResource(R.drawable.star_press);
                five_star.setImageResource(R.drawable.star_unpress);

            }});

        five_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 1;
                img_gif.setVisibility(View.INVISIBLE);
                one_star.setImageResource(R.drawable.star_press);
                two_star.setImageResource(R.drawable.star_press);
                three_star.setImageResource(R.drawable.star_press);
                four_star.setImageResource(R.drawable.star_press);
                five_star.setImageResource(R.drawable.star_press);

            }});


        // Submit button listener
        ivSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // A rating of 0 sends feedback by email. finish() only marks the activity to
                // close, so deSelect still runs afterwards and resets the stars.
                if (rating == 0) {
                    openEmail();
                    finish();
                    deSelect();
                }

                else if (rating == 1) {
                    // The store URL is built from this app's own package name, so it opens the
                    // running app's Play Store details page.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                    rating = -1;
                    deSelect();
                    finish();
                }

                else {
                    // With rating still -1 nothing is opened and the activity stays open, so the
                    // user can pick a star and submit again.
                    Toast.makeText(Rate.this, "Please Select at least one Star", Toast.LENGTH_SHORT).show();

                }
            }
        });



    }
    /**
     * Builds a mailto intent addressed to the app's R.string.email, with an empty subject and body
     * for the user to fill in.
     */
    private void openEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getString(R.string.email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // setPackage limits the intent to the Gmail app, so other mail clients are not offered.
        emailIntent.setPackage("com.google.android.gm");  // Specify Gmail as the client

        // Wrapping the intent in a chooser shows the system picker titled Send feedback instead of
        // launching directly.
        Intent chooser = Intent.createChooser(emailIntent, "Send feedback");
        startActivity(chooser);
    }

    /**
     * Resets every star to the unpressed image. rating is left unchanged, so callers reset it
     * separately when needed.
     */
    private void deSelect() {
        one_star.setImageResource(R.drawable.star_unpress);
        two_star.setImageResource(R.drawable.star_unpress);
        three_star.setImageResource(R.drawable.star_unpress);
        four_star.setImageResource(R.drawable.star_unpress);
        five_star.setImageResource(R.drawable.star_unpress);
    }
}
