package contacts.query

import model.DataItem
import model.Note

/** One-argument functions of the item lists: kind 3 keeps notes with text, kinds 9-17 give the item's data id. */
class EntryFunction<T, R>(val kind: Int) : (T) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: T): R = when (kind) {
        // Blank text counts as no note, and any other item type throws ClassCastException.
        3 -> !(item as Note).text.isNullOrBlank()
        // 9 relation, 10 address, 11 organization, 12 email, 13 social media, 14 event, 15 note,
        // 16 website, 17 phone.
        in 9..17 -> (item as DataItem).reference?.dataId
        else -> throw IllegalArgumentException("EntryFunction kind $kind")
    } as R
}
