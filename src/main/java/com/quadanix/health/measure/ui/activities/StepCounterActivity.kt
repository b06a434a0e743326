/*
 * Starts StepService, binds to it to read today's count, and shows that count once on connection.
 * It shows the count again on every local ACTION_SENSOR_CHANGED broadcast. onDestroy unregisters
 * the receiver and unbinds.
 */
package com.quadanix.health.measure.ui.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quadanix.health.measure.service.StepService
import com.quadanix.health.measure.ui.activities.base.BaseHealthActivity
import com.quadanix.mobileapp.R

/** Today's steps: starts the step service (which counts and uploads on its alarm) and shows its count. */
class StepCounterActivity : BaseHealthActivity() {
    /**
     * Null before the service connects and after it disconnects, and showSteps does nothing while
     * it is null.
     */
    private var binder: StepService.StepBinder? = null
    private lateinit var stepsView: TextView

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast throws ClassCastException unless StepService's onBind returns its
            // StepBinder.
            binder = service as StepService.StepBinder
            showSteps()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    private val sensorReceiver = object : BroadcastReceiver() {
        // Ignores what the broadcast carries and reads the count again from the binder, so a
        // broadcast that arrives before binding shows nothing.
        override fun onReceive(context: Context?, intent: Intent?) = showSteps()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.health_activity_step_counter)
        stepsView = findViewById(R.id.step_count)
        val intent = Intent(this, StepService::class.java)
        // Started as well as bound, so unbinding in onDestroy does not stop the service by itself.
        startService(intent)
        bindService(intent, connection, BIND_AUTO_CREATE)
        LocalBroadcastManager.getInstance(this).registerReceiver(sensorReceiver, IntentFilter(StepService.ACTION_SENSOR_CHANGED))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sensorReceiver)
        unbindService(connection)
    }

    private fun showSteps() {
        // getTodaySteps fills the format argument of the health_today_steps string.
        binder?.let { stepsView.text = getString(R.string.health_today_steps, it.getTodaySteps()) }
    }
}
