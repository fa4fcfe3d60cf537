/*
 * Injects an ExternalIntentHandler and a ThreadUtils into the two package-visible fields of an
 * existing DpsWebViewJavascriptInterface. The linker calls attach to look up both bindings by
 * class name, and getDependencies reports them as members-injection dependencies. injectMembers
 * then copies their current values into the target, so attach must have run before injectMembers.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.utils.ExternalIntentHandler;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * ~~
 * Generated code. Do not modify!
 * ~~
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface>
        implements MembersInjector<DpsWebViewJavascriptInterface> {
    private Binding<ExternalIntentHandler> _externalIntentHandler;
    private Binding<ThreadUtils> _threadUtils;

    /**
     * A null provide key with the members/ key means this binding can only fill fields of an
     * instance built elsewhere, never construct one; false marks it as not a singleton.
     */
    public DpsWebViewJavascriptInterface$$InjectAdapter() {
        super(null, "members/com.quarivik.experiencelifemag.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
    }

    @Override
    public void attach(Linker linker) {
        _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.quarivik.experiencelifemag.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_externalIntentHandler);
        injectMembersBindings.add(_threadUtils);
    }

    @Override
    public void injectMembers(DpsWebViewJavascriptInterface object) {
        object._externalIntentHandler = _externalIntentHandler.get();
        object._threadUtils = _threadUtils.get();
    }
}
