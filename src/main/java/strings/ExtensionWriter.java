/*
 * Appends two strings to the given builder and returns its whole content, not just the two.
 */
package strings;

public final class ExtensionWriter {

    private ExtensionWriter() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
