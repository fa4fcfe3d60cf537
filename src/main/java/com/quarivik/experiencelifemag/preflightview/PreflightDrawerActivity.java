/*
 * Builds a flat list of the model's master accounts, each account's id row followed by the names
 * of its publications, with a parallel list of publication ids so that a clicked position maps to
 * a publication. On resume it checks for a Creative SDK access token, subscribes to the model's
 * account-list signal, shows the accounts already held and asks for a refresh. On pause it
 * unsubscribes. A click on a publication row stores its id under the "PreflightPublication"
 * preference before navigating to the collection screen.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.model.preflight.PreflightPublication;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.DpsActivity;
import com.quarivik.experiencelifemag.utils.PreferencesService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The preflight "My Projects" screen: lists the user's accounts, each followed by its publications,
 * and refreshes them while shown; picking a publication opens it. Without a signed-in user it goes
 * to the sign-in screen.
 */
public class PreflightDrawerActivity extends DpsActivity {

    @Inject
    PreflightModel _preflightModel;
    @Inject
    PreferencesService _preferencesService;

    private ArrayAdapter<String> _projectsAdapter;
    /**
     * The publication id of each row; null on an account's row.
     */
    private final List<String> _publicationIds = new ArrayList<String>();

    public PreflightDrawerActivity() {
        // Injection runs in the constructor, before onCreate, so the injected fields are set by
        // the time any lifecycle method uses them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_drawer);

        // The adapter holds display strings only; which publication a row stands for is kept in
        // _publicationIds, which showProjects keeps index-aligned with it.
        _projectsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView projects = (ListView) findViewById(R.id.preflight_projects);
        projects.setAdapter(_projectsAdapter);
        projects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes _publicationIds directly, which holds because showProjects
                // fills both lists together. For example, account A with publications p1 and p2
                // and account B with none give rows [A, p1, p2, B] and ids [null, p1, p2, null],
                // so position 2 opens p2 while positions 0 and 3 do nothing.
                String publicationId = _publicationIds.get(position);
                if (publicationId != null) {
                    // The choice is saved before leaving, so it is already stored when the next
                    // screen starts.
                    _preferencesService.setString("PreflightPublication", publicationId);
                    PreflightNavigator.goToCollectionActivity(PreflightDrawerActivity.this);
                }
            }
        });

        findViewById(R.id.preflight_my_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreflightNavigator.goToProfileActivity(PreflightDrawerActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a token the method returns before subscribing, so the later onPause removes a
        // handler that was never added.
        if (AdobeAuthIdentityManagementService.getSharedInstance().getAccessToken() == null) {
            PreflightNavigator.goToLoginActivity(this);
            return;
        }
        // Subscribing before the refresh starts means a refresh that finishes at once still
        // reaches this screen.
        _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
        // Shows the accounts the model already holds, so the list is filled while the refresh
        // runs; a null list leaves it empty.
        showProjects(_preflightModel.getAccounts());
        _preflightModel.refreshAccounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing here stops refreshes from updating a screen that is no longer shown.
        _preflightModel.getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
    }

    /**
     * The refresh ends on a background thread; the list is updated on the UI thread.
     */
    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler =
            new Signal.Handler<List<MasterAccount>>() {
                @Override
                public void onDispatch(final List<MasterAccount> accounts) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showProjects changes the adapter, and the adapter may only be
                            // changed on the UI thread.
                            showProjects(accounts);
                        }
                    });
                }
            };

    private void showProjects(List<MasterAccount> accounts) {
        // Both lists are emptied and refilled together, so their indexes stay aligned.
        _projectsAdapter.clear();
        _publicationIds.clear();
        if (accounts != null) {
            for (MasterAccount account : accounts) {
                _projectsAdapter.add(account.getId());
                // A null id marks an account's header row, and the click listener ignores such
                // rows.
                _publicationIds.add(null);
                for (PreflightPublication publication : account.getPublications()) {
                    _projectsAdapter.add(publication.getName());
                    _publicationIds.add(publication.getId());
                }
            }
        }
    }
}
