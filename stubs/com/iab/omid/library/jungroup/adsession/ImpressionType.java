// Stand-in for the Open Measurement SDK enum ImpressionType (outside code that can't be had): the values called.
package com.iab.omid.library.jungroup.adsession;

public enum ImpressionType { DEFINED_BY_JAVASCRIPT, BEGIN_TO_RENDER }
