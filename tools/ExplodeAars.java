/*
 * Reads a path-separator list of AAR files and, unless it matches the stamp from the last run,
 * deletes and recreates both output directories, extracts every class jar into one shared
 * directory and copies each AAR's resource parts into its own folder. The stamp is written only
 * after all AARs are done, so an interrupted run starts over next time.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** Unzips the classes.jar and libs/*.jar of every AAR listed in aars.txt into one class directory and puts
 *  each AAR's res/, R.txt and AndroidManifest.xml into aarDir/<group-tail>.<artifact>-<version>/.
 *  Does nothing when aars.txt is unchanged since the last run. Args: aars.txt classesDir aarDir */
public class ExplodeAars {
    public static void main(String[] args) throws IOException {
        Path list = Path.of(args[0]), classes = Path.of(args[1]), aarDir = Path.of(args[2]);
        String content = Files.readString(list).trim();
        // The stamp lives inside aarDir, so delete(aarDir) removes it and it reappears only on
        // success.
        Path stamp = aarDir.resolve("aars.stamp");
        if (Files.exists(stamp) && Files.readString(stamp).equals(content)) return;
        delete(classes);
        delete(aarDir);
        Files.createDirectories(classes);
        Files.createDirectories(aarDir);
        for (String aar : content.split(File.pathSeparator)) {
            Path p = Path.of(aar);
            // Expects paths shaped .../group/artifact/version/file.aar; only the last group
            // segment is used, so .../com/example/lib/1.2/lib.aar goes to "example.lib-1.2".
            Path version = p.getParent(), artifact = version.getParent(), group = artifact.getParent();
            Path out = aarDir.resolve(group.getFileName() + "." + artifact.getFileName() + "-" + version.getFileName());
            try (ZipFile zip = new ZipFile(p.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // All class jars unpack into the same directory, so a later entry with the
                    // same path overwrites an earlier one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), classes);
                    } else if (!e.isDirectory() && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                        Path target = out.resolve(n);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
        }
        Files.writeString(stamp, content);
    }

    /**
     * Reads the nested jar as a stream; Files.copy stops at the end of the current entry, and
     * directory entries and the jar manifest are skipped.
     */
    static void unzipJar(InputStream raw, Path dir) throws IOException {
        ZipInputStream in = new ZipInputStream(raw);
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path target = dir.resolve(e.getName()).normalize();
            Files.createDirectories(target.getParent());
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reverse order deletes children before their parent directories.
     */
    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var walk = Files.walk(p)) {
            for (Path q : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
        }
    }
}
