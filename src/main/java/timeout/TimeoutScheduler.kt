package timeout

import android.os.Handler

/** Posts timeout callbacks on [handler]; cancelling removes a callback that has not run yet. */
class TimeoutScheduler(val handler: Handler)
