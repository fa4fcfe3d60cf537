/*
 * Holds the user's preflight master accounts and refreshes them from the /permissions resource of
 * the configured auth endpoint. The initial list comes from the entity factory when the object is
 * built. refreshAccounts() runs one request at a time on a background executor: it parses the
 * response, sorts each account's publications, and removes publications that lack any producer
 * permission from accounts that are not master_admin. It then stores the result through
 * setAccounts(), which clears the MasterAccount table, persists each account and swaps the
 * volatile list. The refreshed signal fires after every refresh attempt.
 * isPublicationViewPermitted() checks an id against that list, and showRevokeAccessPrompt() offers
 * a single way out to the drawer.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.model.preflight.PreflightPublication;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.AmasParser;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Only one instance exists per graph, so the account list, the refresh flag and the cached dialog
 * are shared by every caller.
 */
@Singleton
public class PreflightModel {
    // Statics
    @Inject
    static SignalFactory _signalFactory;

    // DI
    @Inject
    BackgroundExecutor _executor;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    AmasParser _amasParser;
    @Inject
    SettingsService _settingsService;
    @Inject
    EntityFactory _entityFactory;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    PreferencesService _preferencesService;

    // Instance Variables
    private volatile List<MasterAccount> _accounts = null;

    /**
     * Set by compareAndSet when a refresh starts and cleared at the end of the worker task, so at
     * most one permissions request runs at a time.
     */
    private final AtomicBoolean _hasCalledForAmasPermission = new AtomicBoolean(false);

    // Events
    private SignalFactory.SignalImpl<List<MasterAccount>> _accountsListRefreshed = null;

    /**
     * Cached prompt, reused while its owner activity is still the caller.
     */
    private AlertDialog _alertDialog = null;

    public PreflightModel() {

        // Fills _entityFactory and the other injected fields, so this call must come before the
        // line that reads accounts. The static _signalFactory is filled separately by
        // PreflightModel$$StaticInjection.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        // Events
        _accountsListRefreshed = _signalFactory.createSignal();
        // Gives getAccounts() and isPublicationViewPermitted() a list before any refresh has
        // finished.
        _accounts = _entityFactory.getPreflightMasterAccounts();
    }

    /**
     * Listeners get the current list after each refresh attempt, whether it succeeded or failed.
     */
    public SignalFactory.SignalImpl<List<MasterAccount>> getAccountListRefreshedSignal() {
        return _accountsListRefreshed;
    }

    /**
     * Can return null, for example after clearAccounts() or after a 404 from the permissions call.
     */
    public List<MasterAccount> getAccounts() {
        return _accounts;
    }

    public void refreshAccounts() {
        // The first call flips false to true and continues. A second call made before the worker
        // resets the flag sees true and returns at once, without making a request or firing the
        // signal.
        if (!_hasCalledForAmasPermission.compareAndSet(false, true)) {
            return;
        }

        AdobeAuthIdentityManagementService ims =
                AdobeAuthIdentityManagementService.getSharedInstance();

        // The token is read on the calling thread before the work moves to the executor, and the
        // task captures it as a final value.
        final String token = ims.getAccessToken();

        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request =
                            _httpUtils.createRequestBuilder()
                                    .url(_settingsService.getAuthEndpoint() + "/permissions")
                                    .addHeader("Authorization", "Bearer " + token)
                                    .addHeader("x-dps-api-key", "YOUR_DPS_API_KEY")
                                    .build();


                    // execute() is synchronous, so it blocks the executor thread until the
                    // response arrives or an IOException is thrown.
                    Response response = _httpUtils.getHttpClient().newCall(request).execute();

                    ResponseBody body = response.body();
                    try {
                        if (response.isSuccessful()) {
                            List<MasterAccount> accounts =
                                    _amasParser.parsePermissionResponse(body.byteStream());

                            // A null parse result skips the filtering and still reaches
                            // setAccounts(null), which clears the stored accounts.
                            if (accounts != null) {
                                for (MasterAccount account : accounts) {
                                    final List<PreflightPublication> publications =
                                            account.getPublications();

                                    // Sorts, in place, the list that getPublications() returns.
                                    // This relies on PreflightPublication's natural ordering.
                                    Collections.sort(publications);

                                    // Accounts holding master_admin keep every publication. Only
                                    // the other accounts are filtered.
                                    if (!account.getPermissions().contains("master_admin")) {
                                        final List<String> grantingPermissions =
                                                Arrays.asList("producer_content_add",
                                                        "producer_content_delete",
                                                        "producer_content_view",
                                                        "producer_content_publish",
                                                        "producer_preview",
                                                        "producer_layout_add",
                                                        "producer_layout_delete",
                                                        "producer_layout_view",
                                                        "producer_layout_publish");

                                        final Iterator<PreflightPublication> iter =
                                                publications.iterator();
                                        while (iter.hasNext()) {
                                            PreflightPublication publication = iter.next();
                                            // A publication with ["producer_preview"] shares one
                                            // permission with the list and is kept. A publication
                                            // with only ["viewer"], or with no permissions at all,
                                            // is removed.
                                            if (Collections.disjoint(publication.getPermissions(),
                                                    grantingPermissions)) {
                                                // Removing through the iterator lets the loop keep
                                                // going. Calling publications.remove() inside a
                                                // for-each loop would throw
                                                // ConcurrentModificationException.
                                                iter.remove();
                                            }
                                        }
                                    }
                                }
                            }

                            setAccounts(accounts);
                        }
                        else {
                            // Only a 404 clears the accounts. Any other failure, such as a 500,
                            // leaves the previous list in place and only logs the code.
                            if (response.code() == 404) {
                                setAccounts(null);
                            }

                            DpsLog.e(DpsLogCategory.PREFLIGHT, "Unsuccessful response code %s from AMAS",
                                    response.code());
                        }
                    }
                    finally {
                        // The finally block closes the body on every path, including when parsing
                        // throws. This releases the connection, and the null check covers a
                        // response that has no body.
                        if (body != null) {
                            try {
                                body.close();
                            } catch (IOException e) {
                                // pass
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // A network failure, or an answer that fails in parsing or filtering, leaves the
                    // accounts as they were, and listeners still get the signal below.
                    DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to make AMAS call");
                }

                // Called on the executor thread, not the caller's thread. It sends whatever
                // _accounts holds, which is the old list if this refresh failed.
                _accountsListRefreshed.dispatch(_accounts);
                // The flag is reset only after dispatch. A listener that calls refreshAccounts()
                // from inside dispatch still sees true, so that call is ignored.
                _hasCalledForAmasPermission.set(false);
            }
        });
    }

    /**
     * Returns true only when some publication in the current list has the given id. Returns false
     * for a null id or a null or empty list. Because non-admin accounts were filtered during
     * refresh, a match means the publication survived that filter.
     */
    public boolean isPublicationViewPermitted(String publicationId) {
        if (publicationId != null && _accounts != null && !_accounts.isEmpty()) {
            for (MasterAccount account : _accounts) {
                for (PreflightPublication publication : account.getPublications()) {
                    if (publication.getId().equals(publicationId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void showRevokeAccessPrompt(final Activity activity) {
        // The dialog is built once per activity and reused. A call while it is showing does nothing.
        if (_alertDialog == null || _alertDialog.getOwnerActivity() != activity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(
                    R.string.preflight_access_removed_title));

            builder.setMessage(activity.getResources().getString(
                    R.string.preflight_access_removed_body));

            builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both preflight preference keys are cleared before navigation, so they are
                    // already empty when the drawer activity starts.
                    _preferencesService.setString("PreflightOrientation",
                            null);
                    _preferencesService.setString("PreflightPublication",
                            null);
                    PreflightNavigator.goToDrawerActivity(activity);
                }
            });

            // The dialog cannot be dismissed with back or an outside tap, so OK is the only way to
            // close it.
            builder.setCancelable(false);

            _alertDialog = builder.show();
            // Records the activity that the check above compares against on the next call.
            _alertDialog.setOwnerActivity(activity);
        }
        else if (!_alertDialog.isShowing()) {
            _alertDialog.show();
        }
    }

    public void clearAccounts() {
        // Clears the stored table and the list, but does not fire the refreshed signal.
        setAccounts(null);
    }

    /**
     * Called on the executor thread from refreshAccounts() and on the caller's thread from
     * clearAccounts(). The table is cleared first, then the new accounts are persisted, then the
     * field is replaced.
     */
    private void setAccounts(List<MasterAccount> accounts) {
        try {
            // The table is cleared only if it exists. An SQLException is logged, and the new
            // accounts are still persisted and published.
            if (MasterAccount.getDao().isTableExists()) {
                _persistenceManager.clearTable(MasterAccount.class);
            }
        }
        catch (SQLException e) {
            DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Error clearing MasterAccount table");
        }

        if (accounts != null) {
            for (MasterAccount account : accounts) {
                // Each account is persisted only after the table clear, so old rows are removed
                // before new ones are written.
                account.backgroundPersist();
            }
        }

        // The volatile write makes the new list visible to threads calling getAccounts() or
        // isPublicationViewPermitted().
        _accounts = accounts;
    }
}
