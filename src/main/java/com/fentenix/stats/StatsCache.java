/*
 * Names a file in the app's private files directory and appends UTF-8 text to it; StatsRecorder
 * writes one JSON event per line here.
 */
package com.fentenix.stats;

import com.fentenix.common.AppEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 统计缓存文件，每行一条事件
 */
final class StatsCache {

    private final File file;

    StatsCache(String name) {
        // AppEnv.init must have run first, otherwise getContext returns null and this throws.
        file = new File(AppEnv.getContext().getFilesDir(), name);
    }

    File getFile() {
        return file;
    }

    void append(String text) throws IOException {
        // Append mode creates the file if it is missing and keeps the existing lines.
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

}
