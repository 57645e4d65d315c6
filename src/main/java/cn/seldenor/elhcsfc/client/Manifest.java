/*
 * Holds the custom permission name used for JPush messages.
 */
package cn.seldenor.elhcsfc.client;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.seldenor.elhcsfc.client.permission.JPUSH_MESSAGE";
  }
}
