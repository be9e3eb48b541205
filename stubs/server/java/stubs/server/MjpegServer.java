// Stand-in for the boroscope over Wi-Fi and the IP/panoramic cameras (README "Device stand-ins"):
// an mjpg-streamer style HTTP server on 127.0.0.1. "GET /" answers a small 200 page (the app's reachability probe);
// "GET /?action=stream" (any extra query, e.g. "&camera=N") answers multipart/x-mixed-replace with generated JPEG
// frames at about 10 fps until the client disconnects. Each frame has its own colour and shows its number.
package stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A daemon accept thread starts one daemon thread per connection; streaming clients share one
 * frame counter, so the numbers drawn advance across all clients, and stop() clears the flag and
 * closes the socket, which ends the accept loop and each stream at its next loop check.
 */
public class MjpegServer {

    private static final String BOUNDARY = "boundarydonotcross";
    private static final int LARGURA = 320;
    private static final int ALTURA = 240;

    private final ServerSocket servidor;
    private final AtomicInteger quadros = new AtomicInteger();
    private volatile boolean ativo = true;

    private MjpegServer(int porta) throws IOException {
        servidor = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
        servidor.setReuseAddress(true);
        Thread t = new Thread(this::aceitar, "MjpegServer-" + porta);
        t.setDaemon(true);
        t.start();
    }

    /** Binds 127.0.0.1:porta and serves until stop(). */
    public static MjpegServer start(int porta) {
        try {
            return new MjpegServer(porta);
        } catch (IOException e) {
            throw new IllegalStateException("MjpegServer: " + e, e);
        }
    }

    public void stop() {
        ativo = false;
        try {
            servidor.close();
        } catch (IOException ignored) {
        }
    }

    /** Frames written so far, over all clients. */
    public int framesServed() {
        return quadros.get();
    }

    public static void main(String[] a) throws Exception {
        int porta = a.length > 0 ? Integer.parseInt(a[0]) : 8080;
        start(porta);
        System.out.println("MjpegServer em http://127.0.0.1:" + porta + "/?action=stream");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------------------------------------------------

    private void aceitar() {
        while (ativo) {
            try {
                Socket s = servidor.accept();
                Thread t = new Thread(() -> atender(s), "MjpegServer-cliente");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (ativo) e.printStackTrace();
            }
        }
    }

    private void atender(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String linha = in.readLine();
            if (linha == null) return;
            String cabecalho;
            while ((cabecalho = in.readLine()) != null && !cabecalho.isEmpty()) {
                // the request headers are not needed
            }
            String[] partes = linha.split(" ");
            String alvo = partes.length > 1 ? partes[1] : "/";
            OutputStream out = socket.getOutputStream();
            // Only a target containing action=stream streams; any other request, such as
            // ?action=snapshot, which mjpg-streamer answers with a single JPEG, gets the HTML page
            // in this stub.
            if (alvo.contains("action=stream")) {
                transmitir(out);
            } else {
                byte[] pagina = "<html><body>MjpegServer: /?action=stream</body></html>".getBytes(StandardCharsets.US_ASCII);
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + pagina.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(pagina);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void transmitir(OutputStream out) throws IOException {
        out.write(("HTTP/1.0 200 OK\r\nConnection: close\r\nCache-Control: no-cache\r\nPragma: no-cache\r\n"
                + "Content-Type: multipart/x-mixed-replace;boundary=" + BOUNDARY + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        while (ativo) {
            int numero = quadros.get() + 1;
            byte[] jpeg = quadro(numero);
            out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                    + "\r\nX-Timestamp: " + System.currentTimeMillis() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(jpeg);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            quadros.incrementAndGet();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A JPEG whose colour changes with the frame number, with the number drawn on it. */
    static byte[] quadro(int numero) throws IOException {
        BufferedImage img = new BufferedImage(LARGURA, ALTURA, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((numero % 36) / 36f, 0.8f, 0.9f));
        g.fillRect(0, 0, LARGURA, ALTURA);
        g.setColor(Color.BLACK);
        g.drawString("quadro " + numero, 10, 20);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bytes);
        return bytes.toByteArray();
    }
}
