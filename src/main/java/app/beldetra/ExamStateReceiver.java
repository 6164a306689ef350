/*
 * One receiver class serves several system events, chosen by the kind given at construction. A
 * wired headset being plugged in, or Bluetooth turning on, is reported as a violation, but only
 * while the activity's examActive flag is set. Battery updates are written as a percentage into
 * the activity's battery label. Any other kind forwards to a BroadcastDelegate, so the target's
 * type must match the kind or the cast fails.
 */
package app.beldetra;

import kotlin.jvm.internal.Intrinsics;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.example.smansaparexam.ExamBrowserActivity;

import app.binding.ActivityExamBrowserBinding;

public final class ExamStateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ExamStateReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0: headset, 1: bluetooth, 2: battery, otherwise forwarded to the delegate
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // A headset state of 1 means plugged in. Unplugging, or a missing extra defaulting
                // to -1, is ignored, and a null intent fails the action check before any extra is
                // read.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.HEADSET_PLUG")
                        && intent.getIntExtra("state", -1) == 1) {
                    ExamBrowserActivity examBrowserActivity = (ExamBrowserActivity) target;
                    if (examBrowserActivity.examActive) {
                        examBrowserActivity.reportViolation("Headset kabel terdeteksi! Dilarang menggunakan earphone saat ujian.", "headset");
                    }
                }
                return;
            case 1:
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED")) {
                    // Integer.MIN_VALUE as the default matches no adapter state, so a broadcast
                    // without the extra is ignored. Turning on already counts as a violation, not
                    // just fully on.
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON) {
                        ExamBrowserActivity examBrowserActivity = (ExamBrowserActivity) target;
                        if (examBrowserActivity.examActive) {
                            examBrowserActivity.reportViolation("Koneksi Bluetooth dihidupkan! Dilarang mengaktifkan Bluetooth.", "bluetooth");
                        }
                    }
                }
                return;
            case 2:
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BATTERY_CHANGED")) {
                    int level = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    int status = intent.getIntExtra("status", -1);
                    // A full battery also counts as charging, so a plugged-in device at 100% keeps
                    // the charging symbol.
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    // Missing extras default to -1, and a zero scale would divide by zero, so both
                    // cases are skipped.
                    if (level >= 0 && scale > 0) {
                        // Integer math truncates. For example, level 45 on scale 50 gives 4500 /
                        // 50 = 90, and level 2 on scale 3 gives 66.
                        int percent = (level * 100) / scale;
                        String icon = charging ? "\u26a1" : "\ud83d\udd0b";
                        ActivityExamBrowserBinding examBrowserActivityBinding = ((ExamBrowserActivity) target).binding;
                        if (examBrowserActivityBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        examBrowserActivityBinding.tvBattery.setText(icon + " " + percent + "%");
                    }
                }
                return;
            default:
                ((BroadcastDelegate) target).onBroadcast();
                return;
        }
    }
}
