/*
 * Shows a paged tutorial for one game type over a colored or image background, and ends it either
 * by handing back to a PlayerHost or by launching the game activity. The constructor logs an
 * analytics event, builds everything in initViews and, only when a host is given, registers for
 * device key events so Back fades the view out. The initial setup, the page listener and the
 * button share the finished flag. It turns true on the last page, when the game already has more
 * than two scores, or when the tutorial data fails to load, and from then on the button starts
 * instead of paging.
 */
package com.alrilin.android.views.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.talbelor.WordConnectScreen;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.TextRenderer;
import com.alrilin.gdx.views.activities.AndroidLauncher;

import androidx.core.graphics.Insets;

import app.gameslist.ui.TutorialPagerAdapter;


import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.json.JSONArray;
import org.json.JSONException;

import app.databinding.TutorialsPagerViewBinding;

import app.utils.AppLogger;
import app.utils.EventBus;

import app.host.PlayerHost;

public class TutorialView extends FrameLayout {
    public TutorialsPagerViewBinding binding;
    TutorialPagerAdapter pagerAdapter;
    /**
     * Copied from finished on each click, so once a click lands while finished, every later click
     * is ignored.
     */
    boolean actionTaken = false;
    /**
     * Registered only when a host is given; any key other than Back is ignored.
     */
    EventBus.Listener<Integer> deviceKeyListener = new EventBus.Listener<Integer>() {
        @Override
        public void onEvent(EventBus.BusEvent eventType, Integer value) {
            if (callback == null) {
                return;
            }
            if (value == KeyEvent.KEYCODE_BACK) {
                // Fade the tutorial out and remove it from its parent
                TutorialView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) getParent();
                        TutorialView.this.binding.nextButton.setVisibility(View.GONE);
                        TutorialView.this.binding.pageIndicator.setVisibility(View.GONE);
                        Animation a = new AlphaAnimation(1.00f, 0.00f);
                        // Fill-after keeps the view at zero alpha after the animation ends, so it
                        // does not show again before it is removed.
                        a.setFillEnabled(true);
                        a.setFillAfter(true);
                        a.setDuration(300);
                        a.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                TutorialView.this.binding.image.setImageBitmap(null);
                                if(callback!=null) {
                                    // Mirrors the constructor, which registers this listener only
                                    // when a host exists.
                                    EventBus.getInstance().unregister(EventBus.BusEvent.DEVICE_KEY_PRESSED, deviceKeyListener);
                                }
                                parent.removeView(TutorialView.this);
                                // The pause popup under the pages takes taps again.
                                EventBus.getInstance().post(EventBus.BusEvent.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        TutorialView.this.startAnimation(a);
                    }
                });
            }

        }
    };
    /**
     * Key for the game color, image, tutorial pages and score count.
     */
    private int gameType;
    private PlayerHost callback;
    private boolean finished;
    /**
     * gameName is the game type id stored in gameType.
     */
    public TutorialView(Context context, int gameName, PlayerHost callback) {
        super(context);
        AnalyticsTracker.getInstance().logLevelEvent("ShowTutorial", gameName, 0);
        this.gameType = gameName;
        this.callback = callback;
        initViews();
        // Without a host there is no Back handling, and the tutorial can only end by launching the
        // game.
        if(this.callback!=null)
        {
            EventBus.getInstance().register(EventBus.BusEvent.DEVICE_KEY_PRESSED,deviceKeyListener);
        }
    }

    private void initViews()
    {
        // Games played more than twice go straight to the start button
        this.finished = PlayerManager.getInstance().countScoresOfGame(gameType) > 2;

        TutorialView tutorial = this;
        // Inflated unattached and added with addView only after all setup, at the end of
        // initViews.
        binding = TutorialsPagerViewBinding.inflate(LayoutInflater.from(getContext()), this, false);
        // Pads the skip container by the system bar heights so its controls clear the status and
        // navigation bars; insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            tutorial.binding.skipContainer.setPaddingRelative(
                    0,
                    systemBars.top,
                    0,
                    systemBars.bottom);

            return insets;
        });
        binding.image.setBackgroundColor(Color.parseColor(SoundManager2.getInstance().getGameColor(gameType)));
        // Only these two types adjust the navigation image, and only type 34 also gets a black
        // backing.
        if(gameType==24 || gameType==34)
        {
            if(gameType==34) {
                binding.navigationImage.setBackgroundColor(Color.BLACK);
                binding.navigationImage.setAlpha(0.274509812164306640625f);
            }
            else
            {
                binding.navigationImage.setAlpha(0.392156867f);
            }
        }

        binding.image.getHierarchy().setFadeDuration(500);
        // These six types keep only the solid game color and load no image.
        if(gameType!=33 && gameType!=35 && gameType!=36 && gameType!=39 && gameType!=9 && gameType!=14) {
            String theFile = SoundManager2.getInstance().getGameImage(gameType);
            // For type 37 the file name is read from WordConnectScreen.lastShownWord right after
            // chooseConnectBackground runs, instead of the game's usual image.
            if(gameType == 37)
            {
                app.screens.WordConnectScreen.chooseConnectBackground(getContext(),gameType);
                theFile = WordConnectScreen.lastShownWord;
            }
            binding.image.setController(TextRenderer.loadImage(getContext(), theFile, binding.image));
        }
        try {
            // The first element of this array is itself an array whose length is used as the page
            // count everywhere below.
            JSONArray pages = ((AlrilinApplication)this.getContext().getApplicationContext()).getTutorials().getJSONArray(SoundManager2.getInstance().getTutorialKey(gameType));
            // The page gap is 70% of the dimension; for example, a 20px dimension gives a 14px
            // margin.
            binding.tutorialPager.setPageMargin((int)(getResources().getDimensionPixelSize(R.dimen.tutorials_pager_padding) * 0.7f));
            pagerAdapter = new TutorialPagerAdapter(getContext(), pages, gameType);
            binding.tutorialPager.setAdapter(pagerAdapter);
            binding.tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Once finished is true, the button is never switched back to Next, even when
                    // swiping to earlier pages.
                    if(!finished) {
                        try {
                            // With three pages, positions 0 and 1 show Next, and position 2 shows
                            // Start and sets finished.
                            if(position < pages.getJSONArray(0).length()-1) {
                                binding.nextButton.setText(R.string.next);
                                binding.nextButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),R.color.colorLightBlueButton));
                            }
                            else
                            {
                                binding.nextButton.setText(R.string.start_game);
                                binding.nextButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),R.color.colorGreen));
                                finished = true;
                            }
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().setCustomKey("Tutorials Game type",gameType);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetInPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            binding.pageIndicator.setViewPager(binding.tutorialPager);
            // Next is shown only when not already finished and there is more than one page.
            // Otherwise the button starts at once, and a single page hides the indicator while
            // INVISIBLE keeps its space.
            if(!finished && pages.getJSONArray(0).length()>1)
            {
                binding.nextButton.setText(R.string.next);
                binding.nextButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),R.color.colorLightBlueButton));
            }
            else
            {
                if(pages.getJSONArray(0).length()==1)
                {
                    binding.pageIndicator.setVisibility(INVISIBLE);
                }
                finished = true;
                binding.nextButton.setText(R.string.start_game);
                binding.nextButton.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),R.color.colorGreen));
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("Tutorials Game type",gameType);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            finished = true;
        }

        binding.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before finished leave actionTaken false, so paging taps always go
                // through.
                if(actionTaken) return;
                actionTaken = finished;
                if(finished)
                {

                      // With a host: fade out, hide the host controls as the fade starts, then
                      // close the host, stop Back handling and remove this view.
                      if(callback != null)
                      {
                          binding.nextButton.setVisibility(View.GONE);
                          binding.pageIndicator.setVisibility(View.GONE);
                          Animation a = new AlphaAnimation(1.00f, 0.00f);
                          a.setFillEnabled(true);
                          a.setFillAfter(true);
                          a.setDuration(300);
                          a.setAnimationListener(new Animation.AnimationListener() {
                              @Override
                              public void onAnimationStart(Animation animation) {
                                  TextRenderer.getInstance().logDebug("Tut","Restart Game");
                                  callback.setControlsVisible(false, true);
                              }

                              @Override
                              public void onAnimationEnd(Animation animation) {
                                  callback.onClose();
                                  EventBus.getInstance().unregister(EventBus.BusEvent.DEVICE_KEY_PRESSED, deviceKeyListener);
                                  ViewGroup parent = (ViewGroup) getParent();
                                  binding.image.setImageBitmap(null);
                                  // The view may already be detached, so removal is skipped when
                                  // there is no parent.
                                  if(parent!=null)
                                  {
                                      parent.removeView(TutorialView.this);
                                  }
                              }

                              @Override
                              public void onAnimationRepeat(Animation animation) {

                              }
                          });
                          TutorialView.this.startAnimation(a);
                          return;
                      }
                    AppLogger.debug("TutorialStart","start");
                    // Without a host: ask the tutorials activity to finish, then open the game
                    // activity with the game type. CLEAR_TOP brings back an existing instance in
                    // the task, removing the activities above it.
                    EventBus.getInstance().post(EventBus.BusEvent.FINISH_TUTORIALS_ACTIVITY, null);
                    getContext().startActivity(new Intent(getContext(),
                            AndroidLauncher.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .putExtra("gameType",gameType)
                            .putExtra(AndroidLauncher.EXTRA_FROM_TUTORIAL,true));
                    return;
                }
                // Not finished yet: advance one page with smooth scrolling, and the page listener
                // then updates the button.
                binding.tutorialPager.setCurrentItem(binding.tutorialPager.getCurrentItem() + 1, true);
            }
        });

        addView(binding.getRoot());

    }
}
