package app.registry;

/**
 * Options that control how the MLKit components are logged in Firelog.
 */
public final class LoggingOptions {

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    return o instanceof LoggingOptions;
  }

  @Override
  public final int hashCode() {
    return 1269983555;
  }

  @Override
  public final String toString() {
    // Fixed text; the class has no fields, so every instance prints the same.
    return "MLKitLoggingOptions{libraryName=vision-common, enableFirelog=true, firelogEventType=1}";
  }
}
