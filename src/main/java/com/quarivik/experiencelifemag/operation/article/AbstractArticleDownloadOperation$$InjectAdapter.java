/*
 * Injects the logging service into instances of AbstractArticleDownloadOperation subclasses.
 * attach looks up the logging service binding and the FileListDownloadOperation members binding,
 * and getDependencies reports both. injectMembers sets the logging field, then delegates to the
 * parent class binding so that the inherited injected fields are filled too.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.logging.LoggingService;
import com.quarivik.experiencelifemag.operation.FileListDownloadOperation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractArticleDownloadOperation$$InjectAdapter extends Binding<AbstractArticleDownloadOperation> implements MembersInjector<AbstractArticleDownloadOperation> {
  private Binding<LoggingService> _loggingService;
  private Binding<FileListDownloadOperation> supertype;

  public AbstractArticleDownloadOperation$$InjectAdapter() {
    // The null provide key fits an abstract class that only its subclasses' constructors can
    // create, so only members injection is registered.
    super(null, "members/com.quarivik.experiencelifemag.operation.article.AbstractArticleDownloadOperation", false, AbstractArticleDownloadOperation.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _loggingService = (Binding<LoggingService>)linker.requestBinding("com.quarivik.experiencelifemag.logging.LoggingService", AbstractArticleDownloadOperation.class, getClass().getClassLoader());
    supertype = (Binding<FileListDownloadOperation>)linker.requestBinding("members/com.quarivik.experiencelifemag.operation.FileListDownloadOperation", AbstractArticleDownloadOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(AbstractArticleDownloadOperation object) {
    object._loggingService = _loggingService.get();
    // Chains injection up the class hierarchy; without this call, fields the parent class marks
    // for injection would stay null.
    supertype.injectMembers(object);
  }

}
