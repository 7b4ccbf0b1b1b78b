package providers

/** A task run against the camera provider once it is available. */
interface ProviderTask
