/*
 * Shares a file written under the app's external Pictures directory through the app's
 * FileProvider. It checks three things: the content URI it is given, that reading through the
 * content resolver returns the same bytes, and that the type follows from the .jpg name.
 */
package com.ai.aigc_avatars.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderWrapperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The authority must match the one the provider is declared with, or getUriForFile will not
     * find a path mapping.
     */
    private final String authority = app.getPackageName() + ".fileprovider";

    @Test
    public void sharedFileOpensThroughItsContentUri() throws Exception {
        File file = new File(app.getExternalFilesDir("Pictures"), "crop_1.jpg");
        // getExternalFilesDir may not have created the directory, so it is made before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "made for the run".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProvider.getUriForFile(app, authority, file);

        // The external files directory is published under the path name external_files, followed
        // by the subfolder and the file name.
        assertEquals("content://" + authority + "/external_files/Pictures/crop_1.jpg", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("made for the run", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
    }
}
