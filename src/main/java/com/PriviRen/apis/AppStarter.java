/*
 * Keeps one lazily created instance; start() has an empty body, so calling it changes nothing.
 */
package com.PriviRen.apis;

/**
 * 应用启动时的初始化入口
 */
public final class AppStarter {

    private static AppStarter instance;

    public static AppStarter getInstance() {
        if (instance == null) {
            instance = new AppStarter();
        }
        return instance;
    }

    public void start() {
    }
}
