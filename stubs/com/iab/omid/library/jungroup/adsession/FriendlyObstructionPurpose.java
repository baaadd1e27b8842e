// Stand-in for the Open Measurement SDK enum FriendlyObstructionPurpose (outside code that can't be had): the values called.
package com.iab.omid.library.jungroup.adsession;

public enum FriendlyObstructionPurpose { CLOSE_AD }
