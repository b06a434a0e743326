package com.elrono.activity.ward

import android.view.View
import com.bigkoo.pickerview.listener.OnFourOptionsSelectListener

// Bridges a Kotlin function to the five-argument listener interface.
internal class FiveArgListenerAdapter (private val action: (p1: Int, p2: Int, p3: Int, p4: Int, p5: View?) -> Unit) : OnFourOptionsSelectListener {
    /**
     * All five arguments are forwarded unchanged; p5 may be null.
     */
    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, p4: Int, p5: View?) {
        return action(p1, p2, p3, p4, p5)
    }
}
