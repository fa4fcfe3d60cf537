/*
 * Injects the screen's services, then, in a preview build only, sends the user to the login screen
 * when the identity service has no access token, or to the preflight drawer when no publication is
 * picked. In both cases onCreate returns before any view is built, so the HUD controller and the
 * collection fragment stay null for the rest of the activity's life. Otherwise it sets the layout,
 * the toolbar, the HUD controller and the collection fragment. In a preview build, onResume adds
 * the account refresh handler and starts a refresh; onPause removes the handler, so a refresh that
 * ends while the screen is paused does not prompt.
 */
package com.quarivik.experiencelifemag.collectionview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.controller.HudViewController;
import com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.preflightview.PreflightModel;
import com.quarivik.experiencelifemag.preflightview.PreflightNavigator;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

/**
 * The main screen: the app bar, and the CollectionFragment that shows the publication's content.
 * Its intent may carry a LoadAt extra "load_at" saying where to open. A preview build shows the
 * project picked in the preflight drawer to a signed-in user only, while the user may view it.
 */
public class CollectionActivity extends AppCompatActivity {

    /**
     * The tag is used both to create the fragment in onCreate and to save it in
     * onSaveInstanceState.
     */
    private static final String COLLECTION_FRAGMENT_TAG = "collection";

    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _viewControllerFactory;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    /**
     * Lazy, so the preflight model is only built when get() is first called, which happens only in
     * a preview build.
     */
    @Inject Lazy<PreflightModel> _preflightModel;

    private HudViewController _hudViewController;
    private CollectionFragment _collectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: the preview check on the next line already reads
        // _settingsService.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (_settingsService.isPreview()) {
            if (AdobeAuthIdentityManagementService.getSharedInstance().getAccessToken() == null) {
                // Returning here skips setContentView and the HUD, which is why
                // onCreateOptionsMenu and onDestroy check _hudViewController for null.
                PreflightNavigator.goToLoginActivity(this);
                return;
            }
            if (_entityFactory.getPublicationId() == null) {
                PreflightNavigator.goToDrawerActivity(this);
                return;
            }
        }

        setContentView(_viewFactory.createCollectionViewContainer(this));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        _hudViewController = _viewControllerFactory.createHudViewController(this);
        // The saved state is passed along so that a restored fragment can be found by its tag
        // instead of a second one being created.
        _collectionFragment = _viewFactory.createCollectionFragment(this, savedInstanceState, COLLECTION_FRAGMENT_TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is not added, and no refresh is started, for an activity that is already
        // finishing.
        if (_settingsService.isPreview() && !isFinishing()) {
            // The handler is added before the refresh starts, so the result of this refresh cannot
            // be missed.
            _preflightModel.get().getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
            _preflightModel.get().refreshAccounts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_settingsService.isPreview()) {
            // This removal pairs with the add in onResume.
            _preflightModel.get().getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
        }
    }

    /**
     * A refresh that no longer permits the picked project asks the user to leave it.
     */
    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler =
            new Signal.Handler<List<MasterAccount>>() {
                @Override
                public void onDispatch(List<MasterAccount> accounts) {
                    // The prompt is always shown on the UI thread, whatever thread dispatches the
                    // refresh.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check reads the current publication id from the entity factory,
                            // so it tests whichever project is picked when the refresh ends.
                            if (!_preflightModel.get().isPublicationViewPermitted(_entityFactory.getPublicationId())) {
                                _preflightModel.get().showRevokeAccessPrompt(CollectionActivity.this);
                            }
                        }
                    });
                }
            };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets createCollectionFragment find the fragment again by its tag.
        if (_collectionFragment != null && _collectionFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, COLLECTION_FRAGMENT_TAG, _collectionFragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A preview build that showed another screen first has no HUD.
        if (_hudViewController != null) {
            _hudViewController.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The HUD gets the first chance at the item; the superclass handles it only when the HUD
        // returns false.
        return _hudViewController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_hudViewController != null) {
            _hudViewController.release();
        }
    }

    public HudViewController getHudViewController() {
        return _hudViewController;
    }
}
