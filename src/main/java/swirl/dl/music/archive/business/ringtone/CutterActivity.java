package swirl.dl.music.archive.business.ringtone;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.CutNewBean;
import swirl.dl.music.archive.utils.ToastUtils;

/**
 * Cuts the song handed in under "intent_in_model": two bars pick start and end as parts of the
 * song, and save copies that byte range of the file into the cut directory, records it in
 * SettingsStore's cut list and posts CutNewBean.
 */
public class CutterActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private BaseModel model;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView startTv;
    private TextView endTv;

    @Override
    protected void initParams(Bundle savedInstanceState) {
        model = (BaseModel) getIntent().getSerializableExtra("intent_in_model");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cutter_activity;
    }

    @Override
    protected void initViews() {
        startBar = (SeekBar) findViewById(R.id.cutter_start_bar);
        endBar = (SeekBar) findViewById(R.id.cutter_end_bar);
        startTv = (TextView) findViewById(R.id.cutter_start_text);
        endTv = (TextView) findViewById(R.id.cutter_end_text);
        endBar.setProgress(endBar.getMax());
    }

    @Override
    protected void setupListeners() {
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.cutter_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void setupContent() {
        ((TextView) findViewById(R.id.cutter_title)).setText(model.title);
        showPosition(startTv, startBar);
        showPosition(endTv, endBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showPosition(seekBar == startBar ? startTv : endTv, seekBar);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The time at the bar's position when the duration is known, its percentage otherwise.
     */
    private void showPosition(TextView tv, SeekBar bar) {
        int max = bar.getMax();
        if (model.duration > 0) {
            int s = model.duration * bar.getProgress() / max;
            tv.setText(String.format("%02d:%02d", s / 60, s % 60));
        } else {
            tv.setText(bar.getProgress() * 100 / max + "%");
        }
    }

    private void save() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        int max = startBar.getMax();
        if (start >= end) {
            ToastUtils.showShort(getString(R.string.cutter_range_error));
            return;
        }
        File source = new File(model.path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(DownloadManager.getCutDir(), base + "_cut_" + System.currentTimeMillis() + ext);
        try {
            copyRange(source, target, source.length() * start / max, source.length() * end / max);
        } catch (IOException e) {
            ToastUtils.showShort(getString(R.string.cutter_failed));
            return;
        }
        List<CutterModel> cuts = SettingsStore.getCutList();
        cuts.add(new CutterModel(model.duration * (end - start) / max, target.getName(), target.getAbsolutePath(), model.artistName));
        SettingsStore.saveCutList(cuts);
        EventBus.getDefault().post(new CutNewBean());
        ToastUtils.showShort(getString(R.string.cutter_saved));
        finish();
    }

    private static void copyRange(File source, File target, long from, long to) throws IOException {
        RandomAccessFile in = new RandomAccessFile(source, "r");
        OutputStream out = new FileOutputStream(target);
        try {
            in.seek(from);
            byte[] buf = new byte[8192];
            long left = to - from;
            int n;
            while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                out.write(buf, 0, n);
                left -= n;
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
