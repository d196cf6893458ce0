package swirl.dl.music.archive.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import swirl.dl.music.archive.business.ringtone.BaseModel;
import swirl.dl.music.archive.business.ringtone.CutterActivity;

public final class CutterLauncher {
    public static void startCutter(Context context, BaseModel baseModel) {
        Intent intent = new Intent(context, CutterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_in_model", baseModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
