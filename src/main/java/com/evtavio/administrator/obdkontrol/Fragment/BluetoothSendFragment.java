/*
 * Shows a horizontal strip of five image-and-label buttons that open the diagnostic screens. The
 * label and image lists are built in onCreate and wrapped in HorizontalAdapter, which is attached
 * to the RecyclerView once the view exists in onViewCreated. Tapping a button's image or label
 * first checks MainActivity.connesso. When connected, it stores a mode code in the static Mode
 * field through CambiaMode, calls MainActivity.removeALLViews and starts the screen for that
 * position. Mode and the other static fields are shared across the process and read back through
 * ButtoneMode.
 */
package com.evtavio.administrator.obdkontrol.Fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Activity.InfoVehicleActivity;
import com.evtavio.administrator.obdkontrol.Activity.LiveDataActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.OnBoardTestActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenSenorActivity;
import com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity;
import com.evtavio.administrator.obdkontrol.Class.ClickListener;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.android.common.OBD.AbstractGatewayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothSendFragment extends Fragment implements  ClickListener {

    /**
     * Static, so one reference is shared by every instance and by other classes; nothing here
     * assigns it.
     */
    public static AbstractGatewayService service;
    private HorizontalAdapter horizontalAdapter;
    private RecyclerView horizontal_recycler_view;
    private boolean isServiceBound;
    private ArrayList<Integer> alImage;

    /**
     * Obtained when the fragment is constructed. BluetoothAdapter.getDefaultAdapter returns null
     * on a device without Bluetooth.
     */
    final BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    public static String sTextComando;
    public static String sTextComando2;
    public static String message;
    /**
     * Holds the last mode code chosen by a button press: 4, 3, 6, 5 or 7 for positions 0 to 4.
     * Because it is static, it outlives this fragment and any class can read it.
     */
    public static int Mode;

    private static final String TAG = BluetoothSendFragment.class.getName();
    private ArrayList<String> horizontalList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Images and labels are paired by index, so both lists must keep the same order and
        // length. Index 0 is the vehicle-info button and index 4 is the oxygen one.
        alImage = new ArrayList<>(Arrays.asList(R.drawable.info_vehicle, R.drawable.live_data,
                R.drawable.error, R.drawable.onboard_test,R.drawable.oxygen));

        horizontalList = new ArrayList<>();

        horizontalList.add("INFO CAR");
        horizontalList.add("LIVE DATA");
        horizontalList.add("READ DTCs");
        horizontalList.add("ON-BOARD");
        horizontalList.add("OXYGEN");

        // Built here rather than in onViewCreated, so the adapter and its lists are created once
        // per fragment even if the view is built again.
        horizontalAdapter = new HorizontalAdapter(horizontalList,alImage);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.buttons_above_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        horizontal_recycler_view = view.findViewById(R.id.recycler_view);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Horizontal and not reversed, so position 0 is the first item shown.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
    }


    @Override
    public void onStart() {

        super.onStart();


    }

    /**
     * Returns the mode code last set by a button or by CambiaMode; it is 0 until one is set.
     */
    public static int ButtoneMode() {
        return Mode;
    }
    /**
     * Overwrites the shared mode for every reader, without checking the value.
     */
    public static void CambiaMode(int nuova) { Mode = nuova; }

    @Override
    public void itemClicked(View view, int position) {

    }

    /**
     * An inner (non-static) class, so its click handlers can call the fragment's getActivity and
     * startActivity.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<String> horizontalList;
        private final ArrayList<Integer> alImage;


        public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
            public TextView txtView;
            public ImageView imgView;


            public MyViewHolder(View view) {
                super(view);
                // Whole-item clicks reach onClick below, which does nothing. The handlers that act
                // are set on the image and label in onBindViewHolder.
                view.setOnClickListener(this);
                imgView = view.findViewById(R.id.imgView);
                txtView = view.findViewById(R.id.txtView);

            }

            @Override
            public void onClick(View v) {

            }
        }


        public HorizontalAdapter(List<String> horizontalList,ArrayList<Integer>alImage) {

            this.horizontalList = horizontalList;
            this.alImage = alImage;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder,final int position) {

            // horizontalList is indexed by the same position, so it must have at least
            // getItemCount entries or get throws IndexOutOfBoundsException.
            holder.txtView.setText(horizontalList.get(position));
            holder.imgView.setImageResource(alImage.get(position));

            // A new listener is attached on each bind, replacing the one from the row's previous
            // position. The handler uses the final position captured at bind time.
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While disconnected nothing opens: the user gets a toast and the mode is left
                    // unchanged.
                    if (!MainActivity.connesso) {
                        Toast.makeText(getActivity(), "Vehicle disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Each branch sets the mode before clearing MainActivity's views, so the mode
                    // is already set when the screen starts. Position 0 sets 4 and opens
                    // InfoVehicleActivity.
                    if (position == 0) {
                        BluetoothSendFragment.CambiaMode(4);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), InfoVehicleActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 1) {
                        BluetoothSendFragment.CambiaMode(3);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), LiveDataActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    // Position 2 sets mode 6 and opens TroubleCodesActivity. A position above 4
                    // matches no branch and does nothing.
                    if (position == 2) {
                        BluetoothSendFragment.CambiaMode(6);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), TroubleCodesActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 3) {
                        BluetoothSendFragment.CambiaMode(5);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), OnBoardTestActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 4) {
                        BluetoothSendFragment.CambiaMode(7);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), OxygenSenorActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                }
            });

            // Label taps repeat the image-tap checks and the per-position mode and screen, so both
            // handlers must be changed together.
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MainActivity.connesso) {

                        Toast.makeText(getActivity(), "Vehicle disconnect!! \n CONNECT with the up button", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (position == 0) {
                        BluetoothSendFragment.CambiaMode(4);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), InfoVehicleActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 1) {
                        BluetoothSendFragment.CambiaMode(3);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), LiveDataActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 2) {
                        BluetoothSendFragment.CambiaMode(6);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), TroubleCodesActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                    if (position == 3) {
                        BluetoothSendFragment.CambiaMode(5);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), OnBoardTestActivity.class);
                        startActivity(bindIntent);
                        return;
                    }

                    if (position == 4) {
                        BluetoothSendFragment.CambiaMode(7);
                        MainActivity.removeALLViews();
                        Intent bindIntent = new Intent(getActivity(), OxygenSenorActivity.class);
                        startActivity(bindIntent);
                        return;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the image list; with five images and five labels it is 5.
            return (alImage.size());
        }

    }
}
