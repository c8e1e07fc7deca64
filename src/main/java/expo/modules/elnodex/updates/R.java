package expo.modules.elnodex.updates;

public final class R {
  private R() {}

}
