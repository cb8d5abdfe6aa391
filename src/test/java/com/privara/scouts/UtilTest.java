/*
 * Tests how Util finds the school's version file and unpacks a zip, and the folder size that
 * FileSizeUtil reports for the result.
 */
package com.privara.scouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privara.scouts.model.JsonInfo;
import com.privara.scouts.utils.FileSizeUtil;
import com.privara.scouts.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends AppTestCase {

    @Test
    public void jsonInfoIsTheSchoolsJsonFile() throws Exception {
        // With no folder, and then with only the zip, there is no json file, so both calls give
        // null.
        assertNull(Util.getJsonInfoBySchool("1001"));
        File folder = new File(schoolFolder());
        folder.mkdirs();
        new File(folder, "pic_data.zip").createNewFile();
        assertNull(Util.getJsonInfoBySchool("1001"));
        new File(folder, "3.json").createNewFile();
        JsonInfo info = Util.getJsonInfoBySchool("1001");
        // The version is taken from the json file's name, here 3.
        assertEquals("3", info.getVersion());
        assertEquals(new File(folder, "3.json").getPath(), info.getPath());
    }

    @Test
    public void zipIsUnpackedWithItsFoldersAndMeasured() throws Exception {
        File zip = File.createTempFile("pic", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.json"));
            // Entries of 512 KB and 1 MB of zeros, the second inside a subfolder, so unpacking
            // must also create img.
            out.write(new byte[512 * 1024]);
            out.putNextEntry(new ZipEntry("img/b.png"));
            out.write(new byte[1024 * 1024]);
        }
        File folder = Files.createTempDirectory("school").toFile();
        assertTrue(Util.upZipFile(zip, folder.getPath()));
        assertEquals(512 * 1024, new File(folder, "a.json").length());
        // 512 KB plus 1024 KB is 1536 KB, and the expected 1.5 is that total in units of 1024 KB.
        assertEquals(1.5, FileSizeUtil.getFileOrFilesSize(folder.getPath(), 3), 0);
    }
}
