package image

import android.util.Base64

/** Thumbnail and full-size photo bytes; sent to Dart as base64 strings. */
data class Photo(val thumbnail: ByteArray? = null, val fullSize: ByteArray? = null, val reference: DataReference? = null) {

    /** Each field that this photo lacks is taken from [other]. */
    fun merge(other: Photo): Photo =
        Photo(thumbnail ?: other.thumbnail, fullSize ?: other.fullSize, reference ?: other.reference)

    /**
     * The reference is not sent. NO_WRAP keeps each base64 string on one line, with no line
     * breaks.
     */
    fun toResult(): Map<String, Any?> = mapOf(
        "thumbnail" to thumbnail?.let { Base64.encodeToString(it, Base64.NO_WRAP) },
        "fullSize" to fullSize?.let { Base64.encodeToString(it, Base64.NO_WRAP) },
    )

    /**
     * Arrays are compared by content, and two null arrays count as equal.
     */
    override fun equals(other: Any?): Boolean = other is Photo && thumbnail.contentEquals(other.thumbnail) &&
        fullSize.contentEquals(other.fullSize) && reference == other.reference

    override fun hashCode(): Int =
        (thumbnail.contentHashCode() * 31 + fullSize.contentHashCode()) * 31 + reference.hashCode()
}
