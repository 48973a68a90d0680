package com.obdetix.basketball.Core.Components;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads project files (models, vertex JSON, scripts, materials, images) from the project folder.
 */
public class ClassExporter {

    /**
     * The project folder is the app's files dir.
     */
    public File getProjectFolder(Context context) {
        return context.getFilesDir();
    }

    /**
     * Returns the text of <project>/<folder>/<fileName>, or null when it is absent. An empty folder
     * means the project root.
     */
    public String loadJson(String folder, String fileName, Context context) {
        File file = new File(new File(getProjectFolder(context), folder), fileName);
        if (!file.isFile())
            return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes only the fields marked with @Expose.
     */
    public Gson getBuilder() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
