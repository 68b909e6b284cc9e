/*
 * Holds one boolean filled by ConsoleConfigManager's Gson parse; it stays false if the key is
 * missing.
 */
package com.garnoza.worker.config;

/**
 * 人脸核验设置（assets/console_config.json）
 */
public class ConsoleConfig {
    /** 是否开启动作活体 */
    private boolean openActionLive;

    public boolean isOpenActionLive() {
        return openActionLive;
    }
}
