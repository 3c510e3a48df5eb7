/*
 * Works out which game engine an app is built on by scanning the file names in the app's native
 * library directory for engine-specific substrings. The answer is cached in a shared singleton.
 * The first call does the scan and stores either the matched engine name or UNKNOWN. Every later
 * call returns the stored value without touching the file system, so the result stays fixed for
 * the life of the process.
 */
package com.cydator.core;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class EngineDetector {

    /**
     * Empty means not yet detected; after detectEngine has run it holds an engine name or UNKNOWN.
     */
    public String engineName = "";
    public volatile static EngineDetector instance;

    /**
     * 获取单例的检测器
     */
    public static EngineDetector getInstance() {
        // Double-checked locking: the volatile field lets the unlocked null check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (EngineDetector.class) {
                if (instance == null) {
                    instance = new EngineDetector();
                }
            }
        }
        return instance;
    }

    /**
     * 从 .so 文件获取游戏引擎类型
     * @param context 上下文
     * @return 返回游戏引擎名称，如 UNITY, COCOS2DJS 等
     */
    public String detectEngine(Context context) {
        // Because UNKNOWN is stored too, a detection that found nothing is not retried on later
        // calls.
        if (!engineName.isEmpty()) {
            return engineName;
        }

        try {
            String soDirPath = context.getApplicationInfo().nativeLibraryDir;
            File soDir = new File(soDirPath);

            if (soDir.exists() && soDir.isDirectory()) {
                File[] soFiles = soDir.listFiles();
                if (soFiles != null) {
                    // Files are visited in whatever order listFiles returns them, which it does
                    // not guarantee, so if libraries of two engines are present the first one
                    // listed decides.
                    for (File soFile : soFiles) {
                        // Lower-casing makes matching case-insensitive, e.g. libUnity.so matches
                        // unity.
                        final String soFileName = soFile.getName().toLowerCase();
                        // Tests run in a fixed order and the first hit breaks out of the loop; the
                        // generic cocos2d test sits after the lua, js and cpp ones because a name
                        // such as libcocos2djs.so also contains cocos2d.
                        if (soFile.isFile() && soFileName.endsWith(".so")) {
                            // 识别 Unity
                            if (soFileName.contains("unity") || soFileName.contains("il2cpp")) {
                                engineName = "UNITY";
                                break;
                            }
                            // 识别 COCOLUA
                            if (soFileName.contains("cocos2dlua") || soFileName.contains("coclua")) {
                                engineName = "COCOS2DLUA";
                                break;
                            }
                            // 识别 Cocos2d-js
                            if (soFileName.contains("cocos2djs")) {
                                engineName = "COCOS2DJS";
                                break;
                            }

                            // 识别 Cocos2d-cpp
                            if (soFileName.contains("cocos2dcpp")) {
                                engineName = "COCOS2DCPP";
                                break;
                            }
                            // 识别 Cocos2d
                            if (soFileName.contains("cocos2d")) {
                                engineName = "COCOS2D";
                                break;
                            }

                            // 识别 Laya
                            if (soFileName.contains("layaair")) {
                                engineName = "LAYAAIR";
                                break;
                            }
                            
                            // 识别 Egret
                            if (soFileName.contains("egret")) {
                                engineName = "EGRET";
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading the directory is only logged; the name then falls through to
            // UNKNOWN below.
            Log.d("dqs", ">>>>>>>>>>>>>> 游戏引擎获取异常 " + e.getMessage());
        }
        engineName = engineName.isEmpty() ? "UNKNOWN" : engineName;
        Log.d("dqs", ">>>>>>>>>>>>>> enginType: " + engineName);
        return engineName;
    }
}
