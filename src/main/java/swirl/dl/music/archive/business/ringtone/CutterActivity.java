/*
 * Lets the user pick a start and an end on two SeekBars over the song from the intent, shows each
 * as a time or a percentage, and on save scales both positions to the file. For a WAV file whose
 * data chunk starts within the first 64 KiB, the header is kept, its sizes are rewritten and the
 * range is snapped to whole frames. Any other file is cut at raw byte offsets with no header. The
 * cut is then added to the stored cut list and CutNewBean is posted.
 */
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.CutNewBean;
import swirl.dl.music.archive.utils.ToastUtils;

/**
 * Cuts the song handed in under "intent_in_model": two bars pick start and end as parts of the
 * song, and save copies that byte range of the file (of a WAV file: a WAV of those whole sample frames)
 * into the cut directory, records it in SettingsStore's cut list and posts CutNewBean.
 */
public class CutterActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private BaseModel model;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView startTv;
    private TextView endTv;

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Read from the activity's intent, not from the extras handed in.
        model = (BaseModel) getIntent().getSerializableExtra("intent_in_model");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cutter_activity;
    }

    @Override
    protected void initViews() {
        startBar = findViewById(R.id.cutter_start_bar);
        endBar = findViewById(R.id.cutter_end_bar);
        startTv = findViewById(R.id.cutter_start_text);
        endTv = findViewById(R.id.cutter_end_text);
        // The end bar starts at its maximum, so by default the whole song is selected.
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
            // Multiplying before dividing keeps integer division from rounding to zero. Example:
            // duration 200 s and progress 30 of max 100 give 60 s, shown as 01:00.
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
        // A name with no dot, or one starting with a dot, keeps the whole name and gets no
        // extension.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(DownloadManager.getCutDir(), base + "_cut_" + System.currentTimeMillis() + ext);
        // Both bars share one max, read from startBar. Example: a 1000000-byte file with start 25
        // and end 75 of 100 copies bytes 250000 to 750000.
        long from = source.length() * start / max;
        long to = source.length() * end / max;
        int duration = model.duration * (end - start) / max;
        try {
            ByteBuffer head = wavHead(source);
            if (head != null) {
                // whole sample frames counted from the data chunk; the header takes the cut's sizes
                int fmt = head.position(), data = head.limit(), align = head.getShort(fmt + 12);
                // Takes the smaller of the declared data size and the bytes actually present, so a
                // truncated file is not read past its end.
                long frames = Math.min(head.getInt(data - 4) & 0xffffffffL, source.length() - data) / align;
                // Dividing into frames before multiplying by align keeps both ends on frame
                // boundaries. Example: 1000 frames, align 4 and start 25 of 100 give data + 1000.
                from = data + frames * start / max * align;
                to = data + frames * end / max * align;
                // Sets the RIFF size (whole file minus 8) and the data size to the cut's length.
                head.putInt(4, (int) (to - from) + data - 8).putInt(data - 4, (int) (to - from));
                // Used only when the duration was unknown. Example: 176400 bytes at 44100 bytes
                // per second gives 4 s.
                if (duration == 0) duration = (int) ((to - from) / head.getInt(fmt + 8));
            }
            copyRange(source, target, head == null ? new byte[0] : head.array(), from, to);
        } catch (IOException e) {
            ToastUtils.showShort(getString(R.string.cutter_failed));
            return;
        }
        List<CutterModel> cuts = SettingsStore.getCutList();
        cuts.add(new CutterModel(duration, target.getName(), target.getAbsolutePath(), model.artistName));
        SettingsStore.saveCutList(cuts);
        EventBus.getDefault().post(new CutNewBean());
        ToastUtils.showShort(getString(R.string.cutter_saved));
        finish();
    }

    /**
     * A RIFF/WAVE file's bytes up to its data chunk's contents, positioned at its 'fmt ' chunk's
     * contents; null for other files (and for a data chunk past the first 64 KiB).
     */
    private static ByteBuffer wavHead(File source) throws IOException {
        byte[] b = new byte[(int) Math.min(source.length(), 65536)];
        RandomAccessFile in = new RandomAccessFile(source, "r");
        try {
            in.readFully(b);
        } finally {
            in.close();
        }
        ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (b.length < 12 || !tag(b, 0).equals("RIFF") || !tag(b, 8).equals("WAVE")) return null;
        // Each step skips an 8-byte chunk header plus the chunk size rounded up to even, because
        // RIFF pads odd chunks. The size is read unsigned into a long so large values do not turn
        // negative.
        for (long pos = 12, fmt = 0; pos + 8 <= b.length; pos += 8 + ((buf.getInt((int) pos + 4) & 0xffffffffL) + 1 & ~1)) {
            if (tag(b, (int) pos).equals("fmt ")) fmt = pos + 8;
            // A data chunk is accepted only after a fmt chunk has been seen, since save reads the
            // frame size from it.
            if (tag(b, (int) pos).equals("data") && fmt > 0) {
                // The copy ends where the data chunk's contents begin, so the buffer's limit marks
                // where the samples start.
                return (ByteBuffer) ByteBuffer.wrap(Arrays.copyOf(b, (int) pos + 8)).order(ByteOrder.LITTLE_ENDIAN).position((int) fmt);
            }
        }
        return null;
    }

    private static String tag(byte[] b, int pos) {
        return new String(b, pos, 4, StandardCharsets.US_ASCII);
    }

    private static void copyRange(File source, File target, byte[] head, long from, long to) throws IOException {
        RandomAccessFile in = new RandomAccessFile(source, "r");
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(head);
            in.seek(from);
            byte[] buf = new byte[8192];
            long left = to - from;
            int n;
            // Stops when the range is copied or the file ends early, as read returns -1 at end of
            // file.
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
