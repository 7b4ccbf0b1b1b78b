// Stand-in for AndroidX fragment's androidx.fragment.app.FragmentActivity: no fragments, only the project's
// ComponentActivity beneath it.
package androidx.fragment.app;

import app.nav.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
}
