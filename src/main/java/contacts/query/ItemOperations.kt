/*
 * Function references to each item type's toUpdateOperation and toDeleteOperation. Each one takes
 * the item as its only argument. That matches the shape of the update and delete parameters of
 * DiffHelper.diff, so they can be passed in directly.
 */
package contacts.query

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

val PhoneEquality = Phone::toUpdateOperation
val PhoneHashing = Phone::toDeleteOperation
val EmailEquality = Email::toUpdateOperation
val EmailHashing = Email::toDeleteOperation
val AddressEquality = Address::toUpdateOperation
val AddressHashing = Address::toDeleteOperation
val OrganizationEquality = Organization::toUpdateOperation
val OrganizationHashing = Organization::toDeleteOperation
val WebsiteEquality = Website::toUpdateOperation
val WebsiteHashing = Website::toDeleteOperation
val SocialEquality = SocialMedia::toUpdateOperation
val SocialHashing = SocialMedia::toDeleteOperation
val EventEquality = Event::toUpdateOperation
val EventHashing = Event::toDeleteOperation
val RelationEquality = Relation::toUpdateOperation
val RelationHashing = Relation::toDeleteOperation
val NoteEquality = Note::toUpdateOperation
val NoteHashing = Note::toDeleteOperation
