/*
 * Holds the custom permission names as String constants, grouped under a nested class so code can
 * refer to them by name instead of repeating the literals.
 */
package com.quatavio.game.yuewan;

public final class Manifest {
  /**
   * Each value is a compile-time constant, so callers inline it and must be recompiled if it
   * changes.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fensavio.app.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.fensavio.app.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "com.fensavio.app.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.fensavio.app.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.fensavio.app.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.fensavio.app.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.fensavio.app.permission.PUSH_WRITE_PROVIDER";
  }
}
