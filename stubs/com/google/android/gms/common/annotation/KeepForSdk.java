/*
 * Stand-in for the Play services annotation KeepForSdk (not served from Maven Central): the same
 * name and targets, so telnonia.KeepForSdkMarker compiles.
 */
package com.google.android.gms.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface KeepForSdk {
}
