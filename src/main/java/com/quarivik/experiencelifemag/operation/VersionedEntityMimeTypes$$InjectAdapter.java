/*
 * Supplies VersionedEntityMimeTypes to the graph; the true constructor flag marks the binding as a
 * singleton, matching the class annotation, and get only calls the no-argument constructor because
 * nothing is injected.
 */
package com.quarivik.experiencelifemag.operation;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class VersionedEntityMimeTypes$$InjectAdapter extends Binding<VersionedEntityMimeTypes> implements Provider<VersionedEntityMimeTypes> {

  public VersionedEntityMimeTypes$$InjectAdapter() {
    super("com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes", "members/com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes", true, VersionedEntityMimeTypes.class);
  }

  @Override public VersionedEntityMimeTypes get() {
    VersionedEntityMimeTypes result = new VersionedEntityMimeTypes();
    return result;
  }

}
