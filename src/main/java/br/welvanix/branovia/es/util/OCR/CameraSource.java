/*
 * Drives android.hardware.Camera for the OCR screen and feeds its preview frames to a detector.
 * The Builder fills a single instance; start opens the camera through abrirCamera, shows the
 * preview and starts the "OCRFrames" thread. abrirCamera picks the camera, preview size, NV21
 * format, rotation, focus and flash, then registers two callback buffers. The preview callback
 * leaves the newest buffer in mFramePendente under mFrameLock, and the thread takes it, wraps it
 * in a Frame for the detector and returns the buffer to the camera. mCameraLock guards the camera.
 * stop ends the thread before it frees the camera.
 */
package br.welvanix.branovia.es.util.OCR;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Camera source of the OCR screen, over android.hardware.Camera. The preview goes to the given
 * SurfaceHolder and every preview frame (NV21) is handed to the detector on a worker thread; when
 * the detector is busy only the newest frame is kept.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private static final String TAG = "OCRCameraSource";

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private final Context mContext;
    private final Detector<?> mDetector;
    /**
     * Defaults: back camera and a 640x480 request; null flash and focus modes leave the camera's
     * own.
     */
    private int mFacing = CAMERA_FACING_BACK;
    private int mRequestedWidth = 640;
    private int mRequestedHeight = 480;
    private String mFlashMode;
    private String mFocusMode;

    /**
     * Guards mCamera; the processing thread also takes it to hand buffers back.
     */
    private final Object mCameraLock = new Object();
    private Camera mCamera;
    /**
     * Set in abrirCamera before the thread starts; it sizes every Frame and must match the
     * buffers' layout.
     */
    private Size mPreviewSize;
    /**
     * The angle from anguloDaCamera divided by 90, so 0 to 3, which is the form Frame's rotation
     * takes.
     */
    private int mRotation;

    /**
     * Guards mAtivo, mFramePendente and mProcessingThread, and is the monitor the processing
     * thread waits on.
     */
    private final Object mFrameLock = new Object();
    private Thread mProcessingThread;
    private boolean mAtivo;
    /**
     * At most one frame waits here; null means none. A newer frame replaces it.
     */
    private byte[] mFramePendente;
    /**
     * Only the processing thread increments it. stop does not reset it, so ids keep growing across
     * restarts.
     */
    private int mFrameId;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    public static class Builder {
        private final CameraSource mCameraSource;

        /**
         * The instance is created here and filled in place; build returns this same object every
         * time.
         */
        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("Contexto e detector são obrigatórios.");
            }
            mCameraSource = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            // Only the two facing constants are accepted.
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Câmera inválida: " + facing);
            }
            mCameraSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Tamanho inválido: " + width + "x" + height);
            }
            mCameraSource.mRequestedWidth = width;
            mCameraSource.mRequestedHeight = height;
            return this;
        }

        /**
         * A null mode leaves the camera's default.
         */
        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        /**
         * A null mode leaves the camera's default.
         */
        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    /**
     * Opens the camera, starts the preview on the holder and the frame processing. Does nothing if
     * it is already started.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        // Checking and opening under one lock means two concurrent starts cannot both open the
        // camera.
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return this;
            }
            // Callback and buffers are already registered, so frames can arrive before the thread
            // runs; the callback only stores them.
            Camera camera = abrirCamera();
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                // Frees the camera so a failed start does not keep it open. RuntimeException is
                // wrapped so callers handle only IOException.
                camera.release();
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
            // Stored only after the preview started, so a failed start leaves the source stopped
            // and a retry opens the camera again.
            mCamera = camera;
        }
        // mAtivo is set before the thread starts, or its loop would exit at once.
        synchronized (mFrameLock) {
            mAtivo = true;
            mProcessingThread = new Thread(mProcessamento, "OCRFrames");
            mProcessingThread.start();
        }
        return this;
    }

    /**
     * Stops the frame processing and the preview and frees the camera. The source may be started
     * again.
     */
    public void stop() {
        Thread thread;
        // Clearing the pending frame and notifying wakes the waiting thread, which then returns
        // because mAtivo is false.
        synchronized (mFrameLock) {
            mAtivo = false;
            mFramePendente = null;
            mFrameLock.notifyAll();
            thread = mProcessingThread;
            mProcessingThread = null;
        }
        // Joining lets a detector call already running finish before the camera is freed. The join
        // is skipped when stop runs on the processing thread itself, since a thread cannot wait
        // for itself to end.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the camera is still released below.
                Thread.currentThread().interrupt();
            }
        }
        synchronized (mCameraLock) {
            if (mCamera != null) {
                // Errors while detaching are logged and the camera is released anyway.
                try {
                    mCamera.stopPreview();
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "stop", e);
                }
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Stops the camera and frees the detector.
     */
    public void release() {
        // stop comes first, so no frame reaches the detector after it is released.
        stop();
        mDetector.release();
    }

    /**
     * Takes a JPEG picture. Does nothing when the camera is not started.
     */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        Camera camera;
        // The camera is read under the lock but takePicture is called outside it.
        synchronized (mCameraLock) {
            camera = mCamera;
        }
        if (camera == null) {
            return;
        }
        // Bridges to the Camera callbacks. The raw-image callback is null, and the JPEG bytes
        // reach jpeg only when it is not null.
        camera.takePicture(shutter == null ? null : new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutter.onShutter();
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                if (jpeg != null) {
                    jpeg.onPictureTaken(data);
                }
            }
        });
    }

    /**
     * Preview size chosen when the camera was opened, or null before start.
     */
    public Size getPreviewSize() {
        // It is not cleared by stop, so after a stop it still holds the last size.
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    private Camera abrirCamera() throws IOException {
        // The first camera whose facing matches is used; with none, start fails with IOException.
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            throw new IOException("Câmera não encontrada.");
        }

        Camera camera;
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            throw new IOException("Não foi possível abrir a câmera.", e);
        }
        try {
            Camera.Parameters parametros = camera.getParameters();
            // If the camera reports no sizes, its current preview size is kept.
            Camera.Size tamanho = tamanhoMaisProximo(parametros.getSupportedPreviewSizes());
            if (tamanho != null) {
                parametros.setPreviewSize(tamanho.width, tamanho.height);
            }
            Camera.Size atual = parametros.getPreviewSize();
            // Falls back to the requested size only when the parameters give no preview size.
            mPreviewSize = atual != null ? new Size(atual.width, atual.height) : new Size(mRequestedWidth, mRequestedHeight);
            // NV21 matches the format declared for every Frame in the processing thread.
            parametros.setPreviewFormat(ImageFormat.NV21);

            int angulo = anguloDaCamera(info);
            // Example: an angle of 270 gives a Frame rotation of 3.
            mRotation = angulo / 90;
            parametros.setRotation(angulo);
            // The front camera's display is mirrored, so its orientation is counted the other way.
            // Example: an angle of 270 sets 90 on the front camera but 270 on the back.
            camera.setDisplayOrientation(mFacing == CAMERA_FACING_FRONT ? (360 - angulo) % 360 : angulo);

            // A mode is set only when the camera lists it as supported; otherwise it is ignored
            // without error.
            if (mFocusMode != null && contem(parametros.getSupportedFocusModes(), mFocusMode)) {
                parametros.setFocusMode(mFocusMode);
            }
            if (mFlashMode != null && contem(parametros.getSupportedFlashModes(), mFlashMode)) {
                parametros.setFlashMode(mFlashMode);
            }
            camera.setParameters(parametros);

            // NV21 uses 12 bits per pixel. Example: 640x480 gives 640*480*12/8 + 1 = 460801 bytes.
            int tamanhoBuffer = mPreviewSize.getWidth() * mPreviewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
            camera.setPreviewCallbackWithBuffer(mPreviewCallback);
            // With setPreviewCallbackWithBuffer a frame is delivered only into a queued buffer.
            // With two buffers, the camera can fill one while the other waits or is being
            // processed.
            camera.addCallbackBuffer(new byte[tamanhoBuffer]);
            camera.addCallbackBuffer(new byte[tamanhoBuffer]);
            return camera;
        } catch (RuntimeException e) {
            // The camera is opened but not configured, so it is freed before the error goes up.
            camera.release();
            throw new IOException("Não foi possível configurar a câmera.", e);
        }
    }

    /**
     * Supported size whose width and height are closest to the requested ones.
     */
    private Camera.Size tamanhoMaisProximo(List<Camera.Size> tamanhos) {
        // A null or empty list gives null.
        if (tamanhos == null) {
            return null;
        }
        Camera.Size melhor = null;
        int menorDiferenca = Integer.MAX_VALUE;
        for (Camera.Size t : tamanhos) {
            // Sum of width and height gaps; on a tie the first size wins. Example: for 640x480,
            // 720x480 (gap 80) beats 640x360 (gap 120).
            int diferenca = Math.abs(t.width - mRequestedWidth) + Math.abs(t.height - mRequestedHeight);
            if (diferenca < menorDiferenca) {
                menorDiferenca = diferenca;
                melhor = t;
            }
        }
        return melhor;
    }

    /**
     * Clockwise angle that turns the camera image upright for the current display rotation.
     */
    private int anguloDaCamera(Camera.CameraInfo info) {
        // Without a WindowManager, or for any other rotation value, the display counts as 0
        // degrees.
        int graus = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    graus = 90;
                    break;
                case Surface.ROTATION_180:
                    graus = 180;
                    break;
                case Surface.ROTATION_270:
                    graus = 270;
                    break;
                default:
                    graus = 0;
            }
        }
        // Example: a front sensor at 270 on a display at 90 gives (270+90)%360 = 0. A back sensor
        // at 90 on a display at 90 gives (90-90+360)%360 = 0.
        if (info.facing == CAMERA_FACING_FRONT) {
            return (info.orientation + graus) % 360;
        }
        return (info.orientation - graus + 360) % 360;
    }

    private static boolean contem(List<String> lista, String valor) {
        return lista != null && lista.contains(valor);
    }

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            synchronized (mFrameLock) {
                if (mFramePendente != null) {
                    // The older frame was never processed: give its buffer back to the camera.
                    camera.addCallbackBuffer(mFramePendente);
                }
                // The newest frame always wins, and notifyAll wakes a thread waiting for it.
                mFramePendente = data;
                mFrameLock.notifyAll();
            }
        }
    };

    private final Runnable mProcessamento = new Runnable() {
        @Override
        public void run() {
            while (true) {
                byte[] dados;
                synchronized (mFrameLock) {
                    // The loop also covers spurious wake-ups; it leaves only when a frame is
                    // waiting or stop cleared mAtivo.
                    while (mAtivo && mFramePendente == null) {
                        try {
                            mFrameLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread in the same way as stop.
                            return;
                        }
                    }
                    // A frame still pending when the source stops is dropped unprocessed.
                    if (!mAtivo) {
                        return;
                    }
                    dados = mFramePendente;
                    // Cleared so the next callback does not hand back the buffer that is being
                    // processed.
                    mFramePendente = null;
                }
                // The Frame is built outside mFrameLock, so the preview callback can store a newer
                // frame while the detector runs.
                try {
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(dados), mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.NV21)
                            .setId(mFrameId++)
                            .setTimestampMillis(SystemClock.elapsedRealtime())
                            .setRotation(mRotation)
                            .build();
                    mDetector.receiveFrame(frame);
                } catch (Throwable t) {
                    Log.e(TAG, "Falha ao processar o quadro", t);
                } finally {
                    // The buffer goes back to the camera whether or not the detector succeeded; if
                    // the camera was freed in the meantime, the buffer is dropped.
                    synchronized (mCameraLock) {
                        if (mCamera != null) {
                            mCamera.addCallbackBuffer(dados);
                        }
                    }
                }
            }
        }
    };
}
