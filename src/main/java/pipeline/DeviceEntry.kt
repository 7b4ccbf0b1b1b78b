package pipeline

/** One camera device as the camera pipeline tracks it. */
interface DeviceEntry
