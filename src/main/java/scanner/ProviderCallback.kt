package scanner

/** The scanner's callback for the camera provider once it is available. */
interface ProviderCallback
