/*
 * Supports picking visual media: one function looks up the system activity for the PICK_IMAGES
 * action, and the other maps a requested media type to a MIME filter.
 */
package contacts

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

/**
 * Returns null when no system default activity matches.
 */
internal fun resolvePickImagesActivity(context: Context): ResolveInfo? =
    context.packageManager.resolveActivity(
        Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
        PackageManager.MATCH_SYSTEM_ONLY or PackageManager.MATCH_DEFAULT_ONLY
    )

/**
 * ImageAndVideo gives null because no single MIME type covers both.
 */
internal fun mimeTypeFor(input: PickVisualMedia.VisualMediaType): String? = when (input) {
    is PickVisualMedia.ImageOnly -> "image/*"
    is PickVisualMedia.VideoOnly -> "video/*"
    is PickVisualMedia.ImageAndVideo -> null
}
