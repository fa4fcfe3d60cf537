package com.quarivik.experiencelifemag.utils;

/**
 * An opaque token an operation presents to change model state; owners compare it by identity.
 */
public final class ModificationKey {
}
