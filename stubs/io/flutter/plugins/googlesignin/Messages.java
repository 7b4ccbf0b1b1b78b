// Stand-in for the google_sign_in Flutter plugin's io.flutter.plugins.googlesignin.Messages: only its result type.
package io.flutter.plugins.googlesignin;

public class Messages {
    public interface Result {
    }
}
