// Stand-in for the IronSource mediation SDK's string callback holder.
package com.ironsource.mediationsdk;

public class p_2 {
    public interface c_2 {
        void a(String value);
    }
}
