// Stand-in for IronSource SDK request parameters.
package com.ironsource;

public class g0_2 {
}
