package com.jalrenia.util;

import android.content.DialogInterface;

final class SecondaryDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
