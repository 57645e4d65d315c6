package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the backend replacement (stands in for the app's server): the newest released version
 * of the app, as version/checkUpdate reports it, and the package file it offers for download.
 */
public class VersionRecord {
    public String version = "";
    public int version_code;
    public String description = "";
    /** 1 = the update is forced. */
    public int is_required;

    /**
     * An APK-like file for this version: a zip holding a manifest text and some stored
     * (uncompressed) filler, so that a download reports progress over several reads.
     */
    public byte[] buildApk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"cn.seldenor.elhcsfc.client\" android:versionCode=\"" + version_code
                        + "\" android:versionName=\"" + version + "\"/>\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                byte[] filler = new byte[96 * 1024];
                new Random(version_code).nextBytes(filler);
                CRC32 crc = new CRC32();
                crc.update(filler);
                ZipEntry resources = new ZipEntry("resources.arsc");
                resources.setMethod(ZipEntry.STORED);
                resources.setSize(filler.length);
                resources.setCompressedSize(filler.length);
                resources.setCrc(crc.getValue());
                zip.putNextEntry(resources);
                zip.write(filler);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
