/*
 * Exposes one custom permission name as a compile-time string constant for code to reference.
 */
package com.sec.freshfood;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.sec.freshfood.permission.JPUSH_MESSAGE";
  }
}
