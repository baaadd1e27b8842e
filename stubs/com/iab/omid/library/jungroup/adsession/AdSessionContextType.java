// Stand-in for the Open Measurement SDK enum AdSessionContextType (outside code that can't be had): the values called.
package com.iab.omid.library.jungroup.adsession;

public enum AdSessionContextType { HTML, NATIVE }
