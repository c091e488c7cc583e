package com.filemanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Text files under a folder: each file is named by its folder (path) and its name.
 */
public class FileManagerLibrary {

    public static boolean getExistFile(String path, String name) {
        return new File(path, name).exists();
    }

    /**
     * The file's lines, or null when it can't be read.
     */
    public static List<String> readFileLineByLine(String path, String name) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(path, name)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return null;
        }
        return lines;
    }

    public static void deleteFile(String path, String name) {
        new File(path, name).delete();
    }

    /**
     * Writes text into the file, after its content when append is true, in place of it otherwise.
     */
    public static void saveFile(String path, String name, String text, boolean append) {
        new File(path).mkdirs();
        try (FileWriter writer = new FileWriter(new File(path, name), append)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a line with the time, the class and the message to the log file.
     */
    public static void log(Class logClass, String path, String logFileName, String message) {
        saveFile(path, logFileName, new Date() + " " + logClass.getSimpleName() + " - " + message + "\n", true);
    }
}
