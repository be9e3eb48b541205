package br.welvanix.branovia.es.samsung.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import br.welvanix.branovia.es.ApplicationContext;
import br.welvanix.branovia.es.util.GetPath;
import br.branovia.db.Foto;
import br.branovia.db.Vistoria;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one recording (the encoders created with this wrapper) into an MP4 in the inspection
 * folder, named like the Foto's picture with the given extension: e.g. "ABC1D23_<dd-MM-yyyy>_7_0.mp4".
 * The muxer starts when every encoder has its track and is closed when the last one stops.
 */
public class MediaMuxerWrapper {
    private static final String TAG = "MediaMuxerWrapper";

    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private int mFaixas;
    private int mParados;
    private boolean mIsStarted;
    private boolean mFechado;

    public MediaMuxerWrapper(ApplicationContext applicationContext, String ext, Foto foto, Vistoria vistoria) throws IOException {
        File pasta = new File(GetPath.getVistoriaPath(vistoria, applicationContext));
        if (!pasta.isDirectory() && !pasta.mkdirs()) {
            throw new IOException("Não foi possível criar a pasta " + pasta.getAbsolutePath());
        }
        String nome = GetPath.getFotoFilename(vistoria, foto);
        nome = nome.substring(0, nome.lastIndexOf('.')) + ext;
        mOutputPath = new File(pasta, nome).getAbsolutePath();
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    /**
     * Prepares every encoder. On failure everything is freed and the error is an IOException.
     */
    public void prepare() throws IOException {
        try {
            for (MediaEncoder encoder : mEncoders) {
                encoder.prepare();
            }
        } catch (IOException | RuntimeException e) {
            for (MediaEncoder encoder : mEncoders) {
                encoder.liberar();
            }
            synchronized (this) {
                mFechado = true;
                mMediaMuxer.release();
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
    }

    /**
     * Asks every encoder to stop; the file is finished on their threads shortly after.
     */
    public void stopRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        if (mIsStarted || mFechado) {
            throw new IllegalStateException("Gravação já iniciada.");
        }
        mEncoders.add(encoder);
    }

    synchronized int addTrack(MediaFormat format) {
        int faixa = mMediaMuxer.addTrack(format);
        mFaixas++;
        if (mFaixas == mEncoders.size()) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return faixa;
    }

    /**
     * Waits, at most timeoutMs, until every track is there and the muxer started.
     */
    synchronized boolean aguardarInicio(long timeoutMs) {
        long limite = System.currentTimeMillis() + timeoutMs;
        long resta = timeoutMs;
        while (!mIsStarted && !mFechado && resta > 0) {
            try {
                wait(resta);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            resta = limite - System.currentTimeMillis();
        }
        return mIsStarted;
    }

    /**
     * Samples that arrive before the muxer started (or after it closed) are dropped.
     */
    synchronized void writeSampleData(int faixa, ByteBuffer dados, MediaCodec.BufferInfo info) {
        if (mIsStarted && !mFechado) {
            mMediaMuxer.writeSampleData(faixa, dados, info);
        }
    }

    synchronized void encoderParado() {
        mParados++;
        if (mParados == mEncoders.size() && !mFechado) {
            try {
                if (mIsStarted) {
                    mMediaMuxer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
            mMediaMuxer.release();
            mIsStarted = false;
            mFechado = true;
            notifyAll();
        }
    }
}
