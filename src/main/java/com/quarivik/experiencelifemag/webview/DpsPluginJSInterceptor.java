/*
 * Decides whether a requested path names a Cordova or plugin JavaScript file, and maps it to that
 * file's location under the app's www assets. The list of names is built on the first lookup from
 * two fixed Cordova file names plus every "file" entry read line by line from
 * www/cordova_plugins.js. The list, matcher and flag are static, so every instance shares one
 * list.
 */
package com.quarivik.experiencelifemag.webview;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DpsPluginJSInterceptor {

    /**
     * Holds the two fixed names first, then plugin files in the order they appear in
     * cordova_plugins.js.
     */
    private static List<String> _pluginJSList = new ArrayList<>();
    /**
     * Matches the key prefix, including its trailing space, that begins each plugin file entry in
     * cordova_plugins.js.
     */
    private static final Pattern _filePattern = Pattern.compile("\"file\": ");
    /**
     * A single matcher is reused by resetting it to each line that initialize reads.
     */
    private static final Matcher _fileMatcher = _filePattern.matcher("");
    private static final AtomicBoolean _initialized = new AtomicBoolean(false);

    @Inject
    public DpsPluginJSInterceptor(){
    }

    /**
     * Returns an asset path to the plugin if the path provided is a linked plugin javascript file.
     * Will return null if the provided path is not a plugin
     * @param path to check
     * @return asset path
     */
    public String getPluginJSAssetPath(String path){
        initialize();
        for(String plugin : _pluginJSList){
            // Suffix match, and the first entry that matches wins; for example, a path ending in
            // plugins/a/www/b.js maps to www/plugins/a/www/b.js. A null path throws
            // NullPointerException here.
            if(path.endsWith(plugin)){
                return "www/" + plugin;
            }
        }
        return null;
    }

    private synchronized void initialize() {
        // The flag flips before loading, so a failed read is never retried and the list keeps
        // whatever was added up to the failure.
        if(!_initialized.getAndSet(true)){
            InputStream is = null;
            try {
                // Added before the asset is opened, so these two names are still served even if
                // cordova_plugins.js is missing.
                _pluginJSList.add("cordova.js");
                _pluginJSList.add("cordova_plugins.js");
                is = MainApplication.getAppContext().getAssets().open("www/cordova_plugins.js");
                if(is != null){
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    String line;
                    while ((line = br.readLine()) != null) {
                        _fileMatcher.reset(line);
                        if(_fileMatcher.find()){
                            // Assumes an entry line shaped like "file": "plugins/a/www/b.js",
                            // where end()+1 skips the opening quote and length()-2 drops the
                            // closing quote and comma, leaving plugins/a/www/b.js.
                            String jsFile = line.substring(_fileMatcher.end()+1,line.length()-2);
                            _pluginJSList.add(jsFile);
                        }
                    }
                }
            } catch (IOException e) {
                // Entries parsed before the exception stay in the list.
                DpsLog.e(DpsLogCategory.PLUGIN, "cordova_plugins.js could not be read");
            } finally {
                //close resources
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.PLUGIN, e, "InputStream for cordova_plugins.js could not be closed");
                }
            }

        }
    }
}
