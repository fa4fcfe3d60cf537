/*
 * Dagger binding that both provides and member-injects the singleton RendererFactory. attach looks
 * up five dependency bindings. getDependencies lists the executor as needed for construction and
 * the other four as needed for member injection. get builds the factory with the executor and then
 * fills its four @Inject fields, so a provided instance is complete only after both steps.
 */
package com.quarivik.experiencelifemag.content;

import com.quarivik.experiencelifemag.image.BitmapFactory;
import com.quarivik.experiencelifemag.pdf.PdfManager;
import com.quarivik.experiencelifemag.utils.FileUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RendererFactory$$InjectAdapter extends Binding<RendererFactory> implements MembersInjector<RendererFactory>, Provider<RendererFactory> {
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<FileUtils> _fileUtils;
  private Binding<PdfManager> _pdfManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<BackgroundExecutor> _executor;

  public RendererFactory$$InjectAdapter() {
    // The first key lets RendererFactory be requested as a dependency, the second covers member
    // injection, and the true flag marks the binding as a singleton, matching the class
    // annotation.
    super("com.quarivik.experiencelifemag.content.RendererFactory", "members/com.quarivik.experiencelifemag.content.RendererFactory", true, RendererFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", RendererFactory.class, getClass().getClassLoader());
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.quarivik.experiencelifemag.pdf.PdfManager", RendererFactory.class, getClass().getClassLoader());
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.quarivik.experiencelifemag.image.BitmapFactory", RendererFactory.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", RendererFactory.class, getClass().getClassLoader());
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.FileUtils", RendererFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The executor goes into getBindings because the constructor needs it. The other four are only
    // assigned to fields after construction.
    getBindings.add(_executor);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_fileUtils);
  }

  @Override
  public RendererFactory get() {
    // Construction must come before injectMembers, because the @Inject fields can only be set on
    // an existing instance.
    RendererFactory result = new RendererFactory(_executor.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RendererFactory object) {
    // These fields are assigned only here, so they stay null if an instance is created through the
    // constructor alone without going through this adapter.
    object._pdfManager = _pdfManager.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._threadUtils = _threadUtils.get();
    object._fileUtils = _fileUtils.get();
  }

}
