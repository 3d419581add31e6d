/*
 * Stand-in for a box controller (a device, not rebuilt here): it connects to the BOX server,
 * writes each frame it is given in order, and prints what the server sends back as hex, one line
 * per frame. It answers nothing by itself and makes up no frames.
 *
 * java stubs/BoxDevice.java HOST PORT FRAME...   (FRAME in hex, spaces allowed)
 */
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;

public class BoxDevice {
    public static void main(String[] args) throws Exception {
        Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] head = new byte[5];
                    in.readFully(head);
                    // 帧长 = LEN + 8, LEN为第5个字节
                    byte[] frame = new byte[(head[4] & 0xFF) + 8];
                    System.arraycopy(head, 0, frame, 0, 5);
                    in.readFully(frame, 5, frame.length - 5);
                    StringBuffer textBuffer = new StringBuffer();
                    for (byte b : frame) {
                        textBuffer.append(String.format("%02X ", b & 0xFF));
                    }
                    System.out.println(textBuffer.toString().trim());
                }
            } catch (Exception e) {
                // 连接关闭
            }
        });
        reader.setDaemon(true);
        reader.start();

        OutputStream out = socket.getOutputStream();
        for (int i = 2; i < args.length; i++) {
            String hex = args[i].replace(" ", "");
            byte[] frame = new byte[hex.length() / 2];
            for (int j = 0; j < frame.length; j++) {
                frame[j] = (byte) Integer.parseInt(hex.substring(2 * j, 2 * j + 2), 16);
            }
            out.write(frame);
            out.flush();
        }
        Thread.sleep(3000);
        socket.close();
    }
}
