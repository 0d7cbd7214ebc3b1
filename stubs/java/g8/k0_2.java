// Stand-in for Guava's ImmutableList.
package g8;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Mutable, unlike ImmutableList.
 */
public class k0_2 extends ArrayList<Object> {
    public k0_2(Collection<?> items) {
        super(items);
    }
}
