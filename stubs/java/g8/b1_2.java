// Stand-in for Guava's Ints.asList.
package g8;

import java.util.ArrayList;
import java.util.List;

public class b1_2 {
    public static List<Integer> a(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) list.add(value);
        return list;
    }
}
