import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Lays out the sources the build compiles: every file under the source folder except those named in the
 * pending list (one path a line, relative to the project; blank lines and lines starting with # are skipped).
 * Usage: java tools/ActiveSources.java SRC_DIR PENDING_LIST OUT_DIR
 */
public class ActiveSources {
    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), out = Paths.get(args[2]);
        Path base = Paths.get("").toAbsolutePath();
        Set<Path> pending = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) pending.add(base.resolve(line).normalize());
        }
        Set<Path> keep = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        int n = 0;
        for (Path f : files) {
            if (pending.contains(f.toAbsolutePath().normalize())) continue;
            Path target = out.resolve(src.relativize(f));
            keep.add(target);
            if (Files.exists(target) && Files.getLastModifiedTime(target).equals(Files.getLastModifiedTime(f))
                    && Files.size(target) == Files.size(f)) { n++; continue; }
            Files.createDirectories(target.getParent());
            Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            n++;
        }
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f)) Files.delete(f);
            }
        }
        System.out.println("[active-sources] " + n + " of " + files.size() + " files compiled, " + (files.size() - n) + " pending");
    }
}
