/*
 * Holds one picture-data JSON file: its path and its version. The version is the file name without
 * ".json", as Util.getJsonInfoBySchool builds it.
 */
package com.privara.scouts.model;

/**
 * 本地图片数据json：版本号即文件名(不含.json)
 */
public class JsonInfo {

    private final String version;
    private final String path;

    public JsonInfo(String version, String path) {
        this.version = version;
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }
}
