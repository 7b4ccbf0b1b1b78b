package model

/** The values kept on the Contacts row: starred, custom ringtone, send to voicemail. */
data class ContactOptions(val starred: Boolean? = null, val ringtone: String? = null, val sendToVoicemail: Boolean? = null)
