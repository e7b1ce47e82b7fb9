// Stand-in for the Bokecc (CC video) SDK's local DRM server: an HTTP server on loopback that hands
// the player the videos of a folder as they are (system property bokecc.video.dir, by default the
// temp folder), GET /<video id> -> <folder>/<video id>.mp4; nothing here is encrypted.
package com.bokecc.sdk.mobile.drm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class DRMServer {

    private ServerSocket serverSocket;

    public void start() {
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final ServerSocket socket = serverSocket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        serve(client);
                    } catch (IOException e) {
                        // closed by stop(), or one request went wrong
                    }
                }
            }
        }, "DRMServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : 0;
    }

    public void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    private static void serve(Socket client) throws IOException {
        try {
            InputStream in = client.getInputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            // "GET /<video id> HTTP/1.1"
            String[] parts = line.toString().trim().split(" ");
            String name = parts.length > 1 ? parts[1].replaceFirst("^/", "") : "";
            File dir = new File(System.getProperty("bokecc.video.dir", System.getProperty("java.io.tmpdir")));
            File file = new File(dir, name + ".mp4");
            OutputStream out = client.getOutputStream();
            if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + file.length()
                        + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                FileInputStream video = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = video.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    video.close();
                }
            }
            out.flush();
        } finally {
            client.close();
        }
    }
}
