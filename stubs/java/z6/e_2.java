// Stand-in for Firebase's ComponentRegistrarProcessor.
package z6;

import com.google.firebase.components.ComponentRegistrar;
import java.util.List;

public interface e_2 {
    List a(ComponentRegistrar componentRegistrar);
}
