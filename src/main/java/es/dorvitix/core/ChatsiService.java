/*
 * Owns the notification channel and stays in the foreground while any server is connecting,
 * connected or waiting to reconnect. It also posts mention notifications. connect stores the
 * server's new ChatConnection in ConnectionManager before starting it, which is what makes the old
 * connection's queued events drop. It listens for new-conversation broadcasts to create missing
 * private conversations, and handles two start actions: entering the foreground and acknowledging
 * mentions.
 */
package es.dorvitix.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import es.dorvitix.ConnectionManager;
import es.dorvitix.R;
import es.dorvitix.activity.ChatActivity;
import es.dorvitix.settings.AppPreferences;
import es.dorvitix.settings.BroadcastIntents;
import es.dorvitix.settings.ChatMessage;
import es.dorvitix.settings.Conversation;
import es.dorvitix.settings.QueryConversation;
import es.dorvitix.settings.ServerInfo;

/**
 * Mantiene las conexiones mientras el chat no está en pantalla, y avisa cuando te nombran.
 */
public class ChatsiService extends Service {

    private static final String CHANNEL = "chat";
    private static final int ONGOING_ID = 1;
    /**
     * Both ids are fixed, so each new mention replaces the previous mention notification instead
     * of adding another.
     */
    private static final int MENTION_ID = 2;

    private final ChatServiceBinder binder = new ChatServiceBinder(this);
    private AppPreferences settings;
    private NotificationManager notifications;

    /** Una conversación anunciada como nueva que aún no existe es un privado: se crea aquí. */
    private final BroadcastReceiver newConversationReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
	    ServerInfo server = ConnectionManager.getInstance().getServer(
		    intent.getIntExtra(BroadcastIntents.EXTRA_SERVER, -1));
	    String title = intent.getStringExtra(BroadcastIntents.EXTRA_CONVERSATION);
	    // Titles that already exist, such as channels ChatConnection added before broadcasting,
	    // are left alone, and a server that is not found is ignored.
	    if (server != null && server.getConversation(title) == null) {
		Conversation query = new QueryConversation(title);
		query.setHistorySize(settings.getHistorySize());
		server.addConversation(query);
	    }
	}
    };

    @Override
    public void onCreate() {
	super.onCreate();
	settings = new AppPreferences(this);
	notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	// Channels exist only from Android O; earlier versions build notifications without a channel
	// id.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	    notifications.createNotificationChannel(new NotificationChannel(CHANNEL,
		    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
	// Stays registered for the service's whole life and is removed in onDestroy.
	registerReceiver(newConversationReceiver, new IntentFilter("es.dorvitix.conversation.new"));
    }

    @Override
    public void onDestroy() {
	unregisterReceiver(newConversationReceiver);
	super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
	return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// A START_STICKY restart can deliver a null intent, which is treated as no action.
	String action = intent != null ? intent.getAction() : null;
	if ("es.dorvitix.service.foreground".equals(action)) {
	    startForeground(ONGOING_ID, ongoingNotification());
	} else if ("es.dorvitix.service.ack_new_mentions".equals(action)) {
	    ServerInfo server = ConnectionManager.getInstance().getServer(
		    intent.getIntExtra("es.dorvitix.service.ack_serverid", -1));
	    Conversation conv = server == null ? null
		    : server.getConversation(intent.getStringExtra("es.dorvitix.service.ack_convtitle"));
	    if (conv != null)
		conv.clearNewMentions();
	    // The mention notification is cancelled even when the server or conversation is not found.
	    notifications.cancel(MENTION_ID);
	}
	return START_STICKY;
    }

    public AppPreferences getSettings() {
	return settings;
    }

    public ChatConnection getConnection(int serverId) {
	return ConnectionManager.getInstance().getConnection(serverId);
    }

    /** Una conexión nueva para el servidor, que conecta en segundo plano. */
    public void connect(ServerInfo server) {
	ChatConnection connection = new ChatConnection(this, server);
	// The new connection is stored before it starts, so its posted events pass the isCurrent check
	// and any older connection for the same id stops applying updates.
	ConnectionManager.getInstance().setConnection(server.getId(), connection);
	// State 1 is broadcast before the connecting thread starts.
	setState(server, 1);
	connection.connect();
    }

    void setState(ServerInfo server, int state) {
	server.setState(state);
	sendBroadcast(BroadcastIntents.serverIntent("es.dorvitix.server.status", server.getId()));
    }

    /** Sigue en primer plano mientras algún servidor esté conectado o conectando; si no, para. */
    public void updateServiceState() {
	// Example: one server at state 0 and another reconnecting keep the foreground; every server at
	// 0 and not reconnecting stops the service.
	for (ServerInfo server : ConnectionManager.getInstance().getServers())
	    if (server.getState() == 1 || server.getState() == 2 || server.isReconnecting()) {
		startForeground(ONGOING_ID, ongoingNotification());
		return;
	    }
	stopForeground(true);
	stopSelf();
    }

    void notifyMention(ServerInfo server, Conversation conv, ChatMessage message) {
	// Each enabled highlight setting adds its flag: sound and vibrate give DEFAULT_SOUND |
	// DEFAULT_VIBRATE, and none leaves 0.
	int defaults = 0;
	if (settings.isSoundHighlight())
	    defaults |= Notification.DEFAULT_SOUND;
	if (settings.isVibrateHighlight())
	    defaults |= Notification.DEFAULT_VIBRATE;
	if (settings.isLedHighlight())
	    defaults |= Notification.DEFAULT_LIGHTS;
	notifications.notify(MENTION_ID, builder(getString(R.string.highlight_title, conv.getTitle()))
		.setContentText(message.getSender() + ": " + message.getText())
		.setDefaults(defaults).setAutoCancel(true).build());
    }

    private Notification ongoingNotification() {
	return builder(getString(R.string.service_running)).setOngoing(true).build();
    }

    /** Notificación que abre el chat. */
    private Notification.Builder builder(String title) {
	Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
		? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
	// Both notifications use request code 0 with the same intent and so share one PendingIntent;
	// the immutability flag is required on recent Android versions.
	PendingIntent chat = PendingIntent.getActivity(this, 0, new Intent(this, ChatActivity.class),
		PendingIntent.FLAG_IMMUTABLE);
	return builder.setSmallIcon(R.drawable.ssmile).setContentTitle(title).setContentIntent(chat);
    }
}
