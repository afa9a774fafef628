package com.evtavio.administrator.obdkontrol.Service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evtavio.administrator.obdkontrol.Activity.InfoVehicleActivity;
import com.evtavio.administrator.obdkontrol.Activity.LiveDataActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.OnBoardTestActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenGraficActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenSenorActivity;
import com.evtavio.administrator.obdkontrol.Activity.SettingDiagnosisActivity;
import com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity;
import com.evtavio.administrator.obdkontrol.Fragment.BluetoothSendFragment;
import com.evtavio.administrator.obdkontrol.Fragment.RealTimeViewFragment;
import com.evtavio.administrator.obdkontrol.Fragment.SendELM327comandFragment;
import com.evtavio.administrator.obdkontrol.ObdCommand.DescribeProtocolCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.DtcNumberCommand5;
import com.evtavio.administrator.obdkontrol.ObdCommand.EchoOffCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.HeadersOffCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.HeadersOnCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.LineFeedOffCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.MessageTextCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdCommandJob.ObdCommandJobState;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdProtocols;
import com.evtavio.administrator.obdkontrol.ObdCommand.ObdResetCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.SelectProtocolCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.TimeoutCommand;
import com.evtavio.administrator.obdkontrol.ObdCommand.VinCommand;
import com.evtavio.android.common.OBD.AbstractGatewayService;
import com.evtavio.android.common.logger.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * The only class that talks to the ELM327: it opens the RFCOMM socket to the device chosen in
 * the device list, runs the queued jobs in order and hands each finished job to the screen given
 * by setContext, on the main thread.
 */
public class ObdGatewayService extends AbstractGatewayService {

    private static final String TAG = ObdGatewayService.class.getName();
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothSocket sock;
    // Last job of the connection sequence: once it is handed on, MainActivity shows the result.
    private ObdCommandJob lastConnectionJob;
    // Counts the stops, each after the link is closed.
    private volatile int stops;

    @Override
    public synchronized void startService() throws IOException {
        if (sock == null || !sock.isConnected()) {
            sock = null;
            if (MainActivity.DevicePaired == null) {
                throw new IOException("No device chosen");
            }
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MainActivity.DevicePaired);
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            try {
                socket.connect();
            } catch (IOException e) {
                socket.close();
                throw e;
            }
            // The link is handed to the queue only once it is up.
            sock = socket;
            notifyAll();
        }
        isRunning = true;

        if (BluetoothSendFragment.Mode == 1) {
            // Connection sequence: MainActivity.stateUpdate1 reads the 7th reply as the VIN, the
            // 9th as the ECU list and the 11th as the protocol.
            String protocol = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(SettingDiagnosisActivity.PROTOCOLS_LIST_KEY, ObdProtocols.AUTO.name());
            queueJob(new ObdCommandJob(new ObdResetCommand()));
            queueJob(new ObdCommandJob(new EchoOffCommand()));
            queueJob(new ObdCommandJob(new LineFeedOffCommand()));
            queueJob(new ObdCommandJob(new TimeoutCommand(62)));
            queueJob(new ObdCommandJob(new SelectProtocolCommand(ObdProtocols.valueOf(protocol))));
            queueJob(new ObdCommandJob(new MessageTextCommand("01 00")));
            queueJob(new ObdCommandJob(new VinCommand()));
            queueJob(new ObdCommandJob(new HeadersOnCommand()));
            queueJob(new ObdCommandJob(new DtcNumberCommand5()));
            queueJob(new ObdCommandJob(new HeadersOffCommand()));
            lastConnectionJob = new ObdCommandJob(new DescribeProtocolCommand());
            queueJob(lastConnectionJob);
        } else if (BluetoothSendFragment.Mode == 2) {
            queueJob(new ObdCommandJob(new MessageTextCommand(SendELM327comandFragment.MessageSend())));
        }
    }

    @Override
    public synchronized void stopService() {
        jobsQueue.clear();
        isRunning = false;
        if (sock != null) {
            try {
                sock.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            sock = null;
        }
        stops++;
    }

    @Override
    protected void executeQueue() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            final ObdCommandJob job = jobsQueue.take();
            final BluetoothSocket s;
            final int stopsBefore;
            // A screen may queue a job while the service is still starting: it waits for the link.
            synchronized (this) {
                while (sock == null) {
                    wait();
                }
                s = sock;
                stopsBefore = stops;
            }
            job.setState(ObdCommandJobState.RUNNING);
            try {
                job.getCommand().run(s.getInputStream(), s.getOutputStream());
                job.setState(ObdCommandJobState.FINISHED);
            } catch (RuntimeException e) {
                // NO DATA, STOPPED, "?" or a reply that is not hex
                Log.d(TAG, "Command failed: " + e.getMessage());
                job.setState(ObdCommandJobState.EXECUTION_ERROR);
            } catch (IOException e) {
                Log.e(TAG, "Broken pipe: " + e.getMessage());
                job.setState(ObdCommandJobState.BROKEN_PIPE);
            }
            // A job that a stop cut off ran on the link that the stop closed: the screen bound
            // next does not get its broken pipe.
            if (stopsBefore != stops) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stateUpdate(job);
                }
            });
        }
    }

    // Hands a finished job to the screen that started it.
    private void stateUpdate(ObdCommandJob job) {
        if (ctx instanceof MainActivity) {
            MainActivity main = (MainActivity) ctx;
            if (BluetoothSendFragment.Mode == 1) {
                main.stateUpdate1(job.getCommand().getName(), job.getState() == ObdCommandJobState.FINISHED
                        ? job.getCommand().getFormattedResult() : job.getCommand().getResult());
                if (job == lastConnectionJob) {
                    main.refreshToolbar(false);
                }
            } else {
                main.stateUpdate(job);
            }
        } else if (ctx instanceof LiveDataActivity) {
            ((LiveDataActivity) ctx).stateUpdate3(job);
        } else if (ctx instanceof InfoVehicleActivity) {
            ((InfoVehicleActivity) ctx).stateUpdate4(job);
        } else if (ctx instanceof OnBoardTestActivity) {
            ((OnBoardTestActivity) ctx).stateUpdate5(job);
        } else if (ctx instanceof OxygenSenorActivity) {
            ((OxygenSenorActivity) ctx).stateUpdate6(job);
        } else if (ctx instanceof TroubleCodesActivity) {
            ((TroubleCodesActivity) ctx).stateUpdate7(job);
        } else if (ctx instanceof OxygenGraficActivity) {
            RealTimeViewFragment graph = (RealTimeViewFragment) ((Activity) ctx).getFragmentManager()
                    .findFragmentByTag("RealTimeViewFragment");
            if (graph != null) {
                graph.stateUpdate1(job.getCommand().getName(), job.getCommand().getFormattedResult());
            }
        }
    }
}
