/*
 * Runs a fake IRC server on localhost for tests. The constructor binds the port and starts an
 * accept loop, and each accepted connection gets its own thread running serve. serve records every
 * incoming line and answers with canned replies. Each new connection overwrites client and out, so
 * send and drop always act on the most recently connected client. Tests read lines, has and
 * registrations, push server lines with send, cut the link with drop and stop everything with
 * close.
 */
package es.dorvitix.activity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Servidor IRC de prueba en localhost: contesta al registro, JOIN, PART, NICK y WHOIS, y guarda lo que recibe. */
public class IrcPeer implements Closeable {

    /**
     * A copy-on-write list, because serve threads append to it while the test thread reads it.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private final ServerSocket server = new ServerSocket();
    private volatile Socket client;
    private volatile PrintWriter out;
    public volatile int registrations;

    public IrcPeer(int port) throws IOException {
        // Lets a test bind the same fixed port again right after an earlier peer closed it.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("localhost"), port));
        new Thread(() -> {
            try {
                // The loop ends only when close() closes the server socket and accept throws.
                while (true) {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (IOException e) {
                // cerrado
            }
        }).start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean has(String prefix) {
        return lines.stream().anyMatch(l -> l.startsWith(prefix));
    }

    /** Envía una línea al último cliente. */
    public void send(String line) {
        // IRC lines end in CR LF, and the flush is needed because PrintWriter buffers.
        out.print(line + "\r\n");
        out.flush();
    }

    /** Cierra el enlace con el cliente, como un servidor que se cae. */
    public void drop() throws IOException {
        client.close();
    }

    private void serve(Socket s) {
        String nick = "";
        try {
            client = s;
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                lines.add(line);
                // The limit of 3 keeps the trailing text together, so "USER a 0 * :Real Name"
                // splits into "USER", "a" and "0 * :Real Name".
                String[] w = line.split(" ", 3);
                switch (w[0]) {
                case "NICK":
                    // The first NICK only stores the name; a later one echoes the change under the
                    // old prefix, so NICK a then NICK b sends ":a!u@h NICK :b".
                    if (!nick.isEmpty())
                        send(":" + nick + "!u@h NICK :" + w[1]);
                    nick = w[1];
                    break;
                case "USER":
                    // Counts every USER line, so reconnecting after drop() increments it again;
                    // replies use whatever nick this connection sent before.
                    registrations++;
                    send(":peer 001 " + nick + " :Bienvenido a la red de prueba");
                    send(":peer 004 " + nick + " peer 1.0 i o");
                    send(":peer 375 " + nick + " :- peer MOTD");
                    send(":peer 372 " + nick + " :- Mensaje del dia");
                    send(":peer 376 " + nick + " :Fin del MOTD");
                    break;
                case "JOIN":
                    send(":" + nick + "!u@h JOIN :" + w[1]);
                    // The names reply lists the client plus fixed users, marked with @ and +.
                    send(":peer 353 " + nick + " = " + w[1] + " :" + nick + " @juan +pedro pablo");
                    send(":peer 366 " + nick + " " + w[1] + " :Fin");
                    break;
                case "PART":
                    send(":" + nick + "!u@h PART " + w[1]);
                    break;
                case "WHOIS":
                    send(":peer 311 " + nick + " " + w[1] + " u h * :Usuario " + w[1]);
                    break;
                case "QUIT":
                    // QUIT closes the link without sending any reply.
                    s.close();
                    return;
                }
            }
        } catch (IOException e) {
            // el cliente cerró
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        // Closing the client makes its serve thread's read fail or end, which stops that thread.
        if (client != null)
            client.close();
    }
}
