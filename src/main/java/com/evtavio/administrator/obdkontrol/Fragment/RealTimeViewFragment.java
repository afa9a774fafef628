/*
 * Draws a scrolling line chart of one oxygen sensor's voltage, with red reference lines at 0.9 and
 * 0.1 and a title chosen from a sensor number held by OxygenGraficActivity. Readings arrive as
 * text through stateUpdate1 and are stored in a static field. A Handler timer started in onResume
 * parses that text every 40 ms and appends a point, and onPause cancels the timer. On start,
 * setupChat checks for a Bluetooth adapter and at least one bonded device, and pops the back stack
 * if either is missing.
 */
package com.evtavio.administrator.obdkontrol.Fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.evtavio.administrator.obdkontrol.Activity.OxygenGraficActivity;
import com.evtavio.administrator.obdkontrol.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Random;
import java.util.Set;

public class RealTimeViewFragment extends Fragment {

    private static final String TAG = RealTimeViewFragment.class.getName();
    /**
     * Set to the application context on each setupChat; being static, it is shared by every
     * instance.
     */
    private static Context context;
    /**
     * Ends up holding the address of the last bonded device the set iteration yields.
     */
    private String remoteDevice;
    private BluetoothAdapter mBtAdapter;
    private LineGraphSeries<DataPoint> mSeries1;
    private LineGraphSeries<DataPoint> mSeries2;
    private LineGraphSeries<DataPoint> mSeries3;
    /**
     * Static, so the latest reading is shared by all instances and outlives the fragment. The
     * initial value is written with the default locale's decimal separator, as the readings are.
     */
    private static String valueoxygensensor = String.format("%.2f", 0.45);
    private final Handler mHandler = new Handler();
    private Runnable mTimer1;
    /**
     * X position of the newest point; it starts at 5 and grows by one per tick, so the first
     * appended point sits at x = 6.
     */
    private double graph2LastXValue = 5d;
    /**
     * Last successfully parsed reading, returned again whenever the current text fails to parse.
     */
    private double intvalueoxygensensor = 0.45;
    Random mRand = new Random();


    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "start");
        setupChat();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "stop");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.realttime_view, container, false);

        GraphView graph = view.findViewById(R.id.graph);

        mSeries1 = new LineGraphSeries<DataPoint>();
        graph.addSeries(mSeries1);

        int i=OxygenGraficActivity.numeroxyensensor;
        // Masking screenLayout leaves only the size bucket: small screens get a 240-unit window,
        // normal through extra-large get 360, and an undefined size leaves the maximum unset.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:

                graph.getViewport().setMaxX(240.00);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                graph.getViewport().setMaxX(360.00);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                graph.getViewport().setMaxX(360.00);
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                graph.getViewport().setMaxX(360.00);
                break;
            default:
                break;
        }

        // Sensor numbers 1 to 4 map to bank 1 and 5 to 8 map to bank 2; any other number leaves
        // the graph without a title.
        if (i==1){ graph.setTitle("O2S 1 Bank 1 (Volt)");
        }
        if (i==2){graph.setTitle("O2S 2 Bank 1 (Volt)"); }

        if (i==3){graph.setTitle("O2S 3 Bank 1 (Volt)");
        }
        if (i==4){graph.setTitle("O2S 4 Bank 1 (Volt)");
        }
        if (i==5){graph.setTitle("O2S 1 Bank 2 (Volt)");
        }
        if (i==6){graph.setTitle("O2S 2 Bank 2 (Volt)");
        }
        if (i==7){graph.setTitle("O2S 3 Bank 2 (Volt)");
        }

        if (i==8){graph.setTitle("O2S 4 Bank 2 (Volt)");
        }



        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);

        graph.getViewport().setMinY(0.0);
        // A fixed y range of 0 to 1.1 keeps the 0.9 and 0.1 lines always in view.
        graph.getViewport().setMaxY(1.10);
        graph.getViewport().setYAxisBoundsManual(true);

        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);

        // mSeries2 and mSeries3 extend the 0.9 and 0.1 reference lines as the timer advances,
        // while series1 and series2 below draw them statically up to x = 360.
        mSeries2 = new LineGraphSeries<DataPoint>();
        graph.addSeries(mSeries2);
        mSeries2.setColor(Color.RED);
        mSeries3 = new LineGraphSeries<DataPoint>();
        graph.addSeries(mSeries3);
        mSeries3.setColor(Color.RED);

        LineGraphSeries<DataPoint> series1 = new LineGraphSeries<DataPoint>(getDataPoint1());
        graph.addSeries(series1);
        series1.setColor(Color.RED);
        LineGraphSeries<DataPoint> series2 = new LineGraphSeries<DataPoint>(getDataPoint2());
        graph.addSeries(series2);
        series2.setColor(Color.RED);

        // disable labels
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
        // Two empty labels replace the x-axis numbers.
        staticLabelsFormatter.setHorizontalLabels(new String[]{"", ""});
        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);


        return view;
    }

    private DataPoint[] getDataPoint1() {
        DataPoint[] values = new DataPoint[]
                {
                        new DataPoint(0.00, 0.9),
                        new DataPoint(360.00, 0.9),
                };
        return values;
    }

    private DataPoint[] getDataPoint2() {
        DataPoint[] values2 = new DataPoint[]
                {
                        new DataPoint(1.00, 0.1),
                        new DataPoint(360.0, 0.1),
                };
        return values2;
    }


    private void setupChat() {

        context = getActivity().getApplicationContext();
        Log.e(TAG, "setupChat");

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the fragment removes itself and returns before getBondedDevices, which
        // would fail on null.
        if (mBtAdapter == null || "".equals(mBtAdapter)) {
            Log.e(TAG, "No Bluetooth device has been selected.");

            getFragmentManager().popBackStack();
            return;
        }
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {

            // Each pass overwrites remoteDevice.
            for (BluetoothDevice device : pairedDevices) {
                remoteDevice = device.getAddress();
            }
        } else {

            String noDevices = "No devices have been paired";
            Toast.makeText(getActivity(), noDevices, Toast.LENGTH_LONG).show();

            getFragmentManager().popBackStack();
        }

    }


    public void stateUpdate1(final String obdCommand, String formattedResult) {

        // Only stores the text; the next timer tick parses and plots it, so readings arriving
        // faster than 40 ms overwrite each other without being drawn.
        valueoxygensensor = formattedResult;

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "resume");
        // we get data every 40 ms
        mTimer1 = new Runnable() {
            @Override
            public void run() {

                // If the view was never built, the loop stops without rescheduling.
                if (mSeries1 != null) {
                    graph2LastXValue += 1;

                    // With scrollToEnd true and a cap of 360 points, the oldest point is dropped
                    // once 360 are held; at one point per 40 ms the chart spans about 14.4
                    // seconds.
                    mSeries1.appendData(new DataPoint(graph2LastXValue,                       (getOxygenSensorValue())), true, 360);

                    mSeries2.appendData(new DataPoint(graph2LastXValue,       0.9), true, 360);
                    mSeries3.appendData(new DataPoint(graph2LastXValue,       0.1), true, 360);

                    mHandler.postDelayed(this, 40);
                }

            }
        };
        // A new Runnable is made on each resume, and onPause removes that same instance, so the
        // previous loop is not left running after a pause.
        mHandler.postDelayed(mTimer1, 40);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTimer1);
        super.onPause();
    }


    private double getOxygenSensorValue() {
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        // Parsing uses the default locale's symbols, which match the separator the initial value
        // was formatted with; for example "0,45" under a comma locale parses to 0.45, and the
        // "#.#" pattern does not cut fraction digits when parsing.
        DecimalFormat myFormatter = new DecimalFormat("#.#", otherSymbols);

        try {
            Number rawValue = myFormatter.parse(valueoxygensensor);
            intvalueoxygensensor = rawValue.doubleValue();
        } catch (ParseException e) {

            // On failure the previous reading is kept and plotted again.
            Log.w(TAG, "value error.. " + e.toString());
        }
        return intvalueoxygensensor;

    }


}
