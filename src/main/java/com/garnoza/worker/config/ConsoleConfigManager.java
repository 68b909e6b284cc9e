/*
 * Lazily loads one ConsoleConfig from an asset JSON file on the first getInstance call, then hands
 * back that same object afterwards.
 */
package com.garnoza.worker.config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 读取人脸核验设置
 */
public class ConsoleConfigManager {

    private static ConsoleConfigManager instance;
    private final ConsoleConfig config;

    private ConsoleConfigManager(Context context) {
        // Starting from a default object means an IOException while opening or reading the asset
        // still leaves a config whose flags are false.
        ConsoleConfig read = new ConsoleConfig();
        try (Reader reader = new InputStreamReader(context.getAssets().open("console_config.json"), "UTF-8")) {
            read = new Gson().fromJson(reader, ConsoleConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        config = read;
    }

    /**
     * This is synchronized, so two first calls cannot both build an instance and read the file
     * twice.
     */
    public static synchronized ConsoleConfigManager getInstance(Context context) {
        if (instance == null) {
            // The application context is used only during construction and is not stored.
            instance = new ConsoleConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public ConsoleConfig getConfig() {
        return config;
    }
}
