package br.com.welvanix.branovia.es;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.welvanix.branovia.es";
  public static final String BUILD_TYPE = "producao";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.3e";
}
