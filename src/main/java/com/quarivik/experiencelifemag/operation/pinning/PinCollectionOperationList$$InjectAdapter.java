/*
 * Dagger members-injection binding that fills the four @Inject fields of
 * PinCollectionOperationList and then runs the injection of its OperationList superclass. The
 * Linker first calls attach, which looks up a binding for each dependency; getDependencies then
 * reports those bindings so the graph can link them. Only after that does injectMembers pull an
 * instance from each binding into the target's fields. The fields stay null until attach has run,
 * so injectMembers depends on that order.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.collectionview.pinning.PinUtils;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.OperationList;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PinCollectionOperationList$$InjectAdapter extends Binding<PinCollectionOperationList> implements MembersInjector<PinCollectionOperationList> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<PinUtils> _pinUtils;
  private Binding<PinManager> _pinManager;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<OperationList> supertype;

  public PinCollectionOperationList$$InjectAdapter() {
    // The null provide key and the "members/" key make this binding inject fields into an existing
    // instance rather than construct one; false marks it as not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList", false, com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request is keyed by the fully qualified type name, and the target class is passed as
    // the class that needs it.
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.quarivik.experiencelifemag.operation.OperationFactory", com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class, getClass().getClassLoader());
    _pinUtils = (Binding<PinUtils>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinUtils", com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DatabaseUtils", com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class, getClass().getClassLoader());
    // The superclass is requested by its "members/" key so that its own field injection can be
    // chained rather than an instance being provided.
    supertype = (Binding<OperationList>) linker.requestBinding("members/com.quarivik.experiencelifemag.operation.OperationList", com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings go into the members-injection set and none into the get set, because the
    // class is only field-injected here.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_pinUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList object) {
    // Each get() call asks the bound provider for the value; whether that is a shared or a fresh
    // instance depends on how each type is bound.
    object._operationFactory = _operationFactory.get();
    object._pinUtils = _pinUtils.get();
    object._pinManager = _pinManager.get();
    object._databaseUtils = _databaseUtils.get();
    // The superclass fields are injected last, after this class's own four fields.
    supertype.injectMembers(object);
  }
}
