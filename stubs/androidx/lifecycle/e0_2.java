// Stand-in for AndroidX lifecycle's obfuscated androidx.lifecycle.e0_2 (an owner interface): type only.
package androidx.lifecycle;

public interface e0_2 {
}
