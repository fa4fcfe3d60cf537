/*
 * Lets the object graph both construct and field-inject an InAppBrowserFragment. attach looks up
 * the WebViewUtils, ExternalIntentHandler and WebViewClientFactory bindings, and getDependencies
 * reports all three as members-injection dependencies. get builds a fragment with its no-argument
 * constructor and fills the three fields through injectMembers.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.utils.ExternalIntentHandler;
import com.quarivik.experiencelifemag.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ~~
 * Generated code. Do not modify!
 * ~~
 */
public final class InAppBrowserFragment$$InjectAdapter extends Binding<InAppBrowserFragment>
        implements MembersInjector<InAppBrowserFragment>, Provider<InAppBrowserFragment> {
    private Binding<WebViewUtils> _webViewUtils;
    private Binding<ExternalIntentHandler> _externalIntentHandler;
    private Binding<WebViewClientFactory> _webViewClientFactory;

    /**
     * Unlike a members-only binding, this one passes a provide key as well as the members/ key, so
     * requests for the fragment itself resolve here. false means it is not a singleton, and each
     * get returns a new instance.
     */
    public InAppBrowserFragment$$InjectAdapter() {
        super("com.quarivik.experiencelifemag.webview.InAppBrowserFragment", "members/com.quarivik.experiencelifemag.webview.InAppBrowserFragment", false, InAppBrowserFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        _webViewUtils = (Binding<WebViewUtils>) linker.requestBinding("com.quarivik.experiencelifemag.web.WebViewUtils", InAppBrowserFragment.class, getClass().getClassLoader());
        _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.quarivik.experiencelifemag.utils.ExternalIntentHandler", InAppBrowserFragment.class, getClass().getClassLoader());
        _webViewClientFactory = (Binding<WebViewClientFactory>) linker.requestBinding("com.quarivik.experiencelifemag.webview.WebViewClientFactory", InAppBrowserFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_webViewUtils);
        injectMembersBindings.add(_externalIntentHandler);
        injectMembersBindings.add(_webViewClientFactory);
    }

    @Override
    public InAppBrowserFragment get() {
        InAppBrowserFragment result = new InAppBrowserFragment();
        // Injection happens right after construction, so the fields are set before the caller
        // receives the fragment but after any constructor code has run.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(InAppBrowserFragment object) {
        // Each field takes its binding's current value, so attach must have linked all three
        // first.
        object._webViewUtils = _webViewUtils.get();
        object._externalIntentHandler = _externalIntentHandler.get();
        object._webViewClientFactory = _webViewClientFactory.get();
    }
}
