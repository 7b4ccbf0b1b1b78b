package contacts.query

import android.content.ContentProviderOperation
import model.Address
import model.Email
import model.Event
import model.Note
import model.Organization
import model.Phone
import model.Relation
import model.SocialMedia
import model.Website

// The update diff's row operations: each *Equality rewrites the item's existing Data row with its
// values, each *Hashing deletes that row.

object PhoneEquality : (Phone) -> ContentProviderOperation {
    override fun invoke(item: Phone): ContentProviderOperation = item.toUpdateOperation()
}

object PhoneHashing : (Phone) -> ContentProviderOperation {
    override fun invoke(item: Phone): ContentProviderOperation = item.toDeleteOperation()
}

object EmailEquality : (Email) -> ContentProviderOperation {
    override fun invoke(item: Email): ContentProviderOperation = item.toUpdateOperation()
}

object EmailHashing : (Email) -> ContentProviderOperation {
    override fun invoke(item: Email): ContentProviderOperation = item.toDeleteOperation()
}

object AddressEquality : (Address) -> ContentProviderOperation {
    override fun invoke(item: Address): ContentProviderOperation = item.toUpdateOperation()
}

object AddressHashing : (Address) -> ContentProviderOperation {
    override fun invoke(item: Address): ContentProviderOperation = item.toDeleteOperation()
}

object OrganizationEquality : (Organization) -> ContentProviderOperation {
    override fun invoke(item: Organization): ContentProviderOperation = item.toUpdateOperation()
}

object OrganizationHashing : (Organization) -> ContentProviderOperation {
    override fun invoke(item: Organization): ContentProviderOperation = item.toDeleteOperation()
}

object WebsiteEquality : (Website) -> ContentProviderOperation {
    override fun invoke(item: Website): ContentProviderOperation = item.toUpdateOperation()
}

object WebsiteHashing : (Website) -> ContentProviderOperation {
    override fun invoke(item: Website): ContentProviderOperation = item.toDeleteOperation()
}

object SocialEquality : (SocialMedia) -> ContentProviderOperation {
    override fun invoke(item: SocialMedia): ContentProviderOperation = item.toUpdateOperation()
}

object SocialHashing : (SocialMedia) -> ContentProviderOperation {
    override fun invoke(item: SocialMedia): ContentProviderOperation = item.toDeleteOperation()
}

object EventEquality : (Event) -> ContentProviderOperation {
    override fun invoke(item: Event): ContentProviderOperation = item.toUpdateOperation()
}

object EventHashing : (Event) -> ContentProviderOperation {
    override fun invoke(item: Event): ContentProviderOperation = item.toDeleteOperation()
}

object RelationEquality : (Relation) -> ContentProviderOperation {
    override fun invoke(item: Relation): ContentProviderOperation = item.toUpdateOperation()
}

object RelationHashing : (Relation) -> ContentProviderOperation {
    override fun invoke(item: Relation): ContentProviderOperation = item.toDeleteOperation()
}

object NoteEquality : (Note) -> ContentProviderOperation {
    override fun invoke(item: Note): ContentProviderOperation = item.toUpdateOperation()
}

object NoteHashing : (Note) -> ContentProviderOperation {
    override fun invoke(item: Note): ContentProviderOperation = item.toDeleteOperation()
}
