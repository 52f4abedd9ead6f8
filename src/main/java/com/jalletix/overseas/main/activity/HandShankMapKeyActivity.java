/*
 * Shows the gamepad settings hub: a virtual-key on/off toggle stored through
 * KeyMapStore.booleanSetting(0), an entry to the key check screen, one console-specific key
 * mapping entry picked by the app_flag string resource, and two entries that open web pages
 * through IntentUtil. onClick routes every tap by view id, and updateVirtualKeyState keeps the
 * toggle images and the stored flag in step.
 */
package com.jalletix.overseas.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.jalletix.baselibrary.base.BaseAppCompatActivity;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;
import com.jalletix.overseas.models.bean.IntentDateBean;
import com.jalletix.overseas.utils.IntentUtil;

public class HandShankMapKeyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.rightButn) Button rightButn;
    @Bind(R.id.titleText) TextView titleText;

    private ImageView handShankImage, onOffImage;
    /**
     * Starts true, but initViews replaces it with the stored flag; since updateVirtualKeyState
     * writes only on change, a stored true causes no write and a stored false is written back
     * once.
     */
    private boolean virtualKeyEnabled = true; // default: virtual keys ON

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handshank_mapkey);
        // ButterKnife.bind must follow setContentView, and initViews needs the bound titleText and
        // rightButn.
        ButterKnife.bind(this);
        initViews();
    }




    void initViews(){
        titleText.setText(getString(R.string.gamepad_keymap));
        rightButn.setVisibility(View.GONE);

        handShankImage   = (ImageView) findViewById(R.id.handshank_on_off);
        onOffImage       = (ImageView) findViewById(R.id.on_off_img);

        // Load the saved virtual key state
        boolean saved = KeyMapStore.booleanSetting(0);
        // Must run after both image views are found, since updateVirtualKeyState sets their
        // images.
        updateVirtualKeyState(saved);

        // Layout click listeners
        findViewById(R.id.lay_1).setOnClickListener(this);
        findViewById(R.id.lay_2).setOnClickListener(this);



        // Console visibility by flavour
        LinearLayout fbaLay = (LinearLayout) findViewById(R.id.fba_lay);
        LinearLayout gbaLay = (LinearLayout) findViewById(R.id.gba_lay);
        LinearLayout fcLay  = (LinearLayout) findViewById(R.id.fc_lay);
        LinearLayout sfcLay = (LinearLayout) findViewById(R.id.sfc_lay);
        LinearLayout pspLay = (LinearLayout) findViewById(R.id.psp_lay);
        LinearLayout mdLay  = (LinearLayout) findViewById(R.id.md_lay);
        LinearLayout psLay  = (LinearLayout) findViewById(R.id.ps_lay);
        LinearLayout wscLay = (LinearLayout) findViewById(R.id.wsc_lay);
        LinearLayout gbcLay = (LinearLayout) findViewById(R.id.gbc_lay);
        LinearLayout ndsLay = (LinearLayout) findViewById(R.id.nds_lay);



        // This flag picks the one console entry made visible and clickable; an unknown flag leaves
        // all ten untouched and without listeners, so onClick never sees their ids.
        String fullEmulatorName = getResources().getString(R.string.app_flag);

        if (fullEmulatorName.equals("APP_ARC")) {
            fbaLay.setVisibility(View.VISIBLE);
            fbaLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_GBA")) {
            gbaLay.setVisibility(View.VISIBLE);
            gbaLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_NES")) {
            fcLay.setVisibility(View.VISIBLE);
            fcLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_SNES")) {
            sfcLay.setVisibility(View.VISIBLE);
            sfcLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_PSP")) {
            pspLay.setVisibility(View.VISIBLE);
            pspLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_MD")) {
            mdLay.setVisibility(View.VISIBLE);
            mdLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_PS")) {
            psLay.setVisibility(View.VISIBLE);
            psLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_WSC")) {
            wscLay.setVisibility(View.VISIBLE);
            wscLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_GBC")) {
            gbcLay.setVisibility(View.VISIBLE);
            gbcLay.setOnClickListener(this);

        } else if (fullEmulatorName.equals("APP_NDS")) {
            // The NDS entry opens a web page in onClick instead of a mapping activity.
            ndsLay.setVisibility(View.VISIBLE);
            ndsLay.setOnClickListener(this);
        }

        findViewById(R.id.papaHandList).setOnClickListener(this);
    }

    @OnClick(R.id.backImage)
    void backImage() {
        finish();
    }

    /**
     * Builds the bean that IntentUtil uses to open a web page; the object is the NDS settings
     * title for both callers.
     */
    private IntentDateBean getIntentBean(int linkKind,String url){
        IntentDateBean intentBean = new IntentDateBean();
        intentBean.setLink_type(linkKind);
        intentBean.setLink_type_val(url);
        intentBean.setObject(getString(R.string.gamepad_nds_settings));
        return intentBean;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both web entries use link type 4 and differ only in the page address.
        if (id == R.id.papaHandList || id == R.id.nds_lay){
            IntentDateBean intentBean = null;
            if (id == R.id.papaHandList){
                intentBean = getIntentBean(4,"http://h5.vendor.example/shoubing.html");
            }else if (id == R.id.nds_lay){
                intentBean = getIntentBean(4,"http://apphd.vendor.example/nds/index.html");
            }
            IntentUtil.getInstance().goShareWebActivity(this,intentBean);
        } else if (id == R.id.lay_1) {
            // Flips the cached flag, and updateVirtualKeyState stores the new value.
            updateVirtualKeyState(!virtualKeyEnabled);
        } else if (id == R.id.lay_2) {
            startActivity(new Intent(this, HandShankCheckKeyActivity.class));
        } else if (id == R.id.fba_lay) {
            startActivity(new Intent(this, HandShankFBAActivity.class));
        } else if (id == R.id.gba_lay) {
            startActivity(new Intent(this, HandShankGBAActivity.class));
        } else if (id == R.id.fc_lay) {
            startActivity(new Intent(this, HandShankFCActivity.class));
        } else if (id == R.id.sfc_lay) {
            startActivity(new Intent(this, HandShankSFCActivity.class));
        } else if (id == R.id.psp_lay) {
            startActivity(new Intent(this, HandShankPSPActivity.class));
        } else if (id == R.id.md_lay) {
            // Each console entry opens its own mapping screen, here the Mega Drive one.
            startActivity(new Intent(this, HandShankMDActivity.class));
        } else if (id == R.id.ps_lay) {
            startActivity(new Intent(this, HandShankPSActivity.class));
        } else if (id == R.id.wsc_lay) {
            startActivity(new Intent(this, HandShankWSCActivity.class));
        } else if (id == R.id.gbc_lay) {
            startActivity(new Intent(this, HandShankGBCActivity.class));
        }
    }

    private void updateVirtualKeyState(boolean on) {
        // Images are set on every call, even when the state is unchanged, so the first call from
        // initViews draws the stored state.
        if (on == false) {
            handShankImage.setImageResource(R.drawable.handshank_virtualkey_off);
            onOffImage.setImageResource(R.drawable.handshank_virtualkey_on_icon);
        } else {
            handShankImage.setImageResource(R.drawable.handshank_virtualkey_on);
            onOffImage.setImageResource(R.drawable.handshank_virtualkey_off_icon);
        }
        // Storage is written only on change; for example, a tap while on calls this with false,
        // which differs from true, so false is saved.
        if (virtualKeyEnabled != on) {
            virtualKeyEnabled = on;
            KeyMapStore.booleanSetting(0, virtualKeyEnabled);
        }
    }
}
