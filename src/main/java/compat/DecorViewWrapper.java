package compat;

import android.view.View;

public final class DecorViewWrapper {
    public final View decorView;

    public DecorViewWrapper(View decorView) {
        this.decorView = decorView;
    }
}
