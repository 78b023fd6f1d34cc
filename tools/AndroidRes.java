/*
 * Reads which framework resources are public, gathers macro definitions from every library res
 * tree, then copies each tree into outDir/aar-res with its XML rewritten and passes all trees as
 * -S arguments to a single aapt package run. The static sets publicRes and publicAttrs and the
 * macros map are filled first and only read afterwards by the rewriting methods, so readFramework
 * and collectMacros must run before prepRes. After aapt writes R.txt, genLibR renumbers each
 * library's symbols with the app's ids, and main ends by writing the properties file pointing at
 * the manifest and resources.ap_.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/** Links the app's and the libraries' resources with Debian's aapt (1) against framework-res (API 29):
 *  rewrites each library res/ tree into a form aapt 1 accepts, runs aapt (R.java for the app, resources.ap_),
 *  writes one R.java per library package from its R.txt with the app's ids, and the test_config.properties
 *  Robolectric reads.
 *  Args: aapt frameworkApk aarDir manifest resDir package outDir genDir testClassesDir */
public class AndroidRes {
    /**
     * publicRes holds "type/name" keys and publicAttrs bare attr names, both filled only by
     * readFramework from the framework dump.
     */
    static Set<String> publicAttrs = new HashSet<>(), publicRes = new HashSet<>();
    /**
     * Macro name to trimmed body; because libraries are scanned in sorted order and put
     * overwrites, a later library's definition of the same name wins.
     */
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] a) throws Exception {
        String aapt = a[0], framework = a[1], pkg = a[5];
        Path aarDir = Path.of(a[2]), manifest = Path.of(a[3]).toAbsolutePath(), res = Path.of(a[4]);
        Path out = Path.of(a[6]), gen = Path.of(a[7]), testClasses = Path.of(a[8]);
        readFramework(aapt, framework);
        List<Path> libs;
        // Only subdirectories containing res/ count as libraries; sorting fixes both the -S order
        // and the macro overwrite order, so repeated runs give the same result.
        try (var s = Files.list(aarDir)) { libs = s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().toList(); }
        // All macros are gathered before any tree is rewritten, so one library can use a macro
        // defined in another.
        for (Path lib : libs) collectMacros(lib.resolve("res"));
        // --auto-add-overlay lets the library trees add resources the app's res dir lacks; -m with
        // -J makes aapt write R.java under package directories in gen.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
            "-I", framework, "-S", res.toString()));
        Path prep = out.resolve("aar-res");
        for (Path lib : libs) {
            // Each library gets its own prep/<dirname>/res so rewritten trees never collide.
            Path target = prep.resolve(lib.getFileName()).resolve("res");
            prepRes(lib.resolve("res"), target);
            cmd.add("-S"); cmd.add(target.toString());
        }
        Files.createDirectories(gen);
        // --output-text-symbols puts R.txt in out, which genLibR reads right after aapt finishes.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", out.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops before any library R.java or properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        genLibR(aarDir, libs, out.resolve("R.txt"), gen, pkg);
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // manifest was made absolute at parse time, so both paths in the properties file are
        // absolute.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
            + out.resolve("resources.ap_").toAbsolutePath() + "\nandroid_custom_package=" + pkg + "\n");
    }

    /**
     * Merges stderr into stdout and keeps only spec lines matching the flag pattern; group 1 is
     * the type and group 2 the name, so a matching line for android:attr/textColor adds
     * "attr/textColor" to publicRes and "textColor" to publicAttrs.
     */
    static void readFramework(String aapt, String framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/([\\w.]+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) {
                    publicRes.add(m.group(1) + "/" + m.group(2));
                    if (m.group(1).equals("attr")) publicAttrs.add(m.group(2));
                }
            }
        }
        // The output is read to the end before waiting, so the child never blocks on a full pipe.
        p.waitFor();
    }

    /**
     * Matches macro elements by regex in every .xml file under res, not only values directories;
     * bodies cannot contain '<'.
     */
    static void collectMacros(Path res) throws IOException {
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmlFiles(res)) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /**
     * Walks the tree recursively and keeps any path ending in .xml.
     */
    static List<Path> xmlFiles(Path res) throws IOException {
        try (var s = Files.walk(res)) { return s.filter(f -> f.toString().endsWith(".xml")).toList(); }
    }

    /**
     * Finds the first -vN qualifier in a directory name, e.g. "values-v31" yields 31.
     */
    static final Pattern HIGH_API = Pattern.compile("-v(\\d+)");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:(\\w+)/)?([\\w.]+)");

    /** True when every @android: / ?android: reference in s is public in framework-res. */
    static boolean refsOk(String s) {
        // A reference without a type is looked up as attr; text with no framework references
        // returns true.
        Matcher m = ANDROID_REF.matcher(s);
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!publicRes.contains(type + "/" + m.group(2))) return false;
        }
        return true;
    }

    /**
     * Values directories go through fixValues, other XML through fixXml, anything else is copied
     * unchanged; output keeps the same directory and file names.
     */
    static void prepRes(Path src, Path dst) throws IOException {
        try (var dirs = Files.list(src)) {
            for (Path dir : dirs.toList()) {
                Matcher v = HIGH_API.matcher(dir.getFileName().toString());
                // Directories qualified for API 30 or later are skipped entirely, so "values-v30"
                // is dropped while "values-v29" is kept.
                if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
                boolean values = dir.getFileName().toString().startsWith("values");
                try (var files = Files.list(dir)) {
                    for (Path f : files.toList()) {
                        Path t = dst.resolve(dir.getFileName().toString()).resolve(f.getFileName().toString());
                        Files.createDirectories(t.getParent());
                        // Non-XML files such as images are copied byte for byte.
                        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
                        String s = Files.readString(f);
                        s = values ? fixValues(s) : fixXml(s);
                        Files.writeString(t, s);
                    }
                }
            }
        }
    }

    static String inlineMacros(String s) {
        Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        return m.appendTail(b).toString();
    }

    /**
     * The order matters: macros are inlined before their definitions are removed, then id elements
     * become item type="id", and a percent dimen such as <dimen name="x">50%</dimen> becomes a
     * fraction item with body 50%.
     */
    static String fixValues(String s) {
        s = inlineMacros(s);
        s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // style items naming or pointing at non-public framework resources
        Matcher item = Pattern.compile("<item name=\"([^\"]+)\"[^>]*?(?:/>|>(.*?)</item>)", Pattern.DOTALL).matcher(s);
        StringBuilder b = new StringBuilder();
        while (item.find()) {
            String name = item.group(1), body = item.group(2) == null ? "" : item.group(2);
            // && binds tighter than ||, so an item is dropped if it names a non-public android:
            // attr, or if its body references any non-public framework resource.
            boolean bad = name.startsWith("android:") && !publicAttrs.contains(name.substring(8)) || !refsOk(body);
            item.appendReplacement(b, bad ? "" : Matcher.quoteReplacement(item.group()));
        }
        s = item.appendTail(b).toString();
        // resources whose whole value is a non-public framework reference
        s = Pattern.compile("<(color|drawable|dimen|string|integer|bool)( name=\"[^\"]+\"[^>]*)>\\s*([@?]android:[^<]*)</\\1>")
            .matcher(s).replaceAll(m -> refsOk(m.group(3)) ? Matcher.quoteReplacement(m.group()) : "");
        // declare-styleable: android attrs lose format, unknown ones and duplicates go
        Matcher ds = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(s);
        b = new StringBuilder();
        while (ds.find()) {
            Set<String> seen = new HashSet<>();
            Matcher at = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(ds.group(2));
            StringBuilder inner = new StringBuilder();
            while (at.find()) {
                Matcher nm = Pattern.compile("name=\"([^\"]+)\"").matcher(at.group(1));
                String name = nm.find() ? nm.group(1) : "", rep;
                // seen.add returns false for a repeated name, so only the first attr of that name
                // stays; two attrs with no name also collapse to one since both use "".
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:")) rep = publicAttrs.contains(name.substring(8)) ? "<attr name=\"" + name + "\"/>" : "";
                else rep = at.group();
                at.appendReplacement(inner, Matcher.quoteReplacement(rep));
            }
            at.appendTail(inner);
            // quoteReplacement is needed because the rebuilt inner text may contain $ or \.
            ds.appendReplacement(b, Matcher.quoteReplacement(ds.group(1) + inner + ds.group(3)));
        }
        return ds.appendTail(b).toString();
    }

    static String fixXml(String s) {
        s = inlineMacros(s).replace("\"@id/", "\"@+id/");
        Matcher m = Pattern.compile("\\s(android:(\\w+))=\"([^\"]*)\"").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            boolean bad = !publicAttrs.contains(m.group(2)) || !refsOk(m.group(3));
            m.appendReplacement(b, bad ? "" : Matcher.quoteReplacement(m.group()));
        }
        return m.appendTail(b).toString();
    }

    /**
     * appIds maps "type/name" to the app's value from the app R.txt; each library with both R.txt
     * and a manifest whose package differs from the app gets declarations per type, taking the app
     * id when one exists and otherwise the library's own value.
     */
    static void genLibR(Path aarDir, List<Path> libs, Path appRTxt, Path gen, String appPkg) throws IOException {
        Map<String, String> appIds = new HashMap<>();
        for (String l : Files.readAllLines(appRTxt)) {
            // Lines look like "int type name value"; the limit of 4 keeps an int[] value with
            // spaces and braces in one piece.
            String[] p = l.split(" ", 4);
            if (p[0].equals("int")) appIds.put(p[1] + "/" + p[2], p[3]);
        }
        Map<String, Map<String, List<String>>> byPkg = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt"), man = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!pm.find() || pm.group(1).equals(appPkg)) continue;
            // Libraries sharing a package merge into one type map, and TreeMaps sort both packages
            // and types in the output.
            Map<String, List<String>> types = byPkg.computeIfAbsent(pm.group(1), k -> new TreeMap<>());
            List<String> lines = Files.readAllLines(rtxt);
            Map<String, String[]> arrays = new LinkedHashMap<>();
            Map<String, List<String[]>> children = new HashMap<>();
            for (String l : lines) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                // An int[] value such as "{ 0x7f010001, 0x7f010002 }" becomes ["0x7f010001",
                // "0x7f010002"]; an empty "{ }" becomes [""], which is why orig[0] is checked for
                // emptiness below.
                if (p[0].equals("int[]")) { arrays.put(p[2], p[3].replaceAll("[{}\\s]", "").split(",")); continue; }
                // Styleable index ints are skipped here because their values are recomputed after
                // the arrays are reordered.
                if (p[1].equals("styleable")) continue;
                add(types, p[1], "public static int " + p[2] + " = " + appIds.getOrDefault(p[1] + "/" + p[2], p[3]) + ";");
            }
            // Attaches each styleable index to every array whose name plus "_" prefixes it, unless
            // the index name is itself an array name.
            for (String l : lines) {
                String[] p = l.split(" ", 4);
                if (p.length == 4 && p[0].equals("int") && p[1].equals("styleable")) {
                    for (String arr : arrays.keySet()) {
                        if (p[2].startsWith(arr + "_") && !arrays.containsKey(p[2])) {
                            children.computeIfAbsent(arr, k -> new ArrayList<>()).add(new String[]{p[2], p[3]});
                        }
                    }
                }
            }
            for (var e : arrays.entrySet()) {
                String arr = e.getKey();
                String[] orig = e.getValue();
                // Children whose index lies outside the original array are dropped, and all are
                // dropped for an empty array.
                List<String[]> kids = children.getOrDefault(arr, List.of()).stream()
                    .filter(k -> Integer.parseInt(k[1]) < orig.length && !orig[0].isEmpty()).collect(Collectors.toList());
                // keep only children whose index is unambiguous (longest styleable prefix wins)
                kids.removeIf(k -> arrays.keySet().stream().anyMatch(o -> o.length() > arr.length() && o.startsWith(arr + "_") && k[0].startsWith(o + "_")));
                List<long[]> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (String[] k : kids) {
                    String attr = k[0].substring(arr.length() + 1);
                    // android_ attrs keep the framework id at their original index; others take
                    // the app's attr id when present, else the library's original id.
                    String id = attr.startsWith("android_") ? orig[Integer.parseInt(k[1])] : appIds.getOrDefault("attr/" + attr, orig[Integer.parseInt(k[1])]);
                    ids.add(new long[]{Long.decode(id), names.size()});
                    names.add(k[0]);
                }
                // Indices into ids sorted by id ascending, e.g. ids 0x7f010005 then 0x01010000 are
                // written as 0x01010000 first and that child's index becomes 0.
                List<Integer> order = IntStream.range(0, ids.size()).boxed()
                    .sorted(Comparator.comparingLong(i -> ids.get(i)[0])).toList();
                StringBuilder arrDecl = new StringBuilder("public static int[] " + arr + " = {");
                for (int i = 0; i < order.size(); i++) {
                    arrDecl.append(i == 0 ? " " : ", ").append(String.format("0x%08x", ids.get(order.get(i))[0]));
                    add(types, "styleable", "public static int " + names.get(order.get(i)) + " = " + i + ";");
                }
                add(types, "styleable", arrDecl + " };");
            }
        }
        for (var e : byPkg.entrySet()) {
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                b.append("  public static final class ").append(t.getKey()).append(" {\n");
                Map<String, String> byName = new LinkedHashMap<>();
                // Field names sit at word 3 for both "public static int name" and "public static
                // int[] name", so putIfAbsent keeps the first declaration per name, which lets an
                // earlier library win when two share a package.
                for (String d : t.getValue()) byName.putIfAbsent(d.split(" ")[3], d);
                for (String d : byName.values()) b.append("    ").append(d).append('\n');
                b.append("  }\n");
            }
            // The package name becomes the directory path under gen, e.g. a.b.c writes
            // gen/a/b/c/R.java.
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.append("}\n").toString());
        }
    }

    /**
     * Creates the type's list on first use and keeps insertion order.
     */
    static void add(Map<String, List<String>> types, String type, String decl) {
        types.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
    }
}
