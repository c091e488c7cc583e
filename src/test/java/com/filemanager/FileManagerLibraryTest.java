/*
 * Checks FileManagerLibrary's small text-file helpers on one file under a temporary folder, in one
 * sequence: missing, created empty, replaced, appended to and deleted.
 */
package com.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerLibraryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void statusFileIsMissingEmptyReplacedAppendedAndDeleted() {
        // The app folder does not exist yet, so the first save must create it.
        String path = folder.getRoot().getPath() + "/app";
        assertFalse(FileManagerLibrary.getExistFile(path, "banner"));
        assertNull(FileManagerLibrary.readFileLineByLine(path, "banner"));

        FileManagerLibrary.saveFile(path, "banner", "", false);
        assertTrue(FileManagerLibrary.getExistFile(path, "banner"));
        // An empty file reads as an empty list, while a missing one reads as null.
        assertEquals(Collections.emptyList(), FileManagerLibrary.readFileLineByLine(path, "banner"));

        FileManagerLibrary.saveFile(path, "banner", "no", false);
        FileManagerLibrary.saveFile(path, "banner", "yes", false);
        assertEquals(Arrays.asList("yes"), FileManagerLibrary.readFileLineByLine(path, "banner"));
        // The appended text carries its own leading newline to start a second line.
        FileManagerLibrary.saveFile(path, "banner", "\nno", true);
        assertEquals(Arrays.asList("yes", "no"), FileManagerLibrary.readFileLineByLine(path, "banner"));

        FileManagerLibrary.deleteFile(path, "banner");
        assertFalse(FileManagerLibrary.getExistFile(path, "banner"));
    }
}
