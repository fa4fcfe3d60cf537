/*
 * Fills the one injected field of a JavascriptEventToViewerGesture, its DpsGestureDetector. attach
 * requests that binding by class name, getDependencies lists it as a members-injection dependency,
 * and injectMembers stores the binding's value in the target.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * ~~
 * Generated code. Do not modify!
 * ~~
 */
public final class JavascriptEventToViewerGesture$$InjectAdapter extends Binding<JavascriptEventToViewerGesture>
        implements MembersInjector<JavascriptEventToViewerGesture> {
    private Binding<DpsGestureDetector> _centralGestureDetector;

    public JavascriptEventToViewerGesture$$InjectAdapter() {
        // A null provide key makes this a members-only binding; the target asks for injection from
        // its own constructor.
        super(null, "members/com.quarivik.experiencelifemag.webview.JavascriptEventToViewerGesture", false, JavascriptEventToViewerGesture.class);
    }

    @Override
    public void attach(Linker linker) {
        _centralGestureDetector = (Binding<DpsGestureDetector>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector", JavascriptEventToViewerGesture.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_centralGestureDetector);
    }

    @Override
    public void injectMembers(JavascriptEventToViewerGesture object) {
        // Requires attach to have run, since the binding field stays null until then.
        object._centralGestureDetector = _centralGestureDetector.get();
    }
}
