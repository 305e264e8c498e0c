/*
 * Shows the consent screen: a pager holding a single web page, agree and decline buttons, and a
 * label with tappable privacy and terms links. Agreeing records the consent response, finishes
 * setup through the setup controller, grants consent to MoPub, starts player and analytics
 * sessions, sets a result and finishes. Declining or pressing back opens a confirmation dialog.
 * The application object's consentActive flag is set in onStart, and both consent flags are
 * cleared in finish and onDestroy.
 */
package com.alrilin.android.views.activities.setup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.mopub.common.MoPub;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.base.SetupActivity;
import com.alrilin.android.views.custom.AppTextView;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;

import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.links.WebUrls;
import app.utils.AppLogger;
import app.utils.SpanUtils;
import app.utils.EventBus;
import pages.UrlFragment;

public class ConsentActivity extends SetupActivity {

	private PagerAdapter pagerAdapter;

	private AppCompatButton agreeButton;
	private AppCompatButton noThanksButton;
	private AppTextView labelView;

	private ImageView step1Image;
	private ImageView step2Image;

	private ViewPager consentPager;

	int stepIndex = 0;

	/**
	 * Pages for the pager; the adapter maps positions to this array in reverse order.
	 */
	private String[] pageUrls = {
			"https://studio.example/brain0_00/cons3nt_g.php"
	};

	/**
	 * Read from the SKIP_REGISTRATION extra and defaults to true when the extra is missing; the
	 * agree handler uses it to pick result code 0 or -1.
	 */
	private boolean skipRegistration = true;

	/**
	 * Clearing both flags here and again in onDestroy resets them whether the activity ends
	 * through finish or is destroyed without it.
	 */
	@Override
	public void finish() {
		getGdprApplication().consentRequested = false;
		getGdprApplication().consentActive = false;

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consent);

		// The shadow view is shown only below API 21; from API 21 the status bar color is set
		// instead, because setStatusBarColor needs that level.
		findViewById(R.id.preL_shadow).setVisibility(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP?View.VISIBLE:View.GONE);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(Color.parseColor("#20000000"));
		}
		step1Image = (ImageView) findViewById(R.id.step1);
		step2Image = (ImageView) findViewById(R.id.step2);

		agreeButton = (AppCompatButton) findViewById(R.id.agree_btn);
		noThanksButton = (AppCompatButton) findViewById(R.id.noThanks_btn);
		// On English devices the agree button shows one label; otherwise a second string follows
		// after four spaces, as it does on the decline button.
		agreeButton.setText(getString(R.string.consent_i_agree) + (DeviceFlags.isEnglish?"":("    "+getString(R.string.confirm1))));
		noThanksButton.setText(getString(R.string.consent_no_thank_you) +"    "+ getString(R.string.no_thanks));

		consentPager = (ViewPager) findViewById(R.id.consent_pager);
		pagerAdapter = new com.alrilin.android.views.activities.setup.ConsentActivity.ConsentPagerAdapter(getSupportFragmentManager());
		consentPager.setAdapter(pagerAdapter);
		// Selecting the last position shows pageUrls[0], because getItem reverses positions; with
		// three URLs, position 2 maps to index 3 - 2 - 1 = 0.
		consentPager.setCurrentItem(pageUrls.length - 1);

		// Swiping between pages is disabled
		consentPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v,
					MotionEvent event) {
				return true;
			}
		});

		int stepDoneColor = androidx.core.content.ContextCompat.getColor(this, R.color.step_gray);
		int stepOnColor = androidx.core.content.ContextCompat.getColor(this, R.color.colorSecond);


		if (getIntent() != null && getIntent().getExtras() != null) {
			skipRegistration = getIntent().getExtras().getBoolean("SKIP_REGISTRATION", true);
		}

		// Runs setup prepare and complete around the MoPub consent grant and player session start,
		// then starts analytics, locks both buttons and ends the activity.
		agreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				UserManager.getInstance().setConsentResponse(1);
				getSetupController().prepare();
				AnalyticsTracker.getInstance().logMappedEvent("approvedConsent");

				UserManager.getInstance().setConsentResponse(2);
				// The grant is skipped when MoPub returns no personal-information manager.
				if(MoPub.getPersonalInformationManager()!=null)
					MoPub.getPersonalInformationManager().grantConsent();
				AppLogger.log("GDPR", "mobup can collect data  "+ MoPub.canCollectPersonalInformation());
				PlayerManager.getInstance().startSession();
				getSetupController().complete();
				AnalyticsTracker.getInstance().initialize();
				AnalyticsTracker.getInstance().startSession();

				// Making both buttons unclickable stops further taps from running this handler
				// again while the activity finishes.
				agreeButton.setClickable(false);
				noThanksButton.setClickable(false);

				// A user without an id who was not told to skip registration gets result 0
				// (RESULT_CANCELED); every other case gets -1 (RESULT_OK). The result is set only
				// while the subscription sync manager is not ready.
				if (!UserManager.getInstance().hasUserId() && !skipRegistration) {
					if (!SubscriptionSyncManager.getInstance().isReady()) {
						Intent intent = new Intent();
						intent.putExtra("result",0);
						setResult(0, intent);
						finish();
					}

					// The zero-delay post runs finish on the main looper after this handler
					// returns, so the SDKs_INITIALIZED event below is posted first.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 0L);
				} else {
					if (!SubscriptionSyncManager.getInstance().isReady()) {
						Intent intent = new Intent();
						intent.putExtra("result",-1);
						setResult(-1, intent);
						finish();
					}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 0L);
				}

				EventBus.getInstance().post(EventBus.BusEvent.SDKs_INITIALIZED, null);

			}

		});

		noThanksButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBackConfirmDialog();
			}

		});


		labelView = (AppTextView) findViewById(R.id.consent_label);

		String consentLabel = getString(R.string.consent_label);
		SpannableStringBuilder sb = new SpannableStringBuilder(consentLabel);

		String privacy = getString(R.string.consent_title1);
		String terms = getString(R.string.consent_title2);

		// Both titles must occur in the label: a missing one makes indexOf return -1, and setSpan
		// rejects a negative start. Only the first occurrence of each title becomes a link.
		int privacyIx1 = consentLabel.indexOf(privacy);
		int privacyIx2 = privacyIx1 + privacy.length();
		int termsIx1 = consentLabel.indexOf(terms);
		int termsIx2 = termsIx1 + terms.length();
		// LinkMovementMethod passes taps on the text to the clickable spans; without it the links
		// do not respond.
		labelView.setMovementMethod(LinkMovementMethod.getInstance());
		sb.setSpan(new SpanUtils.ColorClickableSpan(androidx.core.content.ContextCompat.getColor(this,R.color.popupBlueButtonColor)) {
			public void onClick(View v) {
					startActivity(new Intent(ConsentActivity.this, WebActivity.class)
							.putExtra("url", WebUrls.buildPrivacyUrl()));
			}
		}, privacyIx1, privacyIx2, 0);
		sb.setSpan(new SpanUtils.ColorClickableSpan(androidx.core.content.ContextCompat.getColor(this,R.color.popupBlueButtonColor)) {
			public void onClick(View v) {
				startActivity(new Intent(ConsentActivity.this, WebActivity.class)
						.putExtra("url", WebUrls.buildTermsUrl()));
			}
		}, termsIx1, termsIx2, 0);
		labelView.setText(sb);

		AnalyticsTracker.getInstance().logMappedEvent("showConsent");
	}


	@Override
	protected void onDestroy() {
		getGdprApplication().consentRequested = false;
		getGdprApplication().consentActive = false;

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getGdprApplication().consentActive = true;
	}

	/**
	 * Only the positive button gets a listener here; it posts FINISH_ACTIVITY on the event bus
	 * instead of finishing this activity directly.
	 */
	public void showBackConfirmDialog() {
		MessageDialogFragment d = MessageDialogFragment.newInstance(R.string.alert, R.string.consent_back_confirmation,R.string.close_app, R.string.continue_w);
		d.positiveClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getInstance().post(EventBus.BusEvent.FINISH_ACTIVITY, null);
			}
		};
		d.show(getSupportFragmentManager(), MessageDialogFragment.class.getName());
	}

	private GdprApplication getGdprApplication() {
		return (GdprApplication) getApplication();
	}

	private class ConsentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

		public ConsentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// getItem creates a new UrlFragment for the mapped URL on each call.
			return pageUrls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are shown in reverse order
			position = pageUrls.length - position - 1;
			return UrlFragment.newInstance(pageUrls[position]);
		}


	}

	/**
	 * Back only opens the confirmation dialog, because super is not called.
	 */
	@Override
	public void onBackPressed() {
		showBackConfirmDialog();
	}


}
