package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.ContentElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Common base of the metrics: a map of context data. Keys are stored plain ("name", "term") and
 * sent under this metrics' prefix ("article.name", "search.term"), so the maps of several metrics
 * can be merged into one hit without overwriting each other.
 */
public abstract class AbstractMetrics {

    private final String _prefix;
    protected final Map<String, Object> _data = new HashMap<String, Object>();

    protected AbstractMetrics(String prefix) {
        _prefix = prefix;
    }

    /**
     * A null value removes the key.
     */
    public void setData(String key, Object value) {
        if (value == null) {
            _data.remove(key);
        } else {
            _data.put(key, value);
        }
    }

    /**
     * Returns a copy of the data as it is now, with the prefixed keys.
     */
    public Map<String, Object> getMapForObject() {
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : _data.entrySet()) {
            result.put(_prefix + "." + entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Stores the id, name and title of the content. Null content stores nothing.
     */
    protected void setContentData(ContentElement<?> content) {
        if (content != null) {
            setData("id", content.getEntityId());
            setData("name", content.getName());
            setData("title", content.getTitle());
        }
    }
}
