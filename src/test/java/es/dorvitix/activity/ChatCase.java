/*
 * Base for tests that need a server. Before each test it creates the service, a test peer and a
 * stored current server on the peer's port; after each test it disconnects all servers and closes
 * the peer. Subclasses call openChat when they need ChatActivity, which fills controller and chat.
 */
package es.dorvitix.activity;

import es.dorvitix.core.ChatsiService;
import es.dorvitix.settings.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** Base de las pruebas con servidor: el servicio, el servidor de prueba, el servidor actual y, si se abre, el chat. */
public abstract class ChatCase {

    protected IrcPeer peer;
    protected ChatsiService service;
    protected ServerInfo server;
    protected ActivityController<ChatActivity> controller;
    protected ChatActivity chat;

    @Before
    public void open() throws IOException {
        service = App.service();
        peer = new IrcPeer(0);
        server = App.server(peer.port());
    }

    @After
    public void close() throws IOException {
        App.close(peer);
    }

    /** El chat abierto por el login, ya conectado. */
    protected void openChat() {
        controller = App.chat(server);
        chat = controller.get();
    }
}
