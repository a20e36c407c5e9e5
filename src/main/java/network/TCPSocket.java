package network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * A line-based text connection over a socket, UTF-8 on both ends. Sending and closing use their own
 * lock, because Client.run holds the lock of this object while it waits for the next line.
 */
public class TCPSocket {

	private Socket socket;

	private BufferedReader in;

	private PrintWriter out;

	private final Object sendLock = new Object();

	/**
	 * Connects to the given host and port.
	 */
	public TCPSocket(String host, int port) throws UnknownHostException, IOException {
		this(new Socket(host, port));
	}

	/**
	 * Wraps a socket accepted by the server.
	 */
	public TCPSocket(Socket socket) throws IOException {
		this.socket = socket;
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		// The writer does not flush on its own, so sendLine flushes after every line.
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
	}

	public void sendLine(String line) throws IOException {
		synchronized (sendLock) {
			out.println(line);
			out.flush();
			// PrintWriter swallows I/O errors; checkError reports them, so a broken connection
			// surfaces here as an IOException.
			if (out.checkError()) {
				throw new IOException("Error while sending to " + getIP());
			}
		}
	}

	/**
	 * @return the next line, or null at the end of the stream
	 */
	public String receiveLine() throws IOException {
		// Blocks until a whole line arrives; the line terminator is stripped.
		return in.readLine();
	}

	public void close() throws IOException {
		synchronized (sendLock) {
			// Closing the socket also ends a readLine blocked on another thread, which then throws
			// instead of returning.
			socket.close();
		}
	}

	public String getIP() {
		return socket.getInetAddress().getHostAddress();
	}
}
