package com.zenbedor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/**
 * Runs the stand-in server (stubs/server) in its own process, once per test JVM, over a folder of
 * files by host name and path; tests put their own data into it.
 */
public final class Site {

    private static File folder;

    public static synchronized File serve(File root) throws Exception {
        if (folder != null) return folder;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "-cp", "target/classes", "server.SiteServer",
                root.getAbsolutePath(), "target/site.p12", "stubsite").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.destroy();
        }));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("serving")) throw new IllegalStateException("site server: " + line);
        folder = root;
        return folder;
    }

    /** Puts a file that the server answers at https://host/path. */
    public static void put(String host, String path, byte[] content) throws Exception {
        if (folder == null) serve(Files.createTempDirectory("site").toFile());
        File file = new File(new File(folder, host), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }
}
