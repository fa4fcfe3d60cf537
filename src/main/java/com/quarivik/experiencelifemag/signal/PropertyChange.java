/*
 * An immutable record of one property change, carried as a signal's payload. The old and new
 * values are typed Object, so a receiver casts them according to the property name. createList
 * wraps a single change in a list for signals whose payload is a list.
 */
package com.quarivik.experiencelifemag.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * Says that the property of a source changed from the old value to the new one.
 */
public class PropertyChange<S> {

    private final S _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChange(S source, String propertyName, Object oldValue, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    public static <S> List<PropertyChange<S>> createList(S source, String propertyName,
            Object oldValue, Object newValue) {
        // The capacity is 1 because the list is built holding one change; the list stays mutable,
        // so a caller may add more.
        List<PropertyChange<S>> list = new ArrayList<PropertyChange<S>>(1);
        list.add(new PropertyChange<S>(source, propertyName, oldValue, newValue));
        return list;
    }

    public S getSource() {
        return _source;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getOldValue() {
        return _oldValue;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
