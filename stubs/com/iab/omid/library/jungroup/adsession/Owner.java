// Stand-in for the Open Measurement SDK enum Owner (outside code that can't be had): the values called.
package com.iab.omid.library.jungroup.adsession;

public enum Owner { NATIVE, JAVASCRIPT, NONE }
