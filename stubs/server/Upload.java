package server;

/**
 * Part of the backend replacement (stands in for the app's server): one file, either a file part
 * of a multipart/form-data request or a file this server serves under /files/.
 */
public class Upload {
    public final String fileName;
    public final String contentType;
    public final byte[] bytes;

    public Upload(String fileName, String contentType, byte[] bytes) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
