package diff

import android.content.ContentProviderOperation
import model.DataItem

/**
 * Inserts an item into an existing raw contact. Kinds 2 address, 3 organization, 4 email,
 * 5 social media, 6 relation, 7 event, 8 note, 9 website, 10 phone all do the same.
 */
class DiffFunction<T>(val kind: Int) : (T, Long) -> ContentProviderOperation {
    /**
     * Every kind takes this same path, and a non-DataItem throws ClassCastException.
     */
    override fun invoke(item: T, rawContactId: Long): ContentProviderOperation =
        (item as DataItem).toOperation(rawContactId, 0, false)
}
