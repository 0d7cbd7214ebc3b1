// Stand-in for an InMobi SDK internal posted to F.
package com.inmobi.media;
public class I {}
