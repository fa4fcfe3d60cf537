package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.collectionview.controller.ArticleViewUtils;
import com.quarivik.experiencelifemag.operation.OperationList;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder<ArticleUpdateOperationList>} implementation which satisfies
 * Dagger's required API contracts.
 */
public final class ArticleUpdateOperationList$$InjectAdapter extends Binding<ArticleUpdateOperationList> implements MembersInjector<ArticleUpdateOperationList> {
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<OperationList> supertype;

  public ArticleUpdateOperationList$$InjectAdapter() {
    // A null provide key means this binding cannot create instances; it only fills fields of an
    // object built elsewhere. The final false marks it as not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.operation.article.ArticleUpdateOperationList", false, ArticleUpdateOperationList.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.controller.ArticleViewUtils", ArticleUpdateOperationList.class, getClass().getClassLoader());
    // The two extra flags let the superclass binding exist without any injectable members of its
    // own.
    supertype = (Binding<OperationList>) linker.requestBinding("members/com.quarivik.experiencelifemag.operation.OperationList", ArticleUpdateOperationList.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies, so the graph can check them for cycles.
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override public void injectMembers(ArticleUpdateOperationList object) {
    // Own field first, then the superclass members.
    object._articleViewUtils = _articleViewUtils.get();
    supertype.injectMembers(object);
  }
}
