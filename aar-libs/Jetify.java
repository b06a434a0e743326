// Jetify.java: what Jetifier does in a Gradle build, for ARouter 1.5.2 (built against the support
// library): rewrites the support-library names in class files to their AndroidX names.
//   java Jetify.java DIR          rewrites every .class under DIR in place
//   java Jetify.java IN.jar OUT   writes a rewritten copy of the jar
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Works on raw bytes: each class file's constant pool is read just far enough to find its UTF-8
 * entries, and every other byte is copied as it is.
 */
public class Jetify {
    /**
     * Each pair is applied in turn to every UTF-8 constant as a plain substring replace. The slash
     * form covers class names and descriptors, so Landroid/support/v4/app/Fragment; becomes
     * Landroidx/fragment/app/Fragment;, and the dot form covers names held as text.
     */
    static final String[][] MAP = {
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android.support.v4.app.Fragment", "androidx.fragment.app.Fragment"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
    };

    public static void main(String[] args) throws IOException {
        if (args.length == 1) {
            try (var files = Files.walk(Path.of(args[0]))) {
                // The stream is turned into an Iterable so that the loop body may throw
                // IOException, which a forEach lambda cannot.
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    Files.write(p, rewrite(Files.readAllBytes(p)));
                }
            }
            return;
        }
        try (var in = new ZipInputStream(new FileInputStream(args[0])); var out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                // A new entry carrying only the name is used because the sizes and CRC recorded in
                // the old entry need not match the bytes written now.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".class") ? rewrite(b) : b);
            }
        }
    }

    /** Copies the class file, replacing the names inside its constant pool's UTF-8 entries. */
    static byte[] rewrite(byte[] b) throws IOException {
        var in = new DataInputStream(new ByteArrayInputStream(b));
        var bytes = new ByteArrayOutputStream();
        var out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    // readUTF and writeUTF use the class file's own format, a two-byte length and
                    // then modified UTF-8, so the new text gets its new length.
                    String s = in.readUTF();
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and double constants take two pool slots, hence the extra i++.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        // The rest needs no change: names elsewhere are pool indexes, and rewriting text changes
        // no index.
        in.transferTo(out);
        return bytes.toByteArray();
    }
}
