/*
 * Lets Dagger create DpsPluginJSInterceptor through its no-argument constructor; with no injected
 * fields or dependencies, it needs no attach or members-injection step.
 */
package com.quarivik.experiencelifemag.webview;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding for {@link DpsPluginJSInterceptor}'s constructor and
 * injectable fields.
 */
public final class DpsPluginJSInterceptor$$InjectAdapter extends Binding<DpsPluginJSInterceptor>
        implements Provider<DpsPluginJSInterceptor> {

    public DpsPluginJSInterceptor$$InjectAdapter() {
        // true marks the binding as a singleton, matching the class annotation, so the graph
        // reuses the first instance.
        super("com.quarivik.experiencelifemag.webview.DpsPluginJSInterceptor", "members/com.quarivik.experiencelifemag.webview.DpsPluginJSInterceptor", true, DpsPluginJSInterceptor.class);
    }

    @Override
    public DpsPluginJSInterceptor get() {
        DpsPluginJSInterceptor result = new DpsPluginJSInterceptor();
        return result;
    }
}
