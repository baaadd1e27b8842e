// Stand-in for the Open Measurement SDK enum CreativeType (outside code that can't be had): the values called.
package com.iab.omid.library.jungroup.adsession;

public enum CreativeType { DEFINED_BY_JAVASCRIPT, VIDEO }
