/*
 * Runs the collection activity's toolbar: it keeps the focused element, builds the search, share
 * and sign-in or sign-out actions from it and from the authentication model, and answers their
 * selection. The constructor subscribes to authentication changes, which rebuild the menu on the
 * UI thread, and registers a receiver for the share chooser's report; release undoes both and must
 * be called when the activity ends. Sharing remembers the element at the moment of sharing, so the
 * receiver later tracks the right one. Searching refreshes a collection on the background
 * executor, then returns to the UI thread to show the results element or a no-results alert.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.ViewerException;
import com.quarivik.experiencelifemag.ViewerExceptionCode;

import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.model.vo.LinkDescriptor;
import com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.util.List;

/**
 * The heads-up display (the toolbar) of the topmost CollectionActivity.
 */
public class HudViewController {

    /**
     * Action of the app-internal broadcast the share chooser sends back once the user picks a
     * target; the same string filters the receiver and addresses the PendingIntent.
     */
    private static final String ACTION_SHARED = "com.quarivik.experiencelifemag.action.SHARED";

    private final AppCompatActivity _hudContainer;
    private final ThreadUtils _threadUtils;
    private final AuthenticationModel _authenticationModel;
    private final ArticleEvents _articleEvents;
    private CollectionElement _focusedElement;
    /**
     * Element that was focused when Share was pressed; it is kept apart from _focusedElement
     * because the chooser's report arrives later, possibly after the focus has moved.
     */
    private CollectionElement _sharedElement;
    /**
     * Told by the share chooser which app the user shared through.
     */
    private final BroadcastReceiver _shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system puts the chosen app's component in this extra; when it is missing, a null
            // channel is tracked.
            ComponentName channel = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            _articleEvents.trackSocialShare(_sharedElement, channel == null ? null : channel.getPackageName());
        }
    };
    private final BackgroundExecutor _executor;
    private final SearchEvents _searchEvents;
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authenticationChangedHandler =
            new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
                @Override
                public void onDispatch(List<PropertyChange<AuthenticationModel>> changes) {
                    // Posted to the UI thread because invalidating the options menu must happen
                    // there, whatever thread the signal dispatches on; the rebuilt menu then shows
                    // sign-in or sign-out for the new state.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _hudContainer.supportInvalidateOptionsMenu();
                        }
                    });
                }
            };

    public HudViewController(AppCompatActivity hudContainer, ThreadUtils threadUtils, ReferralMetrics referralMetrics,
                             BackgroundExecutor executor, NetworkUtils networkUtils,
                             EntitlementService entitlementService, AuthenticationModel authenticationModel,
                             ViewFactory viewFactory, PreferencesService preferencesService, DeviceUtils deviceUtils,
                             SearchEvents searchEvents) {
        _hudContainer = hudContainer;
        _threadUtils = threadUtils;
        _authenticationModel = authenticationModel;
        _executor = executor;
        _searchEvents = searchEvents;
        // Subscribing here and removing in release keeps the model's signal from holding this
        // controller and its activity once the activity is gone.
        _authenticationModel.getChangedSignal().add(_authenticationChangedHandler);
        _articleEvents = MainApplication.getApplication().getApplicationGraph().get(ArticleEvents.class);
        IntentFilter shared = new IntentFilter(ACTION_SHARED);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this
        // app, such as the chooser's PendingIntent addressed to this package, reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            hudContainer.registerReceiver(_shareReceiver, shared, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            hudContainer.registerReceiver(_shareReceiver, shared);
        }
    }

    /**
     * Called when the HUD's activity goes.
     */
    public void release() {
        // Both steps undo the constructor; a second release would make unregisterReceiver throw,
        // since the receiver is no longer registered.
        _authenticationModel.getChangedSignal().remove(_authenticationChangedHandler);
        _hudContainer.unregisterReceiver(_shareReceiver);
    }

    /**
     * The toolbar's actions: search, share for an article that has a share text or URL, and, where
     * the app has authentication, sign in while signed out and sign out while signed in.
     */
    public void onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.hud_search, Menu.NONE, R.string.hud_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // getShareText is null when there is no focused element, when the focused element is not
        // an Article, or when the article has no share text; in each of these cases no Share
        // action is added.
        if (getShareText() != null) {
            menu.add(Menu.NONE, R.id.hud_share, Menu.NONE, R.string.hud_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Apps without authentication get no sign-in action; otherwise a single item with one id
        // switches its title between sign out and sign in by state.
        if (_authenticationModel.hasAuthentication()) {
            menu.add(Menu.NONE, R.id.hud_authentication, Menu.NONE,
                     _authenticationModel.isSignedIn() ? R.string.hud_sign_out : R.string.auth_sign_in)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * @return whether the item is one of the HUD's.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.hud_search) {
            showSearchDialog();
            return true;
        }
        if (item.getItemId() == R.id.hud_share) {
            // Android's share chooser, which tells _shareReceiver of the app chosen.
            _sharedElement = _focusedElement;
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getShareText());
            // The broadcast is made explicit with setPackage, and it is mutable because the system
            // fills in EXTRA_CHOSEN_COMPONENT when sending it; FLAG_UPDATE_CURRENT with request
            // code 0 reuses one PendingIntent for every share.
            PendingIntent chosen = PendingIntent.getBroadcast(_hudContainer, 0,
                    new Intent(ACTION_SHARED).setPackage(_hudContainer.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            _hudContainer.startActivity(Intent.createChooser(send, item.getTitle(), chosen.getIntentSender()));
            return true;
        }
        // Any other item returns false, so the activity or its fragments can handle it.
        if (item.getItemId() != R.id.hud_authentication) {
            return false;
        }
        // Signing out happens directly; signing in shows the native authentication dialog. The
        // menu follows either change through the authentication handler once the model signals it.
        if (_authenticationModel.isSignedIn()) {
            _authenticationModel.signOut();
        }
        else {
            new NativeAuthenticationFragment().show(_hudContainer.getFragmentManager(), "authentication");
        }
        return true;
    }

    /**
     * Shows the focused element's title in the toolbar and the actions for it (UI thread).
     */
    public void setFocusedElement(CollectionElement element) {
        // element must not be null, because its content element is read for the title below.
        _focusedElement = element;
        ActionBar actionBar = _hudContainer.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(AbstractEntityViewController.getDisplayName(element.getContentElement()));
        }
        // Rebuilding the menu re-runs onCreateOptionsMenu, which adds or drops Share for the new
        // element.
        _hudContainer.supportInvalidateOptionsMenu();
    }

    /**
     * The share text or URL of the focused article, or null.
     */
    private String getShareText() {
        ContentElement<?> content = _focusedElement == null ? null : _focusedElement.getContentElement();
        // Only an Article has share text; for a collection or any other content the result is
        // null.
        return content instanceof Article ? ((Article) content).getShareText() : null;
    }

    /**
     * Asks for a keyword to search the publication for; an empty keyword starts no search.
     */
    private void showSearchDialog() {
        final EditText keywordField = new EditText(_hudContainer);
        keywordField.setHint(R.string.hud_search_hint);
        new AlertDialog.Builder(_hudContainer).setView(keywordField)
            .setPositiveButton(R.string.hud_search, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The keyword is trimmed first, so a keyword of only spaces counts as empty
                    // and the dialog simply closes.
                    String keyword = keywordField.getText().toString().trim();
                    if (!keyword.isEmpty()) {
                        search(keyword);
                    }
                }
            })
            .show();
    }

    /**
     * Refreshes the keyword's search collection, a shell whose self link is the search request, and
     * shows its results like any collection, or that there are none.
     */
    private void search(final String keyword) {
        // The term is recorded on the calling thread before the background work, so analytics have
        // it even if the search fails.
        _searchEvents.setSearchTerm(keyword);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The descriptor id embeds the raw keyword, e.g. "tea & cake" gives
                    // collection/search:tea & cake, while the self link is URI-encoded to
                    // search?q=tea%20%26%20cake.
                    EntityDescriptor link = new EntityDescriptor("collection/search:" + keyword);
                    link.links.put("self", new LinkDescriptor("search?q=" + Uri.encode(keyword)));
                    Collection<?> collection = (Collection<?>) MainApplication.getApplication().getApplicationGraph()
                        .get(EntityFactory.class).getOrCreateLinked(link);
                    collection.setSearchKeyword(keyword);
                    collection.persist();
                    EntityRefreshOperation refresh = collection.refresh();
                    // runToCompletion blocks this background thread; on failure the operation's
                    // throwable is kept for the UI step, and on success failure stays null.
                    final Throwable failure = refresh.runToCompletion() ? null : refresh.getThrowable();
                    // The results page: an element of the search collection itself, which the
                    // analytics take for search; unstored, so it is no row of the results.
                    final CollectionElement element = new CollectionElement(collection.getId(), 0);
                    // The element's content is set to the search collection's own entity id, so
                    // showing it opens the results collection.
                    element.setContent(collection.getEntityId(), true);
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This step expects the fragment in collection_container to be a
                            // CollectionFragment, whose view controller shows the results element.
                            if (failure == null) {
                                ((CollectionFragment) _hudContainer.getSupportFragmentManager().findFragmentById(R.id.collection_container))
                                    .getCollectionViewController().showElement(element);
                            }
                            else if (failure instanceof ViewerException && ((ViewerException) failure).getErrorCode()
                                                                            == ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS) {
                                // Only the no-results error shows an alert, naming the keyword;
                                // any other failure leaves the screen as it was.
                                new AlertDialog.Builder(_hudContainer).setMessage(_hudContainer.getString(R.string.hud_search_no_results, keyword))
                                    .setPositiveButton(R.string.alert_ok, null).show();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    // Exceptions thrown while building or refreshing the collection end here,
                    // logged with the keyword; the UI thread is then not called and nothing is
                    // shown.
                    DpsLog.e(DpsLogCategory.MODEL, e, "Cannot search for %s", keyword);
                }
            }
        });
    }
}
