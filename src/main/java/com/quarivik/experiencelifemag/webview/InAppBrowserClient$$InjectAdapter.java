/*
 * Supplies an InAppBrowserClient with its NetworkUtils and SharedResourceUtils. attach asks the
 * linker for both bindings by class name, and getDependencies lists them only as members-injection
 * dependencies. injectMembers assigns each binding's value to the matching field.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * ~~
 * Generated code. Do not modify!
 * ~~
 */
public final class InAppBrowserClient$$InjectAdapter extends Binding<InAppBrowserClient>
        implements MembersInjector<InAppBrowserClient> {
    private Binding<NetworkUtils> _networkUtils;
    private Binding<SharedResourceUtils> _sharedResourceUtils;

    /**
     * Passing null as the provide key means this binding cannot create an InAppBrowserClient; the
     * client's own constructor requests injection for itself.
     */
    public InAppBrowserClient$$InjectAdapter() {
        super(null, "members/com.quarivik.experiencelifemag.webview.InAppBrowserClient", false, InAppBrowserClient.class);
    }

    @Override
    public void attach(Linker linker) {
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.NetworkUtils", InAppBrowserClient.class, getClass().getClassLoader());
        _sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.SharedResourceUtils", InAppBrowserClient.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_sharedResourceUtils);
    }

    /**
     * Both bindings are dereferenced here, so this fails if attach has not linked them first.
     */
    @Override
    public void injectMembers(InAppBrowserClient object) {
        object._networkUtils = _networkUtils.get();
        object._sharedResourceUtils = _sharedResourceUtils.get();
    }
}
