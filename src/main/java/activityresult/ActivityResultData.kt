package activityresult

/** The result a started activity returned. */
class ActivityResultData
