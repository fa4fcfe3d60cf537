package com.quarivik.experiencelifemag.preflightview;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.model.preflight.PreflightPublication;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.DpsActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The preflight "My Projects" screen: lists the publications of the user's accounts and refreshes
 * them while shown. Without a signed-in user it goes to the sign-in screen.
 */
public class PreflightDrawerActivity extends DpsActivity {

    @Inject
    PreflightModel _preflightModel;

    private ArrayAdapter<String> _projectsAdapter;

    public PreflightDrawerActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_drawer);

        _projectsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.preflight_projects)).setAdapter(_projectsAdapter);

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
        if (AdobeAuthIdentityManagementService.getSharedInstance().getAccessToken() == null) {
            PreflightNavigator.goToLoginActivity(this);
            return;
        }
        _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
        showProjects(_preflightModel.getAccounts());
        _preflightModel.refreshAccounts();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
                            showProjects(accounts);
                        }
                    });
                }
            };

    private void showProjects(List<MasterAccount> accounts) {
        List<String> projects = new ArrayList<String>();
        if (accounts != null) {
            for (MasterAccount account : accounts) {
                for (PreflightPublication publication : account.getPublications()) {
                    projects.add(publication.getId());
                }
            }
        }
        _projectsAdapter.clear();
        _projectsAdapter.addAll(projects);
    }
}
