// Stand-in for an InMobi SDK internal posted to A0.
package com.inmobi.media;
public class B0 {}
