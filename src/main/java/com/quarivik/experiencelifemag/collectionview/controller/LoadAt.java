package com.quarivik.experiencelifemag.collectionview.controller;

import java.io.Serializable;

/**
 * Where a collection view opens: the way to find the target and the id of its CollectionElement.
 * Serializable (only), so it travels as the "load_at" intent extra.
 */
public class LoadAt implements Serializable {

    public enum Type {
        /** Open at the publication's top-level content. */
        LOAD_VIA_TOP_LEVEL_CONTENT
    }

    private final Type _type;
    private final int _id;

    public LoadAt(Type type, int id) {
        _type = type;
        _id = id;
    }
}
