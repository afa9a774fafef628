/*
 * Shows a bottom bar of buttons that changes with the hosting activity, which it identifies by
 * reading single characters from the activity's toString() text. onCreateView picks one of two
 * layouts from three of those characters. onViewCreated looks up the buttons that layout holds,
 * and onStart wires their click handlers through setupChat. In two host cases only a save button
 * exists, acting either as a save trigger or, relabelled, as an About trigger; for other hosts a
 * clear button and a save button are wired. Saving first checks the storage write permission and
 * requests it if needed, then calls the matching activity class.
 */
package com.evtavio.administrator.obdkontrol.Fragment;

import android.Manifest;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.evtavio.administrator.obdkontrol.Activity.InfoVehicleActivity;
import com.evtavio.administrator.obdkontrol.Activity.LiveDataActivity;
import com.evtavio.administrator.obdkontrol.Activity.MainActivity;
import com.evtavio.administrator.obdkontrol.Activity.OnBoardTestActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenGraficActivity;
import com.evtavio.administrator.obdkontrol.Activity.OxygenSenorActivity;
import com.evtavio.administrator.obdkontrol.Activity.TroubleCodesActivity;
import com.evtavio.administrator.obdkontrol.R;
import com.evtavio.android.common.logger.Log;

public class BottomButtonsFragment extends Fragment {

    private static final String TAG = BottomButtonsFragment.class.getName();
    final BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Request code sent with the storage permission request; the answer goes to the hosting
     * activity, since that activity is what requestPermissions is given.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 1;
    private View mLayout ;
    /**
     * The hosting activity, as last seen by a lifecycle step or click of this fragment.
     */
    private Context mContext;
    /**
     * Only looked up for hosts that get the default layout, so it stays null in the two alternate
     * cases; setupChat touches it only in that same branch.
     */
    private Button mClearViewButton;
    /**
     * Found in every branch of onViewCreated, so setupChat can wire it whatever the host is.
     */
    private Button mSaveLogButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        // The characters at 46, 47 and 52 of the activity's toString() are letters of its simple class name
        mContext = getActivity();
        // The resulting text must hold at least 53 characters, or reading index 52 throws
        // ArrayIndexOutOfBoundsException; removing the prefix shifts the indices only when the
        // text actually contains it.
        String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
        char[] ch = fullClassName.toCharArray();
        String char_0 = String.valueOf(ch[46]);
        String char_1 = String.valueOf(ch[47]);
        String char_2 = String.valueOf(ch[52]);
        // Characters O, x, S or O, x, G select the second layout; any other combination falls
        // through to the default layout.
        if(char_0.equals("O")&&char_1.equals("x")&&char_2.equals("S")) {
            return inflater.inflate(R.layout.buttons_bottom_fragment_2, container, false);
        }
        else if (char_0.equals("O")&&char_1.equals("x")&&char_2.equals("G")) {
            return inflater.inflate(R.layout.buttons_bottom_fragment_2, container, false);
        }

        else

            return inflater.inflate(R.layout.buttons_bottom_fragment,container,false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        mContext = getActivity();
        // Repeats the character test from onCreateView so the lookups match the layout that was
        // inflated; the two tests must stay in step or findViewById returns null.
        String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
        char[] ch = fullClassName.toCharArray();
        String char_0 = String.valueOf(ch[46]);
        String char_1 = String.valueOf(ch[47]);
        String char_2 = String.valueOf(ch[52]);
        if(char_0.equals("O")&&char_1.equals("x")&&char_2.equals("S")){

            // The alternate layout is only queried for the save button.
            mSaveLogButton = view.findViewById(R.id.mSaveLogButton);
        }
        else if (char_0.equals("O")&&char_1.equals("x")&&char_2.equals("G")) {

            mSaveLogButton = view.findViewById(R.id.mSaveLogButton);
        }
        else {

            // The default layout carries both buttons.
            mClearViewButton = view.findViewById(R.id.mClearViewButton);
            mSaveLogButton = view.findViewById(R.id.mSaveLogButton);

        }

    }



    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set again on each start, replacing earlier ones; the buttons were already
        // found by onViewCreated, which runs before onStart.
        setupChat();
    }

    /**
     * Takes the same branch as onViewCreated, then installs click handlers; each handler reads the
     * host's text again at click time and then compares only the first two characters, not the
     * third.
     */
    private void setupChat() {
        mContext = getActivity();
        String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
        char[] ch = fullClassName.toCharArray();
        String char_0 = String.valueOf(ch[46]);
        String char_1 = String.valueOf(ch[47]);
        String char_2 = String.valueOf(ch[52]);
        if(char_0.equals("O")&&char_1.equals("x")&&char_2.equals("S")){
            mSaveLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext = getActivity();
                    String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
                    char[] ch = fullClassName.toCharArray();
                    String char_0 = String.valueOf(ch[46]);
                    String char_1 = String.valueOf(ch[47]);
                    // The permission request does not block, so the save below runs in the same
                    // click whether or not the user has granted it yet.
                    controllaPermessoStorage();
                    // Skips dispatch once the fragment's view has been destroyed.
                    if (getView() != null){
                        // The first letter selects the class; 'O' also needs the second letter to
                        // tell 'n' from 'x', and a letter matching no branch does nothing.
                        if (char_0.equals("M")){
                            new MainActivity().SaveTextToFile();
                        }
                        else if (char_0.equals("I")){
                            new InfoVehicleActivity().SaveTextToFile();
                        }
                        else if (char_0.equals("L")){
                            new LiveDataActivity().SaveTextToFile();
                        }
                        else if (char_0.equals("T")) {
                            new TroubleCodesActivity().SaveTextToFile();
                        }
                        else if (char_0.equals("O")&&char_1.equals("n")) {
                            new OnBoardTestActivity().SaveTextToFile();
                        }
                        else if (char_0.equals("O")&&char_1.equals("x")) {
                            new OxygenSenorActivity().SaveTextToFile();
                        }
                    }
                }});
        }
        else if (char_0.equals("O")&&char_1.equals("x")&&char_2.equals("G")) {
            // In this case the save button is relabelled and opens About instead of saving, so no
            // storage permission is checked.
            mSaveLogButton.setText("About");
           mSaveLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                    mContext = getActivity();
                    String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
                    char[] ch = fullClassName.toCharArray();
                    String char_0 = String.valueOf(ch[46]);
                    String char_1 = String.valueOf(ch[47]);
                    if (getView() != null){
                        if (char_0.equals("O")&&char_1.equals("x")) {

                            new OxygenGraficActivity().AboutViews();
                        }
                    }
                }});

        }
        else{
            // Calls the static removeALLViews on the class chosen by the same first-two-letter
            // rule used for saving.
            mClearViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext = getActivity();
                    String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
                    char[] ch = fullClassName.toCharArray();
                    String char_0 = String.valueOf(ch[46]);
                    String char_1 = String.valueOf(ch[47]);
                    if (getView() != null){
                        if (char_0.equals("M")){
                            MainActivity.removeALLViews();
                        }
                        else if (char_0.equals("I")){
                            InfoVehicleActivity.removeALLViews();
                        }
                        else if (char_0.equals("L")){
                            LiveDataActivity.removeALLViews();
                        }
                        else if (char_0.equals("T")) {
                            TroubleCodesActivity.removeALLViews();
                        }
                        else if (char_0.equals("O")&&char_1.equals("n")) {
                            OnBoardTestActivity.removeALLViews();
                        }
                        else if (char_0.equals("O")&&char_1.equals("x")) {
                            OxygenSenorActivity.removeALLViews();
                        }
                    }
                }});
        // Same save dispatch as in the first alternate case, wired next to the clear button.
        mSaveLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext = getActivity();
                String fullClassName = mContext.toString().replace("com.example.administrator.obdkontrol.Activity.","");
                char[] ch = fullClassName.toCharArray();
                String char_0 = String.valueOf(ch[46]);
                String char_1 = String.valueOf(ch[47]);
                controllaPermessoStorage();
                if (getView() != null){
                    if (char_0.equals("M")){
                        new MainActivity().SaveTextToFile();
                    }
                    else if (char_0.equals("I")){
                        new InfoVehicleActivity().SaveTextToFile();
                    }
                    else if (char_0.equals("L")){
                        new LiveDataActivity().SaveTextToFile();
                    }
                    else if (char_0.equals("T")) {
                        new TroubleCodesActivity().SaveTextToFile();
                    }
                    else if (char_0.equals("O")&&char_1.equals("n")) {
                        new OnBoardTestActivity().SaveTextToFile();
                    }
                    else if (char_0.equals("O")&&char_1.equals("x")) {
                        new OxygenSenorActivity().SaveTextToFile();
                    }
                }
            }});
    }}


    /**
     * Only logs when the permission is granted; otherwise hands off to requestStoragePermission,
     * which shows the system dialog.
     */
    private void controllaPermessoStorage() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            Log.d(TAG, "Location permission granted");
        }
        else {
            requestStoragePermission();
        }
    }


    private void requestStoragePermission() {
        // Both branches request the same permission with the same code; the else branch, taken
        // when no rationale is due, first shows a short toast.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {


            Toast.makeText(getActivity(), "Location permission unavailable", Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        }
    }
}
