/*
 * Binder returned from ChatsiService.onBind. Activities cast the IBinder to it, then use the
 * service directly or start a connection through connect, which only forwards.
 */
package es.dorvitix.core;

import android.os.Binder;

import es.dorvitix.settings.ServerInfo;

/**
 * Lo que reciben las actividades al enlazarse con ChatsiService.
 */
public class ChatServiceBinder extends Binder {

    private final ChatsiService service;

    public ChatServiceBinder(ChatsiService service) {
	this.service = service;
    }

    public ChatsiService getService() {
	return service;
    }

    public void connect(ServerInfo server) {
	service.connect(server);
    }
}
