/*
 * Appends separator, key and assign text, in that order, to the caller's builder, returning
 * nothing.
 */
package text;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static void appendParam(StringBuilder builder, String separator, String key, String assign) {
        builder.append(separator).append(key).append(assign);
    }
}
