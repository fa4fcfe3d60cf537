// A small replacement of Apache Cordova's ConfigXmlParser for this app: it reads res/xml/config.xml
// (<preference name value> and <feature name> with <param name="android-package" value>).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public class ConfigXmlParser {

    private final CordovaPreferences _preferences = new CordovaPreferences();
    private final ArrayList<PluginEntry> _pluginEntries = new ArrayList<>();

    public CordovaPreferences getPreferences() {
        return _preferences;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return _pluginEntries;
    }

    /**
     * Reads the app's res/xml/config.xml. An app without one has no preferences and no plugins.
     */
    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = xml.getName();
                    if ("preference".equals(tag)) {
                        _preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("feature".equals(tag)) {
                        feature = xml.getAttributeValue(null, "name");
                    } else if ("param".equals(tag) && feature != null
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        // The onload param is ignored, unlike Cordova, which uses it to start the
                        // plugin with the web view.
                        _pluginEntries.add(new PluginEntry(feature, xml.getAttributeValue(null, "value")));
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    feature = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed config.xml throws here, unlike Cordova's parser, which prints the stack
            // trace and keeps what it read.
            throw new IllegalStateException("config.xml could not be parsed", e);
        } finally {
            xml.close();
        }
    }
}
