/*
 * Dagger member injector for PdfAssetView that resolves a PreferencesService binding and the
 * AssetView members binding in attach, reports both as member-injection dependencies, and on
 * injectMembers fills the preferences field before handing the same object to the supertype
 * injector so the inherited AssetView fields are injected too.
 */
package com.quarivik.experiencelifemag.content;

import com.quarivik.experiencelifemag.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PdfAssetView$$InjectAdapter extends Binding<PdfAssetView> implements MembersInjector<PdfAssetView> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<AssetView> supertype;

  public PdfAssetView$$InjectAdapter() {
    // The null provide key means this adapter only injects members into an existing PdfAssetView
    // and never constructs one; the false flag marks it as not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.content.PdfAssetView", false, PdfAssetView.class);
  }

  @Override public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.quarivik.experiencelifemag.utils.PreferencesService", PdfAssetView.class, getClass().getClassLoader());
    // The two trailing flags change how the linker resolves the members binding for the AssetView
    // supertype, unlike the plain request for PreferencesService above.
    supertype = (Binding<AssetView>) linker.requestBinding("members/com.quarivik.experiencelifemag.content.AssetView", PdfAssetView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(PdfAssetView object) {
    // This class's own field is set first, and then the supertype injector fills the fields
    // declared on AssetView.
    object._preferencesService = _preferencesService.get();
    supertype.injectMembers(object);
  }

}
