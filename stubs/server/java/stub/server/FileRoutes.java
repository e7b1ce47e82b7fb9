// Stand-in for the app's backend: file upload and the files' download address.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * /api/file/uploadupy_v2: a multipart form with the file as "userfile" and its purpose as "buz"
 * (1 avatar, 2 post or question image). Answers {id, url}; the url serves the file back from /upload/.
 */
final class FileRoutes {

    private FileRoutes() {
    }

    static void register(StubServer.Router r) {
        r.on("/api/file/uploadupy_v2", FileRoutes::upload);
        r.prefix("/upload/", FileRoutes::download);
    }

    static Reply upload(Request req) {
        Request.Part part = req.file("userfile");
        if (part == null || part.data.length == 0) {
            return Reply.fail(1, "没有收到文件");
        }
        State s = StubServer.state();
        synchronized (s) {
            State.User owner = s.sessionUser(req);
            State.StoredFile f = new State.StoredFile();
            f.id = s.nextFileId();
            f.contentType = contentType(part);
            f.name = f.id + extension(f.contentType);
            f.url = req.scheme + "://" + req.host + (req.port == 80 || req.port == 443 ? "" : ":" + req.port) + "/upload/" + f.name;
            f.buz = req.param("buz", "");
            f.owner = owner == null ? "" : owner.user_id;
            f.data = part.data;
            s.files.put(f.id, f);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("url", f.url);
            return Reply.envelope(0, "上传成功", m);
        }
    }

    static Reply download(Request req) {
        String name = req.rest();
        int dot = name.indexOf('.');
        String id = dot >= 0 ? name.substring(0, dot) : name;
        State.StoredFile f;
        synchronized (StubServer.state()) {
            f = StubServer.state().files.get(id);
        }
        return f == null ? Reply.notFound(req.path) : Reply.bytes(f.contentType, f.data);
    }

    /** The part's type, or the type its first bytes show (loopj sends streams as octet-stream). */
    private static String contentType(Request.Part part) {
        byte[] d = part.data;
        if (d.length > 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (d.length > 4 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        return part.contentType == null ? "application/octet-stream" : part.contentType.toLowerCase(Locale.ROOT);
    }

    private static String extension(String type) {
        switch (type) {
            case "image/jpeg": return ".jpg";
            case "image/png": return ".png";
            case "image/gif": return ".gif";
            default: return "";
        }
    }
}
