package share

import android.app.Activity
import android.content.Context

/** The share plugin's state: the attached activity, if any, and the context to fall back on. */
class ChannelDelegate(val context: Context, var activity: Activity?)
