/*
 * Leads the user through an ordered list of setup pages, showing one fragment at a time. It starts
 * at the first page not yet complete, or at the index saved before a recreation. currentPage is
 * the shared cursor. goToPage swaps in the page's fragment, sets the toolbar title, back arrow and
 * button label, and ties the Next button's enabled state to the fragment's stream. Next waits for
 * the fragment's done signal and then moves one page forward, while toolbar navigation moves one
 * page back. An index past the last page leaves the wizard, and onDestroy releases the
 * subscriptions and the coroutine scope.
 */
package com.torvodor.app.ui.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.HomeActivity;

import java.util.List;

import unnamed.AlarmChannels;
import unnamed.AlarmUtilsKt;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import kotlinx.coroutines.CoroutineScope;
import io.reactivex.disposables.Disposable;
import unnamed.FragmentModule;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GlucoseUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseSensorActivity;
import unnamed.Consumer2;
import unnamed.JobHelpers;
import unnamed.Logger;
import unnamed.PreferenceWriter;
import unnamed.Preconditions;
import unnamed.Provider2;
import unnamed.ViewBinder;
import unnamed.ViewIdentity;
import androidx.fragment.app.FragmentManager;

public class SetupWizardActivity extends BaseSensorActivity implements View.OnClickListener {

	/**
	 * Indexes into pages. While the start page is being chosen it is briefly -1, and a value of
	 * pages.size() means every page is complete.
	 */
	public int currentPage = 0;
	public List<FragmentModule> pages;
	public Button nextButton;
	public FragmentModule.StepCallback currentFragment;
	/**
	 * A named UI coroutine scope, passed to ViewBinder.setButtonText and cancelled in onDestroy.
	 */
	public CoroutineScope logger = JobHelpers.createNamedJobUi("SetupWizardActivity");

	/**
	 * This comes from the same provider as currentIntent, and goToPage starts it once the wizard
	 * runs past the last page.
	 */
	public Provider2<Intent> finishIntent;
	public NotificationManager notificationManager;
	public Disposable pageSubscription;
	public Disposable nextSubscription;



	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, SetupWizardActivity.class);
		// NEW_TASK together with CLEAR_TASK clears the task's existing activities, so the wizard
		// starts as the only screen in it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	@Override
	public void injectDependencies(ComponentHolder h) {
		AppComponent appComponent = (AppComponent) h;
		this.navigation = appComponent.navigationProvider.get();
		this.clock = appComponent.clockProvider.get();
		this.layoutProvider = appComponent.layoutProviderProvider.get();
		this.sensorType = appComponent.sensorTypeProvider;
		this.agreementService = appComponent.agreementServiceProvider.get();
		this.pendingTouVersion = appComponent.pendingTouVersionProvider.get();
		this.pendingPnVersion = appComponent.pendingPnVersionProvider.get();
		this.lastAgreementCheck = appComponent.lastAgreementCheckProvider.get();
		this.currentIntent = appComponent.currentIntentProvider;
		this.pendingAgreements = appComponent.pendingAgreementsProvider;
		this.alarmDefaultsApplied = appComponent.alarmDefaultsAppliedProvider.get();
		this.networkTimeEnabled = appComponent.networkTimeEnabledProvider;
		Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitProvider;
		this.userSession = appComponent.userSessionProvider.get();
		this.dataStore = appComponent.dataStoreProvider.get();
		this.sensorSession = appComponent.sensorSessionProvider.get();

		this.pages = appComponent.setupPagesProvider.get();
		this.finishIntent = appComponent.currentIntentProvider;
		this.notificationManager = appComponent.notificationManagerProvider.get();
	}

	@Override
	public void onClick(View v) {
		// On the first page, back navigation does nothing, which matches the back arrow being
		// hidden there.
		if (this.currentPage > 0)
			goToPage(this.currentPage - 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_wizard);
		this.nextButton = (Button) this.findViewById(R.id.next);
		Toolbar toolbarActionbar = (Toolbar) this.findViewById(R.id.toolbar_actionbar);

		if (savedInstanceState != null) {
			// After a recreation the saved index is used as it is and page completeness is not
			// checked again. getInt returns 0 if the key is missing.
			this.currentPage = savedInstanceState.getInt("currentPage");
		} else {
			// -1 means no incomplete page has been found yet. For example, with pages complete,
			// complete, incomplete, the loop stops at 2.
			this.currentPage = -1;
			if (this.pages != null) {
				for (int i = 0; i < this.pages.size(); i++) {
					if (!pages.get(i).isComplete()) {
						this.currentPage = i;
						break;
					}
				}
			}

			if (this.currentPage < 0) {
				// If every page is complete, the index becomes the page count, for example 3 for
				// three pages, so goToPage leaves the wizard straight away.
				this.currentPage = this.pages.size();
			}
		}

		this.getToolbar().setNavigationOnClickListener(this);
		this.goToPage(this.currentPage);
	}

	@Override
	public void onDestroy() {
		JobHelpers.cancelScope(this.logger,"calling onDestroy() of SetupWizardActivity");
		Preconditions.dispose(this.pageSubscription);
		Preconditions.dispose(this.nextSubscription);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the index lets a recreation return to the same page instead of scanning
		// completeness again.
		outState.putInt("currentPage", this.currentPage);
		super.onSaveInstanceState(outState);
	}

	public final void goToPage(int page) {
		Logger.instance.d("Going to page " + page + " from page " + this.currentPage);

		// Past the last page with alarms enabled, the user goes to the alarms screen or home, and
		// finishIntent is skipped. Otherwise the alarm tutorial is marked done and channels are
		// created before finishIntent starts. Either way the finished wizard closes, so Back
		// does not show it again.
		if (page >= this.pages.size()) {
			if(AlarmUtilsKt.isAlarmsEnabled()) {
				if(AlarmUtilsKt.areAllDefaultAlarmsEnabled()) {
					AlarmUtilsKt.startAlarmsScreen(this);
				} else {
					Intent startActivityInterface = HomeActivity.createIntent(this);
					Logger.instance.d("StartingActvity: %s", startActivityInterface);
					startActivity(HomeActivity.createIntent(this));
				}
				finish();
				return;
			} else {
				PreferenceWriter.setAlarmTutorialCompleted(this, true);
				AlarmChannels.createChannels(this,this.notificationManager);
			}

			Intent startActivityInterface = finishIntent.get();
			Logger.instance.d("StartingActvity: %s", startActivityInterface);
			startActivity(finishIntent.get());
			finish();
			return;
		}

		// Only indexes from 0 to size-1 reach this point, because the branch above returns for
		// anything larger.
		FragmentModule nextPage = this.pages.get(page);
		String currentPageMessage = "Moving to page ["+this.getResources().getString(nextPage.getTitle())+"]";
		Logger.instance.d(currentPageMessage);
		// The up arrow appears only from the second page on, and onClick steps back one page when
		// it is pressed.
		getSupportActionBar().setDisplayShowHomeEnabled(page > 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(page > 0);
		getSupportActionBar().setTitle(nextPage.getTitle());

		// The title text is compared, ignoring case, with the welcome string, and the page with
		// that title hides the action bar.
		if (getSupportActionBar().getTitle().toString().equalsIgnoreCase(getString(R.string.welcome)))
			getSupportActionBar().hide();
		else
			getSupportActionBar().show();

		// The previous page's enabled stream is dropped before rebinding, so an old fragment can
		// no longer toggle the Next button.
		if (this.pageSubscription != null && !this.pageSubscription.isDisposed())
			this.pageSubscription.dispose();
		// Next stays disabled with no listener until the end of this method, where the listener is
		// attached again and the new fragment's stream can enable the button.
		this.nextButton.setEnabled(false);
		this.nextButton.setOnClickListener(null);

		FragmentManager fm = getSupportFragmentManager();
		String className = nextPage.getFragmentClass().getName();
		// Fragments are tagged with their class name, so a page that is already added (the one
		// shown, as after a recreation) is reused rather than added again; another page replaces
		// it.
		this.currentFragment = (FragmentModule.StepCallback) fm.findFragmentByTag(className);
		if (this.currentFragment == null || !this.currentFragment.isAdded()) {
			FragmentTransaction transaction = fm.beginTransaction();
			// The animation direction compares the old index with the new one. Going forward, for
			// example from 1 to 2, slides in from the right, and going back from 2 to 1 slides in
			// from the left.
			if (this.currentPage >= 0) {
				if (this.currentPage < page) {
					transaction.setCustomAnimations(R.anim.move_in_from_right, R.anim.move_out_to_left);
				} else {
					transaction.setCustomAnimations(R.anim.move_in_from_left, R.anim.move_out_to_right);
				}
			}

			Bundle args = new Bundle();
			// "isSetup" true tells the fragment it is inside the wizard, while SettingsActivity
			// passes false.
			args.putBoolean("isSetup", true);
			this.currentFragment = (FragmentModule.StepCallback) fm.getFragmentFactory().instantiate(getClassLoader(), className);
			this.currentFragment.setArguments(args);
			transaction.replace(R.id.settingFrame, this.currentFragment, className);
			transaction.commit();
			// This runs the replace now instead of leaving it queued.
			fm.executePendingTransactions();
		}

		// The cursor changes only after the transaction, because the animation choice above needs
		// the old index.
		this.currentPage = page;

		Logger.instance.v("Current Page: %s ", this.currentPage);
		Logger.instance.v("Settings Size: %s ",this.pages.size());
		Logger.instance.v("Settings Size - 1: %s ",this.pages.size() - 1);
		Logger.instance.v("     ");

		// Every page except the last shows Next. On the last page the label is Next when all
		// default alarms are enabled and Done otherwise. For example, with 4 pages, indexes 0 to 2
		// show Next and index 3 depends on the alarms.
		if (this.currentPage != this.pages.size() - 1) {
			ViewBinder.setButtonText(this.logger, this.nextButton, R.string.next);
		}

		if (this.currentPage == this.pages.size() - 1) {
			if(AlarmUtilsKt.areAllDefaultAlarmsEnabled()) {
				ViewBinder.setButtonText(this.logger, this.nextButton, R.string.next);
			} else {
				ViewBinder.setButtonText(this.logger, this.nextButton, R.string.done);
			}
		}

		this.nextButton.setOnClickListener(this :: onNextClicked);
		// Each value from the fragment's stream is applied to the Next button's enabled state on
		// the main thread.
		this.pageSubscription =
				this.currentFragment
						.observeNextEnabled()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe((Consumer2<Boolean>) nextButton :: setEnabled);
	}

	public void onNextClicked(View v) {
		// Each tap drops the previous wait for the done signal, so only the latest tap's
		// subscription can advance the page.
		Preconditions.dispose(this.nextSubscription);
		this.nextSubscription = currentFragment
				.getDoneSignal()
				.compose(ViewIdentity.forView(nextButton))
				.subscribe((Consumer2<Boolean>) unused -> goToPage(currentPage + 1));
	}
}
