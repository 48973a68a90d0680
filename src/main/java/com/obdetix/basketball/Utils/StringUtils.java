package com.obdetix.basketball.Utils;

import java.util.UUID;

public class StringUtils {

    // "Models/Car/car.json" gives "Models/Car"; a path without "/" gives the path itself.
    public static String getFileFolder(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(0, slash);
    }

    // "Models/Car/car.json" gives "car.json".
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
