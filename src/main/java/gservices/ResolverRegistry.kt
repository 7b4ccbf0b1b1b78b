package gservices

import android.content.ContentResolver
import java.util.WeakHashMap

/** One registry per content resolver, kept while that resolver lives. */
class ResolverRegistry private constructor(val resolver: ContentResolver) {
    companion object {
        private val registries = WeakHashMap<ContentResolver, ResolverRegistry>()

        @JvmStatic
        fun forResolver(resolver: ContentResolver): ResolverRegistry = synchronized(registries) {
            registries.getOrPut(resolver) { ResolverRegistry(resolver) }
        }
    }
}
