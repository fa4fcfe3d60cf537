package com.quarivik.experiencelifemag.model;

/**
 * A stored item whose files PurgeManager may delete once nothing blocks it.
 */
public interface Purgeable
{
}
