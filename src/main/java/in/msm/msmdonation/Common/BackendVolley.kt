/*
 * Holds one Volley request queue for the whole app. On creation the Application subclass stores
 * itself in the companion's instance so other code can reach the queue, and requests are tagged so
 * that a group can later be cancelled by tag.
 */
package `in`.msm.msmdonation.Common

import android.app.Application
import android.text.TextUtils

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class BackendVolley : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    var requestQueue: RequestQueue? = null
        get() {
            // The queue is built from the application context on the first read, so every later
            // read returns the same queue.
            if (field == null)
                field = Volley.newRequestQueue(applicationContext)
            return field
        }
        private set

    fun <T> addToRequestQueue(request: Request<T>, tag: String) {
        // set the default tag if tag is empty
        request.tag = if (TextUtils.isEmpty(tag)) TAG else tag
        requestQueue?.add(request)
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        request.tag = TAG
        requestQueue?.add(request)
    }

    fun cancelPendingRequests(tag: Any) {
        if (requestQueue != null) {
            requestQueue!!.cancelAll(tag)
        }
    }

    companion object {

        private val TAG = BackendVolley::class.java.simpleName
        @get:Synchronized
        var instance: BackendVolley? = null
            private set
    }
}
