// Stand-in for the audio recorder library's screen (not served by any registry here): records
// 16-bit PCM from the microphone through AudioRecord into the WAV file named by the "filePath"
// extra, plays it back, and returns RESULT_OK when the user is done. Its timer runs
// recorder.tasks.TimerTickTask, TimerUpdateTask and CompletionListenerTask.
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;

import recorder.tasks.CompletionListenerTask;
import recorder.tasks.TimeFormat;
import recorder.tasks.TimerTickTask;
import recorder.tasks.TimerUpdateTask;

/**
 * The library's screen also draws a live sound visualizer and a status line, has a restart button,
 * and saves from a toolbar menu item. This stub lays out only a timer text and three plain
 * buttons.
 */
public class AudioRecorderActivity extends Activity implements MediaPlayer.OnCompletionListener {

    /** player of the recorded file */
    public MediaPlayer player;
    /** recording now */
    public boolean recording;
    /** timer text */
    public TextView timerView;
    /** seconds recorded */
    public int recordedSeconds;
    /** seconds played */
    public int playedSeconds;

    public String filePath;
    public AudioSource source;
    public AudioChannel channel;
    public AudioSampleRate sampleRate;
    public Button recordButton;
    public Button playButton;
    public Button doneButton;
    private Timer timer;
    private AudioRecord recorder;
    private Thread writer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        source = (AudioSource) intent.getSerializableExtra("source");
        channel = (AudioChannel) intent.getSerializableExtra("channel");
        sampleRate = (AudioSampleRate) intent.getSerializableExtra("sampleRate");
        if (intent.getBooleanExtra("keepDisplayOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(intent.getIntExtra("color", 0xFF546E7A));
        timerView = new TextView(this);
        timerView.setTextSize(40);
        timerView.setTextColor(0xFFFFFFFF);
        timerView.setText(TimeFormat.format(0));
        recordButton = new Button(this);
        recordButton.setText("녹음");
        // Pressing record again here stops recording, and a later start truncates the file through
        // setLength(0). The library's record button instead pauses and resumes into the same
        // recording.
        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        playButton = new Button(this);
        playButton.setText("듣기");
        playButton.setOnClickListener(v -> startPlaying());
        doneButton = new Button(this);
        doneButton.setText("완료");
        doneButton.setOnClickListener(v -> {
            stopRecording();
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(timerView);
        layout.addView(recordButton);
        layout.addView(playButton);
        layout.addView(doneButton);
        setContentView(layout);

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTickTask(this), 1000, 1000);
        if (intent.getBooleanExtra("autoStart", false)) {
            startRecording();
        }
    }

    /** Called by TimerTickTask off the UI thread: updates the timer text on it. */
    public static void updateTimer(AudioRecorderActivity activity) {
        activity.runOnUiThread(new TimerUpdateTask(activity));
    }

    /** Playing the recorded file now. */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void startRecording() {
        stopPlaying();
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate.hertz, channel.config, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(source.source, sampleRate.hertz, channel.config, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        AudioRecord record = recorder;
        recording = true;
        recordedSeconds = 0;
        timerView.setText(TimeFormat.format(0));
        recordButton.setText("정지");
        record.startRecording();
        writer = new Thread(() -> writeWav(record, Math.max(bufferSize, 4096)));
        writer.start();
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        recorder.stop();
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.release();
        recorder = null;
        recordButton.setText("녹음");
    }

    /** Writes what the recorder hears to filePath as a WAV file until recording stops. */
    private void writeWav(AudioRecord record, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile out = new RandomAccessFile(filePath, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            long dataLength = 0;
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataLength += read;
                } else if (read < 0) {
                    break;
                }
            }
            out.seek(0);
            out.write(wavHeader(dataLength));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] wavHeader(long dataLength) {
        int channels = channel.count;
        int byteRate = sampleRate.hertz * channels * 2;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate.hertz).putInt(byteRate).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataLength);
        return header.array();
    }

    public void startPlaying() {
        stopRecording();
        stopPlaying();
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            playedSeconds = 0;
            new CompletionListenerTask(this).run();
        } catch (IOException e) {
            e.printStackTrace();
            player = null;
        }
    }

    public void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        stopRecording();
        stopPlaying();
        super.onDestroy();
    }
}
