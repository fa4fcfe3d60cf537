/*
 * Supplies DpsCordovaWebViewFactory instances to Dagger's object graph. attach asks the linker for
 * the BackgroundExecutor and ExtensibilityUtils bindings, and getDependencies reports them. get
 * builds the factory with the executor and then fills its field through injectMembers. attach must
 * run before get or injectMembers, because both read the binding fields that attach sets.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.utils.ExtensibilityUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link DpsCordovaWebViewFactory}'s constructor and
 * injectable fields.
 */
public final class DpsCordovaWebViewFactory$$InjectAdapter extends Binding<DpsCordovaWebViewFactory>
        implements MembersInjector<DpsCordovaWebViewFactory>, Provider<DpsCordovaWebViewFactory> {
    private Binding<BackgroundExecutor> executorBinding;
    private Binding<ExtensibilityUtils> extensibilityUtilsBinding;

    public DpsCordovaWebViewFactory$$InjectAdapter() {
        // The two keys name the provided type and its members-injection entry, and true marks the
        // binding as a singleton, matching the @Singleton class.
        super("com.quarivik.experiencelifemag.webview.DpsCordovaWebViewFactory", "members/com.quarivik.experiencelifemag.webview.DpsCordovaWebViewFactory", true, DpsCordovaWebViewFactory.class);
    }

    /**
     * Resolves each dependency by its fully qualified key and names the factory class as the type
     * requiring it.
     */
    @Override
    public void attach(Linker linker) {
        executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", DpsCordovaWebViewFactory.class, getClass().getClassLoader());
        extensibilityUtilsBinding = (Binding<ExtensibilityUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.ExtensibilityUtils", DpsCordovaWebViewFactory.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The executor is a constructor argument, so it is listed under get; the
        // ExtensibilityUtils field is listed under members injection.
        getBindings.add(executorBinding);
        injectMembersBindings.add(extensibilityUtilsBinding);
    }

    @Override
    public DpsCordovaWebViewFactory get() {
        // Constructor injection comes first and field injection second, so _extensibilityUtils
        // stays null until injectMembers returns.
        DpsCordovaWebViewFactory result = new DpsCordovaWebViewFactory(executorBinding.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DpsCordovaWebViewFactory object) {
        // Assigns the package-visible field directly, which works because this adapter is in the
        // same package as the factory.
        object._extensibilityUtils = extensibilityUtilsBinding.get();
    }
}
